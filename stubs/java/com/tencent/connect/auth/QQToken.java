// Stand-in for the QQ (Tencent Open) SDK's QQToken (no QQ app here): the app id and the logged-in session.
package com.tencent.connect.auth;

public class QQToken {

	private final String mAppId;
	private String mOpenId;
	private String mAccessToken;
	private String mExpiresIn;

	public QQToken(String appId) {
		mAppId = appId;
	}

	public String getAppId() {
		return mAppId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	/** expiresIn: seconds the token lasts. */
	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		mExpiresIn = expiresIn;
	}
}
