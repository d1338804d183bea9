// Stand-in for the WeChat SDK's WXAPIFactory (no WeChat app here): the API answers like an installed WeChat app logged in as one stand-in account.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

	/** Auth code every SendAuth.Req gets. */
	public static final String STANDIN_AUTH_CODE = "standin-wx-code-1";
	/** The account behind STANDIN_AUTH_CODE, for the server that trades the code (sns/oauth2/access_token, sns/userinfo). */
	public static final String STANDIN_OPENID = "standin-wx-openid";
	public static final String STANDIN_NICKNAME = "微信测试用户";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInWXAPI(context);
	}

	/**
	 * Answers each request as the WeChat app does: it starts the app's own
	 * {@code <package>.wxapi.WXEntryActivity} with the response in the Intent extras. Login
	 * (SendAuth.Req) gets STANDIN_AUTH_CODE; a share
	 * (SendMessageToWX.Req) gets a plain errCode 0.
	 */
	private static class StandInWXAPI implements IWXAPI {

		private final Context mContext;

		StandInWXAPI(Context context) {
			mContext = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			BaseResp resp;
			if (req instanceof SendAuth.Req) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = STANDIN_AUTH_CODE;
				resp = auth;
			} else if (req instanceof SendMessageToWX.Req) {
				resp = new SendMessageToWX.Resp();
			} else {
				return false;
			}
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			Bundle extras = new Bundle();
			resp.toBundle(extras);
			Intent intent = new Intent();
			intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".wxapi.WXEntryActivity");
			intent.putExtras(extras);
			if (!(mContext instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			BaseResp resp;
			switch (intent.getIntExtra(BaseResp.KEY_TYPE, 0)) {
			case 1:
				resp = new SendAuth.Resp();
				break;
			case 2:
				resp = new SendMessageToWX.Resp();
				break;
			default:
				return false;
			}
			resp.fromBundle(intent.getExtras());
			handler.onResp(resp);
			return true;
		}
	}
}
