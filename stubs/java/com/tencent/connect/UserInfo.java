// Stand-in for the QQ (Tencent Open) SDK's UserInfo (no QQ server here): it answers with the stand-in QQ account's profile.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	public static final String STANDIN_NICKNAME = "QQ测试用户";

	public UserInfo(Context context, QQToken token) {
	}

	/** onComplete (main thread) gets {ret, nickname, figureurl_qq_2} of the stand-in account. */
	public void getUserInfo(IUiListener listener) {
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("nickname", STANDIN_NICKNAME);
			response.put("figureurl_qq_2", "");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		Tencent.answer(listener, response);
	}
}
