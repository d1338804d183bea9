// Stand-in for the Weibo SDK's IWeiboShareAPI (no Weibo app here); WeiboShareSDK makes the stand-in.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

	/** Whether a Weibo client can take the share (showing a download prompt if not, when asked). */
	boolean checkEnvironment(boolean showDownloadDialog);

	boolean registerApp();

	/** Hands the answers to the handler. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

	boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
