// The project's own small replacement for xUtils 2 ResponseStream.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** The body of a synchronous response; closing it releases the connection. */
public class ResponseStream extends InputStream {
	private final HttpURLConnection connection;
	private final InputStream in;

	public ResponseStream(HttpURLConnection connection) throws IOException {
		this.connection = connection;
		this.in = connection.getInputStream();
	}

	@Override
	public int read() throws IOException {
		return in.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
	}

	@Override
	public int available() throws IOException {
		return in.available();
	}

	@Override
	public void close() throws IOException {
		try {
			in.close();
		} finally {
			connection.disconnect();
		}
	}
}
