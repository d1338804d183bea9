package com.renlania.weiuu.utill;

import android.os.Environment;

import com.renlania.weiuu.MyApplication;

/**
 * Storage helpers for FileManager.
 */
public class CommonUtil {

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The external storage root, else the app's files folder; both end with a slash. */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/";
	}
}
