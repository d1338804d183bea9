// The project's own small replacement for xUtils 2 HttpUtils.
package com.lidroid.xutils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/** HTTP requests over java.net.HttpURLConnection: asynchronous (send, download) or blocking (sendSync). */
public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	private int timeout = 15 * 1000;

	/** Connect and read timeout in milliseconds. */
	public HttpUtils configTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/** Runs the request in the background; the callback gets the body as a String on the main thread. */
	public HttpHandler<String> send(HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		HttpHandler<String> handler = new HttpHandler<String>(method, url, params, timeout, callBack,
				null, false, false);
		EXECUTOR.execute(handler);
		return handler;
	}

	public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
		return sendSync(method, url, null);
	}

	/** Runs the request on the calling thread; the caller reads and closes the returned body. */
	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = HttpHandler.connect(method, url, params, timeout, 0);
			HttpHandler.checkStatus(conn);
			return new ResponseStream(conn);
		} catch (IOException e) {
			if (conn != null) {
				conn.disconnect();
			}
			throw new HttpException(e);
		} catch (HttpException e) {
			conn.disconnect();
			throw e;
		}
	}

	/**
	 * Downloads url into the target file in the background. With autoResume an existing partial
	 * file is continued with a Range request; with autoRename the file takes the name the server
	 * gives in Content-Disposition.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(HttpMethod.GET, url, null, timeout, callBack,
				target, autoResume, autoRename);
		EXECUTOR.execute(handler);
		return handler;
	}
}
