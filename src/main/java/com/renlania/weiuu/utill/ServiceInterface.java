/*
 * Builds the common query parameters attached to server requests, from device details, location, a
 * timestamp and fixed flags. It also joins installed package names into a comma string and reads a
 * channel id from the manifest meta-data. Every value comes from DeviceInfo or the static context
 * captured at class load.
 */
package com.renlania.weiuu.utill;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lidroid.xutils.http.RequestParams;
import com.renlania.weiuu.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ServiceInterface {
	/**
	 * Read once when the class initializes, so the application instance must already be available
	 * before first use.
	 */
	private static Context context = MyApplication.getInstance();
	public static RequestParams parameter() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("devicecode", DeviceInfo.getDeviceID(context));
		params.addQueryStringParameter("imei", DeviceInfo.getIMEI(context));
		params.addQueryStringParameter("devicename", DeviceInfo.getModel());
		params.addQueryStringParameter("devicemanufacturer", DeviceInfo.getMake());
		params.addQueryStringParameter("platform", "1");
		params.addQueryStringParameter("osversion", DeviceInfo.getSysVersion());
		params.addQueryStringParameter("languageid", String.valueOf(DeviceInfo.getLocalLanguage()));
		// versionid and versioncode are sent with the same value.
		params.addQueryStringParameter("versionid", String.valueOf(DeviceInfo.getAppVersion(context)));
		params.addQueryStringParameter("versioncode", String.valueOf(DeviceInfo.getAppVersion(context)));
		params.addQueryStringParameter("apppacketname", "com.renlania.weiuu");
		params.addQueryStringParameter("connectiontype", DeviceInfo.getCarriers(context));
		params.addQueryStringParameter("mac", DeviceInfo.getMacAddress(context));
		params.addQueryStringParameter("imsi", DeviceInfo.getIMSI(context));
		params.addQueryStringParameter("resolution", DeviceInfo.getResolution(context));
		params.addQueryStringParameter("iosflag", "0");
		params.addQueryStringParameter("longitude", String.valueOf(DeviceInfo.getLocationLongitude(context)));
		params.addQueryStringParameter("latitude", String.valueOf(DeviceInfo.getLocationLatitude(context)));
		// Milliseconds since the epoch, so each call produces a different parameter set.
		params.addQueryStringParameter("timestamp", String.valueOf(System.currentTimeMillis()));
		// The input is a fixed string, so this value is the same on every request.
		params.addQueryStringParameter("verifier", md5("1weiuu"));
		params.addQueryStringParameter("packetid", "1");
		return params;
	}
	public static String md5(String md5) {
		MD5 md = new MD5();
		return md.GetMD5Code(md5);
	}

	/**
	 * 已安装的APP包名,以逗号分隔
	 */
	public static String listAppPackagesToString() {
		List<String> packageNames = new ArrayList<String>();
		// getAllApps is queried again on every pass of the loop.
		for (int i = 0; i < DeviceInfo.getAllApps(context).size(); i++) {
			packageNames.add(DeviceInfo.getAllApps(context).get(i).packageName);
		}
		if (packageNames.size() >= 0) {
			StringBuilder result = new StringBuilder();
			boolean flag = false;

			for (String string : packageNames) {
				// The comma goes before every name except the first; for a, b and c the result is
				// a,b,c, and with no apps it is an empty string.
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(string);
			}
			return result.toString();
		}
		return null;
	}

	/**
	 * 获取PacketId参数
	 *
	 * @return PacketId参数
	 */
	public static String getPacketId(Context ctx) {
		// Returned unchanged when the entry is absent or lookup fails.
		String packetid = "100000";
		ApplicationInfo ai;
		try {
			ai = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			// A package without meta-data makes metaData null; the resulting exception is caught
			// and the default stands.
			Object value = ai.metaData.get("UMENG_CHANNEL");
			if (value != null) {
				packetid = value.toString();
			}
		} catch (Exception e) {

		}
		return packetid;
	}
}
