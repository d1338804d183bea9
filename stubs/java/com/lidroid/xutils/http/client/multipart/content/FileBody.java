// The project's own small replacement for xUtils 2 FileBody, built on httpmime's.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

/** A file part of a MultipartEntity, sent with the file's name. */
public class FileBody extends org.apache.http.entity.mime.content.FileBody implements ContentBody {

	public FileBody(File file) {
		super(file);
	}
}
