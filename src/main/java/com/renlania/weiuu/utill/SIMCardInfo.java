package com.renlania.weiuu.utill;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads data of the phone's SIM card.
 */
public class SIMCardInfo {

	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The line-1 number stored on the SIM; null or empty when the card does not carry it. */
	public String getNativePhoneNumber() {
		return telephonyManager.getLine1Number();
	}
}
