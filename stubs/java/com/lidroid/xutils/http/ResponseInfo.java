// The project's own small replacement for xUtils 2 ResponseInfo.
package com.lidroid.xutils.http;

/** The result of a finished request: the body as a String, or the downloaded File. */
public final class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
