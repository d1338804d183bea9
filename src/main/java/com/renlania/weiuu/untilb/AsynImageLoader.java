package com.renlania.weiuu.untilb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list images off the UI thread and keeps them in a memory cache keyed by URL.
 */
public class AsynImageLoader {

	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final Set<String> loading = new HashSet<String>();
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * Returns the cached bitmap for url, or null. On a miss while the list is idle, the image is
	 * downloaded in the background and sent to callback as a message with what = position and
	 * obj = the bitmap; a failed download sends nothing.
	 */
	public static Bitmap loadBitmap(Context context, final String url, final int position,
			boolean isIdle, final Handler callback) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null || !isIdle) {
			return bitmap;
		}
		synchronized (loading) {
			if (!loading.add(url)) {
				return null;
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = null;
					try {
						in = conn.getInputStream();
						loaded = BitmapFactory.decodeStream(in);
					} finally {
						if (in != null) {
							in.close();
						}
						conn.disconnect();
					}
					if (loaded != null) {
						cache.put(url, loaded);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					synchronized (loading) {
						loading.remove(url);
					}
				}
				if (loaded != null) {
					Message msg = callback.obtainMessage(position, loaded);
					callback.sendMessage(msg);
				}
			}
		});
		return null;
	}
}
