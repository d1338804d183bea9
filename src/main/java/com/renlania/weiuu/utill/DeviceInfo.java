package com.renlania.weiuu.utill;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Device and app facts sent with server requests (terminal ids, model, versions, installed apps).
 */
public class DeviceInfo {

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The phone's IMEI (device id); "" when the system gives none or denies it. */
	public static String getIMEI(Context context) {
		String imei = null;
		try {
			imei = telephony(context).getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return imei == null ? "" : imei;
	}

	/** The SIM's IMSI (subscriber id); "" when there is no SIM or it is denied. */
	public static String getIMSI(Context context) {
		String imsi = null;
		try {
			imsi = telephony(context).getSubscriberId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return imsi == null ? "" : imsi;
	}

	/** Settings.Secure.ANDROID_ID. */
	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The Wi-Fi MAC address; null without Wi-Fi information. */
	public static String getMacAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		return info == null ? null : info.getMacAddress();
	}

	/** The SIM operator's name, e.g. 中国移动. */
	public static String getCarriers(Context context) {
		return telephony(context).getSimOperatorName();
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getMake() {
		return Build.MANUFACTURER;
	}

	/** The API level, e.g. "19". */
	public static String getSDKVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/** The Android release, e.g. "4.4.2". */
	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The language code of the default locale, e.g. "zh". */
	public static String getLocalLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/** This app's versionCode; -1 if unreadable. */
	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/** Screen size in pixels as "widthxheight", e.g. "720x1280". */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static double getLocationLatitude(Context context) {
		Location location = lastLocation(context);
		return location == null ? 0 : location.getLatitude();
	}

	public static double getLocationLongitude(Context context) {
		Location location = lastLocation(context);
		return location == null ? 0 : location.getLongitude();
	}

	/** The newest last-known fix of any provider; null when there is none or it is denied. */
	private static Location lastLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return best;
	}

	/** The packages the user installed (system packages left out). */
	public static List<PackageInfo> getAllApps(Context context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if (info.applicationInfo != null
					&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				apps.add(info);
			}
		}
		return apps;
	}

	/** The labels of getAllApps, joined with ",". */
	public static String getAllAppsAsName(Context context) {
		PackageManager pm = context.getPackageManager();
		StringBuilder names = new StringBuilder();
		for (PackageInfo info : getAllApps(context)) {
			if (names.length() > 0) {
				names.append(",");
			}
			names.append(info.applicationInfo.loadLabel(pm).toString());
		}
		return names.toString();
	}
}
