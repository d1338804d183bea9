// The project's own small replacement for xUtils 2 BitmapDisplayConfig.
package com.lidroid.xutils.bitmap;

import com.lidroid.xutils.bitmap.core.BitmapSize;

/** Per-display options of BitmapUtils: the largest size an image is decoded at. */
public class BitmapDisplayConfig {
	private BitmapSize bitmapMaxSize;

	public BitmapSize getBitmapMaxSize() {
		return bitmapMaxSize;
	}

	public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
		this.bitmapMaxSize = bitmapMaxSize;
	}
}
