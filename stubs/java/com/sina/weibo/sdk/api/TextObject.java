// Stand-in for the Weibo SDK's TextObject (no Weibo app here): the text of a Weibo share.
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
	public String actionUrl;
}
