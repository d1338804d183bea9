/*
 * Tracks the current connection in one static string that any class can read. On a connectivity
 * change or the custom network-check broadcast it asks ConnectivityManager for the active network
 * and stores a label: a known mobile APN name, "wifi", the raw extra info, "other", or null when
 * no usable network exists or reading it throws. checkNetWork reports only whether that label is
 * non-null, so its answer reflects the last broadcast handled.
 */
package com.renlania.weiuu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetChangeReceiver extends BroadcastReceiver {

	/**
	 * Null until the first matching broadcast and whenever no network is available.
	 */
	public static String netStatus = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
				|| "com.renlania.weiuu.networkcheck".equals(intent.getAction())) {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = connManager.getActiveNetworkInfo();
			try {
				if (netWorkInfo != null && netWorkInfo.isAvailable()) {

					// Mobile APN checks run in order and the first match returns; cmwap, cmnet and
					// 3gwap match case-sensitively, while 3gnet and #777 ignore case.
					if (netWorkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
						if ("cmwap".equals(netWorkInfo.getExtraInfo())) {
							netStatus = "cmwap";
							return;
						}
					}
					if (netWorkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
						if ("cmnet".equals(netWorkInfo.getExtraInfo())) {
							netStatus = "cmnet";
							return;
						}
					}
					if (netWorkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
						if ("3gwap".equals(netWorkInfo.getExtraInfo())) {
							netStatus = "3gwap";
							return;
						}
					}
					if (netWorkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
						if ("3gnet".equalsIgnoreCase(netWorkInfo.getExtraInfo())) {
							netStatus = "3gnet";
							return;
						}
					}
					if (netWorkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
						if ("#777".equalsIgnoreCase(netWorkInfo.getExtraInfo())) {
							netStatus = "#777";
							return;
						}
					}
					if (netWorkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
						netStatus = "wifi";
						return;
					} else {
						// Any other network, such as mobile with an unlisted APN, keeps its extra
						// info verbatim; with none it becomes "other".
						if (netWorkInfo.getExtraInfo()!=null) {
							netStatus = netWorkInfo.getExtraInfo();
						}else{
							netStatus = "other";
							return;
						}
					}
					return;
				} else {
					netStatus = null;
					return;
				}
			} catch (Exception e) {
				netStatus = null;
				return;
			}
		}
		return;
	}

	/**
	 * The context is not used; the result depends entirely on netStatus set by onReceive.
	 */
	public static boolean checkNetWork(Context c) {
		if (NetChangeReceiver.netStatus == null) {
			return false;
		} else {
			return true;
		}
	}

}
