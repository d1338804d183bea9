// The project's own small replacement for xUtils 2 RequestParams.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Parameters of one request: query string parameters go into the URL, the body is either the
 * entity set with setBodyEntity or the body parameters sent as an UTF-8 form.
 */
public class RequestParams {
	private static final String CHARSET = "UTF-8";

	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private HttpEntity bodyEntity;
	private String contentType;

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	/** The Content-Type sent with the body; without it the entity's own type is sent. */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	/** The query string parameters, URL-encoded and joined with '&', or "" when there are none. */
	public String getQueryString() {
		return encode(queryStringParams);
	}

	/** The body to send: the entity set, else the body parameters as a form, else null. */
	public HttpEntity getEntity() {
		if (bodyEntity != null) {
			return bodyEntity;
		}
		if (bodyParams.isEmpty()) {
			return null;
		}
		return new StringEntity(encode(bodyParams),
				ContentType.create("application/x-www-form-urlencoded", CHARSET));
	}

	private static String encode(List<NameValuePair> pairs) {
		StringBuilder sb = new StringBuilder();
		try {
			for (NameValuePair pair : pairs) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), CHARSET));
				if (pair.getValue() != null) {
					sb.append('=').append(URLEncoder.encode(pair.getValue(), CHARSET));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
