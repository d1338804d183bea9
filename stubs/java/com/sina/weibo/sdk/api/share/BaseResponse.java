// Stand-in for the Weibo SDK's BaseResponse (no Weibo app here): the answer to a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	/** 0: shared. */
	public int errCode;
}
