package com.renlania.weiuu.untilb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.renlania.weiuu.utill.DeviceInfo;
import com.renlania.weiuu.utill.WeiUULog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * App-wide helpers: activity log, files in the SD-card folder, data read from the installed APK,
 * launching and installing other packages.
 */
public class Until {

	private static final String TAG = "Until";

	/** Entry name prefix in the APK that carries the packet (channel) id: META-INF/packetid_<id>. */
	private static final String PACKET_ID_ENTRY = "META-INF/packetid_";

	public static void Log(String msg) {
		WeiUULog.i(TAG, msg);
	}

	/** true for null, blank text or the text "null" (what optString gives for a JSON null). */
	public static boolean StrIsNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equals(str.trim());
	}

	/**
	 * Appends one entry to the pending activity log, the JSON array in the "hislog" preference
	 * that WeiUUControler.hislog() posts to report/ActivityLog.json and then clears. An entry is
	 * {"code", "gameId", "imei", "imsi", "packetId", "createTime": "yyyy-MM-dd HH:mm:ss"}.
	 */
	public static void addlog(Context context, String code, int gameId) {
		PreferencesHelper helper = new PreferencesHelper(context);
		String old = helper.getValue("hislog", "");
		try {
			JSONArray logs = TextUtils.isEmpty(old) ? new JSONArray() : new JSONArray(old);
			JSONObject log = new JSONObject();
			log.put("code", code);
			log.put("gameId", gameId);
			log.put("imei", getIMEI(context));
			log.put("imsi", getIMSI(context));
			log.put("packetId", getMetaData(context, "UMENG_CHANNEL"));
			log.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			logs.put(log);
			helper.setValue("hislog", logs.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getIMEI(Context context) {
		return DeviceInfo.getIMEI(context);
	}

	public static String getIMSI(Context context) {
		return DeviceInfo.getIMSI(context);
	}

	/** A manifest <meta-data> value of the application as text; "" when absent. */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Object value = ai.metaData == null ? null : ai.metaData.get(key);
			return value == null ? "" : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** This app's versionName. */
	public static String getVersion(Context context) {
		return getVersion(context, context.getPackageName());
	}

	/** versionName of an installed package; "" when it is not installed. */
	public static String getVersion(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The file name at the end of a download URL, e.g. ".../game.apk" gives "game.apk". */
	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/** Whether a package with this name is installed. */
	public static boolean isApkAvailable(Context context, String packageName) {
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if (info.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the system installer for a downloaded file in Config.getSDCardDown. false when the
	 * file is not there (the caller then drops the download).
	 */
	public static boolean installPackage(Context context, String fileName) {
		File file = new File(Config.getSDCardDown(context) + fileName);
		if (!file.exists()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
		return true;
	}

	/** Launches an installed package's main activity; does nothing if it has none. */
	public static void startPackage(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Launches the installed app whose label is appName; does nothing if none matches. */
	public static void startPackage2(Context context, String appName) {
		PackageManager pm = context.getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
			if (appName.equals(ri.activityInfo.applicationInfo.loadLabel(pm).toString())) {
				startPackage(context, ri.activityInfo.packageName);
				return;
			}
		}
	}

	/** A two-button dialog; each button runs its callback. */
	public static void ShowDialog(Context context, String msg, String title, String ok,
			String cancel, final ICallback okCallback, final ICallback cancelCallback) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						okCallback.onFlishOnclik();
					}
				}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelCallback.onFlishOnclik();
					}
				}).show();
	}

	/** Writes text (UTF-8) to a file of that name in Config.getSDCardPath, replacing it. */
	public static void writeFileSdcard(Context context, String fileName, String message) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(Config.getSDCardPath(context), fileName));
			out.write(message.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/** The text of a file written by writeFileSdcard; "" when there is none. */
	public static String readFileSdcard(Context context, String fileName) {
		File file = new File(Config.getSDCardPath(context), fileName);
		if (!file.exists()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int n;
			while ((n = in.read(bytes)) != -1) {
				buffer.write(bytes, 0, n);
			}
			return buffer.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			close(in);
		}
	}

	/**
	 * The inviter's user id that the download server writes as the APK's zip comment (the share
	 * link carries userId); "" when there is none.
	 */
	public static String getzip(String sourceDir) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(sourceDir);
			String comment = zip.getComment();
			return comment == null ? "" : comment.trim();
		} catch (IOException e) {
			return "";
		} finally {
			close(zip);
		}
	}

	/**
	 * The packet (channel) id packed into the APK as an empty entry META-INF/packetid_<id>; ""
	 * when there is none.
	 */
	public static String getPacketIdZip(String sourceDir, Context context) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(sourceDir);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String name = entries.nextElement().getName();
				if (name.startsWith(PACKET_ID_ENTRY)) {
					return name.substring(PACKET_ID_ENTRY.length());
				}
			}
			return "";
		} catch (IOException e) {
			return "";
		} finally {
			close(zip);
		}
	}

	public static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
