// The project's own small replacement for xUtils 2 MultipartEntity, built on httpmime's.
package com.lidroid.xutils.http.client.multipart;

/** A multipart/form-data entity; parts are added with addPart(name, ContentBody). */
@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	public MultipartEntity() {
		super();
	}
}
