// Stand-in for the WeChat SDK's WXWebpageObject (no WeChat app here): a shared web link.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
