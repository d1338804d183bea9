// The project's own small replacement for xUtils 2 HttpException.
package com.lidroid.xutils.exception;

/** A failed HTTP request: a non-2xx status or an I/O error. */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
