// Stand-in for the Weibo SDK's ImageObject (no Weibo app here): the image of a Weibo share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {

	public String actionUrl;
	public byte[] imageData;

	/** Stores the bitmap as JPEG bytes in imageData. */
	public void setImageObject(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		imageData = out.toByteArray();
	}
}
