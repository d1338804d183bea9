// The project's own small replacement for xUtils 2 DbException.
package com.lidroid.xutils.exception;

/** A failed DbUtils operation. */
public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
