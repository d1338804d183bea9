// Stand-in for the WeChat SDK's WXMediaMessage (no WeChat app here): the shared content; nothing here shows its object or thumbnail.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

	public interface IMediaObject {
	}

	public String title;
	public String description;

	public WXMediaMessage(IMediaObject mediaObject) {
	}

	public final void setThumbImage(Bitmap bitmap) {
	}
}
