// Stand-in for the WeChat SDK's BaseReq (no WeChat app here): a request the app sends with IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;

	/** 1 for SendAuth.Req, 2 for SendMessageToWX.Req. */
	public abstract int getType();
}
