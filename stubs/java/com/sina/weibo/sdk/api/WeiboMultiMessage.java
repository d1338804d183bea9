// Stand-in for the Weibo SDK's WeiboMultiMessage (no Weibo app here): text and image of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
}
