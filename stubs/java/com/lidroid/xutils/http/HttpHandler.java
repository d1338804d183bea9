// The project's own small replacement for xUtils 2 HttpHandler.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * One asynchronous request, run on a background thread by HttpUtils. It reads the body as a
 * String, or, with a target path, downloads it into that file. The callback's methods are
 * posted to the main thread. cancel() stops it; getState() tells how far it got.
 */
public class HttpHandler<T> implements Runnable {

	/**
	 * Request states, stored by the app as their int value. Besides the transfer states the app
	 * uses -1 for "not downloaded", 6 for "installed, update available", 7 for "installed" and
	 * 8 for "downloaded" (handled like SUCCESS).
	 */
	public enum State {
		DEFAULT(-1), WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5),
		NEED_UPDATE(6), INSTALLED(7), DOWNLOADED(8);

		private final int value;

		State(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

		/** The state with this value; unknown values give DEFAULT. */
		public static State valueOf(int value) {
			for (State state : values()) {
				if (state.value == value) {
					return state;
				}
			}
			return DEFAULT;
		}
	}

	private static final long PROGRESS_RATE = 1000;
	private static final int BUFFER_SIZE = 8192;

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final int timeout;
	private final RequestCallBack<T> callBack;
	private final String target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile State state = State.WAITING;
	private volatile boolean cancelled;
	private HttpURLConnection connection;
	private long lastProgressTime;

	/**
	 * A request for HttpUtils. With a null target the response body is the String result,
	 * otherwise it is written to the target file (appended when autoResume finds a partial file)
	 * and the file is the result.
	 */
	public HttpHandler(HttpMethod method, String url, RequestParams params, int timeout,
			RequestCallBack<T> callBack, String target, boolean autoResume, boolean autoRename) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.timeout = timeout;
		this.callBack = callBack;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
	}

	public State getState() {
		return state;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Stops the request; onCancelled follows on the main thread. Finished requests stay as they are. */
	public void cancel() {
		synchronized (this) {
			if (cancelled || state == State.SUCCESS || state == State.FAILURE) {
				return;
			}
			cancelled = true;
			state = State.CANCELLED;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onCancelled();
				}
			}
		});
	}

	@Override
	public void run() {
		if (!moveTo(State.STARTED)) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onStart();
				}
			}
		});
		try {
			@SuppressWarnings("unchecked")
			final T result = (T) (target == null ? readString() : download());
			if (!moveTo(State.SUCCESS)) {
				return;
			}
			post(new Runnable() {
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onSuccess(new ResponseInfo<T>(result));
					}
				}
			});
		} catch (Exception e) {
			if (!moveTo(State.FAILURE)) {
				return;
			}
			final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
			post(new Runnable() {
				@Override
				public void run() {
					if (callBack != null) {
						callBack.onFailure(error, error.getMessage());
					}
				}
			});
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private String readString() throws IOException, HttpException {
		connection = connect(method, url, params, timeout, 0);
		checkStatus(connection);
		long total = connection.getContentLength();
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out, 0, total);
		} finally {
			in.close();
		}
		return new String(out.toByteArray(), charsetOf(connection.getContentType()));
	}

	private File download() throws IOException, HttpException {
		File file = new File(target);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		long start = autoResume && file.isFile() ? file.length() : 0;
		connection = connect(method, url, params, timeout, start);
		int code = connection.getResponseCode();
		if (start > 0 && code == 416) {
			// The range starts at the end of the file: it is already complete.
			return file;
		}
		checkStatus(connection);
		if (code != HttpURLConnection.HTTP_PARTIAL) {
			start = 0;
		}
		long length = connection.getContentLength();
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(file, start > 0);
		try {
			copy(in, out, start, length < 0 ? -1 : start + length);
		} finally {
			in.close();
			out.close();
		}
		if (autoRename && !cancelled) {
			String name = fileNameOf(connection.getHeaderField("Content-Disposition"));
			if (name != null) {
				File renamed = new File(file.getParentFile(), name);
				if (file.renameTo(renamed)) {
					file = renamed;
				}
			}
		}
		return file;
	}

	/** Copies until the end or a cancel, reporting progress on the way (at most once a second, and at the end). */
	private void copy(InputStream in, OutputStream out, long current, long total) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		long reported = current;
		int n;
		while (!cancelled && (n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			current += n;
			if (!moveTo(State.LOADING)) {
				return;
			}
			long now = System.currentTimeMillis();
			if (now - lastProgressTime >= PROGRESS_RATE) {
				lastProgressTime = now;
				reported = current;
				postLoading(total, current);
			}
		}
		if (!cancelled && current != reported) {
			postLoading(total, current);
		}
	}

	private void postLoading(final long total, final long current) {
		post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onLoading(total, current, false);
				}
			}
		});
	}

	/** Sets the state unless the request was cancelled; false when it was. */
	private synchronized boolean moveTo(State next) {
		if (cancelled) {
			return false;
		}
		state = next;
		return true;
	}

	private void post(Runnable runnable) {
		mainHandler.post(runnable);
	}

	/**
	 * Opens the connection for a request (shared with HttpUtils.sendSync): query parameters are
	 * appended to the URL, a POST sends the params' entity (or form) as its body, and a positive
	 * rangeStart asks for the rest of a file.
	 */
	public static HttpURLConnection connect(HttpMethod method, String url, RequestParams params,
			int timeout, long rangeStart) throws IOException {
		String fullUrl = url;
		if (params != null) {
			String query = params.getQueryString();
			if (query.length() > 0) {
				fullUrl = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod(method.name());
		if (rangeStart > 0) {
			conn.setRequestProperty("Range", "bytes=" + rangeStart + "-");
		}
		if (method == HttpMethod.POST) {
			byte[] body = new byte[0];
			String contentType = null;
			HttpEntity entity = params == null ? null : params.getEntity();
			if (entity != null) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				entity.writeTo(bytes);
				body = bytes.toByteArray();
				if (entity.getContentType() != null) {
					contentType = entity.getContentType().getValue();
				}
			}
			if (params != null && params.getContentType() != null) {
				contentType = params.getContentType();
			}
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType);
			}
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
		}
		return conn;
	}

	/** Throws for a status other than 2xx. */
	public static void checkStatus(HttpURLConnection conn) throws IOException, HttpException {
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
		}
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	private static String fileNameOf(String disposition) {
		if (disposition == null) {
			return null;
		}
		for (String part : disposition.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("filename=")) {
				String name = part.substring("filename=".length()).replace("\"", "").trim();
				return name.length() > 0 ? new File(name).getName() : null;
			}
		}
		return null;
	}
}
