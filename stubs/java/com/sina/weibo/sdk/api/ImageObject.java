// Stand-in for the Weibo SDK's ImageObject (no Weibo app here): the image of a Weibo share, which nothing here shows.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

	public String actionUrl;

	public void setImageObject(Bitmap bitmap) {
	}
}
