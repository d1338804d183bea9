/*
 * Broadcast receiver whose onReceive body is empty, so any intent delivered to it has no effect.
 */
package com.renlania.weiuu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlania.weiuu.db.DBController;

public class JPushReceiver extends BroadcastReceiver {
	public final String TAG = "JPushReceiver";
	private DBController db;
	private String openedActivity = "";
	public JPushReceiver(){
	}
	@Override
	public void onReceive(final Context context, Intent intent) {
	}
	
	
}
