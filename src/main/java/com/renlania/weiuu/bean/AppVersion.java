/*
 * Result of an update check, built by parse from a JSON response. parse reads data.pkgversion and
 * marks an update as available when the server's versionId is higher than the installed app's
 * version code from VersionInfo.
 */
package com.renlania.weiuu.bean;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.utill.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新
 */
public class AppVersion {

	private boolean isUpdate;
	private int versionId;
	private String releaseNote;
	private boolean isForceUpdate; // 是否强制安装

	public int getVersionId() {
		return versionId;
	}

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public void setReleaseNote(String releaseNote) {
		this.releaseNote = releaseNote;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	
	/**
	 * Returns null unless statuscode is 200, and getInt throws JSONException when statuscode is
	 * absent. optJSONObject returns null for an absent data or pkgversion, so the chained calls
	 * then throw NullPointerException, and getString throws when releaseNote is absent.
	 */
	public static AppVersion parse(String ret) throws JSONException {
		AppVersion appVersion=null;
		JSONObject jb = new JSONObject(ret);
		if (jb.getInt("statuscode")==200) {
			 appVersion=new AppVersion();
			int versionCode = jb.optJSONObject("data").optJSONObject(
					"pkgversion").optInt("versionId");
			// optBoolean yields false when the "foreceInstall" key is absent, so an update is not
			// forced unless the server says so.
			appVersion.setForceUpdate(jb.optJSONObject("data").optJSONObject("pkgversion").optBoolean("foreceInstall"));
			String releaseNote = jb.optJSONObject("data").optJSONObject(
					"pkgversion").getString("releaseNote");
			appVersion.setVersionId(versionCode);
			appVersion.setReleaseNote(releaseNote);
			// Example: a server versionId of 12 against an installed code of 11 sets update to
			// true; equal codes give false.
			appVersion.setUpdate(versionCode > new VersionInfo(
					MyApplication.getInstance()).getVersionCode());
		}
		return appVersion;
	}

	public boolean isForceUpdate() {
		return isForceUpdate;
	}

	public void setForceUpdate(boolean isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}
}
