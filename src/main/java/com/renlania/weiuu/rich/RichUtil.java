/*
 * Fixes the app's cache paths under external storage, creates those directories, and deletes files
 * or whole directory trees. delete picks deleteFile or deleteDirectory by the path's type.
 * deleteDirectory calls itself for subdirectories and deleteFile for plain files, emptying a
 * directory before removing it.
 */
package com.renlania.weiuu.rich;

import android.os.Environment;

import java.io.File;

/**
 * 功能：缓存目录工具类
 */
public class RichUtil {

	/**
	 * ABSOLUTE_RICH_PATH is computed once when the class loads; with a storage root of "/sdcard"
	 * it is "/sdcard/Weiuu/rich/".
	 */
	public static final String ROOT_PATH = "/Weiuu/";

	/** 缓存子目录路径 **/
	public static final String RICH_PATH = ROOT_PATH + "rich/";
	/** 缓存总路径 **/
	public static final String ABSOLUTE_RICH_PATH = Environment
			.getExternalStorageDirectory().getPath() + RICH_PATH;

	/** 判断SD卡是否已安装 **/
	public static boolean isYesSDCard() {
		// Checks only that the storage root exists, not that it is mounted as isCreateDir does.
		return Environment.getExternalStorageDirectory().exists();
	}

	/**
	 * 创建缓存目录
	 * 
	 */
	public static boolean isCreateDir() {
		boolean flag = false;

		// 1.首先判断缓存总目录是否存在，若存在，则直接跳过，否则创建。
		// 2.判断子目录是否存在，若存在，则直接跳过, 否则创建。
		String state = android.os.Environment.getExternalStorageState();

		// When storage is not mounted, the method returns false without touching the file system.
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			String rootPath = Environment.getExternalStorageDirectory()
					.getPath();
			// 创建总缓存目录
			File commonCacheDir = new File(rootPath + ROOT_PATH);
			if (!commonCacheDir.exists()) {
				commonCacheDir.mkdirs();
			}

			// 创建子缓存目录
			File imageCacheDir = new File(rootPath + RICH_PATH);
			if (!imageCacheDir.exists()) {
				imageCacheDir.mkdirs();
			}

			// The result reports only that storage was mounted; the mkdirs results are not
			// checked.
			flag = true;
		}

		return flag;
	}

	/**
	 * 删除任意目录下面的文件(即文件和目录)
	 * 
	 * @param strPath
	 *            String 文件路径 如：/sdcard/Weiuu/artist
	 * @return 是否删除成功
	 */
	public static boolean delete(String strPath) {
		File f = new File(strPath);
		// A missing path returns false before any deletion is tried.
		if (!f.exists())
			return false;

		if (f.isFile()) {
			return deleteFile(strPath);
		} else {
			return deleteDirectory(strPath);
		}
	}

	/**
	 * 删除单个文件
	 * 
	 * @param filePath
	 *            被删除文件的文件名
	 * @return 文件是否存在 文件是否删除成功
	 */

	public static boolean deleteFile(String filePath) {
		boolean flag = false;
		File file = new File(filePath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			// Reports true only when delete() actually removed the existing file.
			flag = file.delete();
		}
		return flag;
	}

	/**
	 * 删除单个文件
	 * 
	 * @param file
	 *            被删除文件
	 * @return 文件是否存在 文件是否删除成功
	 */

	public static boolean deleteFile(File file) {
		boolean flag = false;
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			// Returns false for a directory or a missing file, like the String overload.
			flag = file.delete();
		}
		return flag;
	}

	/**
	 * 删除目录（文件夹）以及目录下的文件
	 * 
	 * @param sPath
	 *            被删除目录的文件路径
	 * @return 各级子文件是否存在与删除结果
	 */
	public static boolean deleteDirectory(String sPath) {
		boolean isDeleted = false;
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			// The trailing separator is added so that "/a/b" and "/a/b/" are handled the same way.
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Deletion is depth-first and stops at the first failure. If the second of three entries
		// cannot be removed, the third entry and the directory itself remain, and false is
		// returned.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
			// 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		// 删除当前目录
		if (dirFile.delete()) {
			isDeleted = true;
		} else {
			isDeleted = false;
		}

		return isDeleted;
	}
}
