/*
 * Fixed values for a face package: an expected digest string and two directories under external
 * storage, resolved once when the class loads. Unlike the other column classes, it does not extend
 * BaseColumns.
 */
package com.renlania.weiuu.db.columns;

import android.os.Environment;

public class FacePackageColumns {
	public static final String FULIAO_ZIP_MD5 = "0a74d0829f0e4311c8b43bd2f6b18b0c";
	public static final String FACE_PACKAGE_PATH = Environment.getExternalStorageDirectory() + "/Weiuu";
	public static final String FACE_PACKAGE_UN_FACE_PATH = Environment.getExternalStorageDirectory() + "/Weiuu/newFace/fuliao";


}
