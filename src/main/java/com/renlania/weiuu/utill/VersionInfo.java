/*
 * Reads this app's package info once in the constructor and exposes its version code and name,
 * returning -1 and null when it could not be read.
 */
package com.renlania.weiuu.utill;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** 
 * @Description: 获取应用的版本信息
 */
public class VersionInfo {

	private PackageManager packageManager = null;
	private PackageInfo packInfo = null;
	
    public VersionInfo(Context context) {
		// 获取packagemanager的实例
		packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			// Left null so the getters below return their fallback values instead of throwing.
			packInfo = null;
		}
	}
	

	public int getVersionCode(){
		return packInfo != null ? packInfo.versionCode : -1;
	}
	
	public String getVersionsName() {
		return packInfo != null ? packInfo.versionName : null;
	}

}
