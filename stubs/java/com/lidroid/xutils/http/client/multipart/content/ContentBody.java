// The project's own small replacement for xUtils 2 ContentBody, built on httpmime's.
package com.lidroid.xutils.http.client.multipart.content;

/** One part of a MultipartEntity. */
public interface ContentBody extends org.apache.http.entity.mime.content.ContentBody {
}
