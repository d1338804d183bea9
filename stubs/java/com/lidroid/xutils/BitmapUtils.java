// The project's own small replacement for xUtils 2 BitmapUtils.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Loads images into views: http(s) URLs, file paths (plain or file://) and assets/... paths,
 * decoded on a background thread with BitmapFactory, scaled down to the maximum size, kept in a
 * memory LRU cache and shown on the main thread. Downloaded files are kept in a disk cache
 * under the app's cache directory. The loading image is shown while loading, the
 * load-failed image on errors and for an empty uri.
 */
public class BitmapUtils {
	private static final String TAG = "BitmapUtils";
	private static final int TIMEOUT = 15 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BitmapUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	private static LruCache<String, Bitmap> memoryCache;

	/** Shows the bitmap (or the failed image) in the container when the caller gives no callback. */
	private static final BitmapLoadCallBack<View> DEFAULT_CALLBACK = new BitmapLoadCallBack<View>() {
		@Override
		public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			if (container instanceof ImageView) {
				((ImageView) container).setImageBitmap(bitmap);
			} else {
				container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
			}
		}

		@Override
		public void onLoadFailed(View container, String uri, Drawable drawable) {
			showDrawable(container, drawable);
		}
	};

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();
	/** The latest load of each container, so a recycled view only shows its newest image. */
	private final Map<View, LoadTask<?>> currentTasks = new WeakHashMap<View, LoadTask<?>>();
	private final List<LoadTask<?>> pausedTasks = new ArrayList<LoadTask<?>>();
	private Drawable loadingDrawable;
	private Drawable loadFailedDrawable;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private boolean paused;
	private volatile boolean cancelled;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	@SuppressWarnings("deprecation")
	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	@SuppressWarnings("deprecation")
	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public void display(View container, String uri) {
		load(container, uri, null, DEFAULT_CALLBACK);
	}

	public void display(View container, String uri, BitmapDisplayConfig config) {
		load(container, uri, config, DEFAULT_CALLBACK);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		load(container, uri, null, callBack);
	}

	/** The disk cache file of a downloaded uri, or null when it has not been downloaded. */
	public File getBitmapFileFromDiskCache(String uri) {
		File file = diskCacheFile(uri);
		return file.exists() ? file : null;
	}

	/** Holds back new loads until resume() (used while a list scrolls). */
	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		for (LoadTask<?> task : pausedTasks) {
			EXECUTOR.execute(task);
		}
		pausedTasks.clear();
	}

	/** Drops all pending loads; this instance shows nothing more. */
	public void cancel() {
		cancelled = true;
		pausedTasks.clear();
		currentTasks.clear();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	private <T extends View> void load(T container, String uri, BitmapDisplayConfig config,
			BitmapLoadCallBack<T> callBack) {
		if (cancelled) {
			return;
		}
		if (config == null) {
			config = defaultDisplayConfig;
		}
		currentTasks.remove(container);
		if (TextUtils.isEmpty(uri)) {
			callBack.onLoadFailed(container, uri, loadFailedDrawable);
			return;
		}
		int maxWidth;
		int maxHeight;
		if (config.getBitmapMaxSize() != null) {
			maxWidth = config.getBitmapMaxSize().getWidth();
			maxHeight = 0;
		} else {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			maxWidth = metrics.widthPixels;
			maxHeight = metrics.heightPixels;
		}
		String key = uri + "#" + maxWidth + "x" + maxHeight + "#" + bitmapConfig;
		Bitmap cached = cache().get(key);
		if (cached != null) {
			callBack.onPreLoad(container, uri, config);
			callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		showDrawable(container, loadingDrawable);
		callBack.onPreLoad(container, uri, config);
		LoadTask<T> task = new LoadTask<T>(container, uri, key, maxWidth, maxHeight, config, callBack);
		currentTasks.put(container, task);
		if (paused) {
			pausedTasks.add(task);
		} else {
			EXECUTOR.execute(task);
		}
	}

	private static void showDrawable(View container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else if (drawable != null) {
			container.setBackground(drawable);
		}
	}

	private static synchronized LruCache<String, Bitmap> cache() {
		if (memoryCache == null) {
			int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
			memoryCache = new LruCache<String, Bitmap>(size) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				}
			};
		}
		return memoryCache;
	}

	/** One image load: decoded in the background, delivered on the main thread. */
	private class LoadTask<T extends View> implements Runnable {
		private final WeakReference<T> container;
		private final String uri;
		private final String key;
		private final int maxWidth;
		private final int maxHeight;
		private final BitmapDisplayConfig config;
		private final BitmapLoadCallBack<T> callBack;
		private BitmapLoadFrom from = BitmapLoadFrom.URI;

		LoadTask(T container, String uri, String key, int maxWidth, int maxHeight, BitmapDisplayConfig config,
				BitmapLoadCallBack<T> callBack) {
			this.container = new WeakReference<T>(container);
			this.uri = uri;
			this.key = key;
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
			this.config = config;
			this.callBack = callBack;
		}

		@Override
		public void run() {
			if (cancelled) {
				return;
			}
			Bitmap bitmap = null;
			try {
				bitmap = decode(read(), maxWidth, maxHeight);
			} catch (IOException e) {
				Log.w(TAG, uri + ": " + e);
			} catch (OutOfMemoryError e) {
				Log.w(TAG, uri + ": " + e);
			}
			final Bitmap result = bitmap;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					T view = container.get();
					if (cancelled || view == null || currentTasks.get(view) != LoadTask.this) {
						return;
					}
					currentTasks.remove(view);
					if (result != null) {
						cache().put(key, result);
						callBack.onLoadCompleted(view, uri, result, config, from);
					} else {
						callBack.onLoadFailed(view, uri, loadFailedDrawable);
					}
				}
			});
		}

		/** The image bytes; a URL is read from the disk cache, or downloaded into it. */
		private byte[] read() throws IOException {
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				File file = diskCacheFile(uri);
				if (file.exists()) {
					from = BitmapLoadFrom.DISK_CACHE;
					return readAll(new FileInputStream(file));
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
				try {
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + code);
					}
					byte[] data = readAll(conn.getInputStream());
					File dir = file.getParentFile();
					dir.mkdirs();
					File temp = new File(dir, file.getName() + ".tmp");
					FileOutputStream out = new FileOutputStream(temp);
					try {
						out.write(data);
					} finally {
						out.close();
					}
					temp.renameTo(file);
					return data;
				} finally {
					conn.disconnect();
				}
			} else if (uri.startsWith("assets/")) {
				return readAll(context.getAssets().open(uri.substring("assets/".length())));
			}
			return readAll(new FileInputStream(uri.startsWith("file://") ? uri.substring("file://".length()) : uri));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private File diskCacheFile(String uri) {
		try {
			StringBuilder name = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"))) {
				name.append(String.format("%02x", b & 0xff));
			}
			return new File(new File(context.getCacheDir(), "xBitmapCache"), name.toString());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}


	/** Decodes with the power-of-two sample size that keeps the image at least the maximum size. */
	private Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		if ((maxWidth > 0 || maxHeight > 0) && options.outWidth > 0 && options.outHeight > 0) {
			while ((maxWidth <= 0 || options.outWidth / (sample * 2) >= maxWidth)
					&& (maxHeight <= 0 || options.outHeight / (sample * 2) >= maxHeight)) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inPreferredConfig = bitmapConfig;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
