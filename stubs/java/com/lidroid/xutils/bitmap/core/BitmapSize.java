// The project's own small replacement for xUtils 2 BitmapSize.
package com.lidroid.xutils.bitmap.core;

/** A maximum bitmap size in pixels; the callers only bound the width (0 leaves it unbounded). */
public class BitmapSize {
	private int width;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
