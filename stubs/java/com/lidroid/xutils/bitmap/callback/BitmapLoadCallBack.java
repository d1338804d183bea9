// The project's own small replacement for xUtils 2 BitmapLoadCallBack.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/** Receives the result of BitmapUtils.display on the main thread; it shows the bitmap itself. */
public abstract class BitmapLoadCallBack<T extends View> {

	/** Called before the load starts, after the loading image has been shown. */
	public void onPreLoad(T container, String uri, BitmapDisplayConfig config) {
	}

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from);

	/** drawable is the configured load-failed image. */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
