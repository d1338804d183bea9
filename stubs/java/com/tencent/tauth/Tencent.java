// Stand-in for the QQ (Tencent Open) SDK's Tencent (no QQ app here): it answers like an installed QQ app logged in as one stand-in account.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers reach the IUiListener on the main thread, after the call returns. */
public class Tencent {

	public static final String STANDIN_OPENID = "standin-qq-openid";
	public static final String STANDIN_ACCESS_TOKEN = "standin-qq-token";
	public static final String STANDIN_EXPIRES_IN = "7776000";

	private final QQToken mToken = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Logs the stand-in account in: onComplete gets {ret, openid, access_token, expires_in}. */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", STANDIN_OPENID);
			response.put("access_token", STANDIN_ACCESS_TOKEN);
			response.put("expires_in", STANDIN_EXPIRES_IN);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		answer(listener, response);
		return 0;
	}

	/** Nothing here reads the session, so logout, setOpenId and setAccessToken keep nothing. */
	public void logout(Context context) {
	}

	public void setOpenId(String openId) {
	}

	public void setAccessToken(String accessToken, String expiresIn) {
	}

	public QQToken getQQToken() {
		return mToken;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answer(listener, ok());
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answer(listener, ok());
	}

	private static JSONObject ok() {
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return response;
	}

	/** Calls listener.onComplete(response) on the main thread (also used by the UserInfo stand-in). */
	public static void answer(final IUiListener listener, final Object response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
