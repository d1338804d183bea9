// Stand-in for the Weibo SDK's WeiboShareSDK (no Weibo app here): the API answers like an installed Weibo client where every share succeeds.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class WeiboShareSDK {

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new StandInWeiboShareAPI();
	}

	/**
	 * The client's answer to sendRequest (errCode 0) goes on the main
	 * thread to the handler last given to handleWeiboResponse.
	 */
	private static class StandInWeiboShareAPI implements IWeiboShareAPI {

		private IWeiboHandler.Response mHandler;

		@Override
		public boolean checkEnvironment(boolean showDownloadDialog) {
			return true;
		}

		@Override
		public boolean registerApp() {
			return true;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			// No client hands answers back in intents here; the handler gets them from sendRequest.
			mHandler = handler;
			return false;
		}

		@Override
		public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
			final IWeiboHandler.Response handler = mHandler;
			if (handler == null) {
				return true;
			}
			final BaseResponse response = new BaseResponse();
			response.errCode = 0;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					handler.onResponse(response);
				}
			});
			return true;
		}
	}
}
