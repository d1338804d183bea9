// Stand-in for the WeChat SDK's IWXAPI (no WeChat app here); WXAPIFactory makes the stand-in.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	/** Calls handler.onResp if the intent carries a WeChat answer; returns whether it did. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
