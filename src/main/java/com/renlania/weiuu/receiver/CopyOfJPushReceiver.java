/*
 * Dispatches each push broadcast by its action. Only a custom message does real work: it reads the
 * extras and the message body as JSON, writes one row through DBController, and then notifies
 * listeners. Notification and registration actions are only logged or ignored. The openedActivity
 * field is read again from the intent at the start of every call, so no value carries over from
 * one broadcast to the next.
 */
package com.renlania.weiuu.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.renlania.weiuu.db.DBController;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles push broadcasts. Custom messages are stored as unread rows in T_MESSAGE, and then a
 * "com.renlania.weiuu.chat" broadcast is sent.
 */
public class CopyOfJPushReceiver extends BroadcastReceiver {

	/**
	 * Holds the "opened_activity" extra of the current broadcast, with null turned into "" so the
	 * equals check in the notification-opened branch cannot throw.
	 */
	private String openedActivity = "";
	private DBController db;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The database helper is fetched through DBController.getInstance on every broadcast
		// rather than being kept from construction.
		db = DBController.getInstance(context);
		if (intent != null) {
			openedActivity = intent.getStringExtra("opened_activity");
			if (openedActivity == null) {
				openedActivity = "";
			}
		}
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// 注册事件无需处理

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			System.out.println("收到了自定义消息。消息内容是："
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// 自定义消息不会展示在通知栏，完全要开发者写代码去处理
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String extrasMsg = bundle.getString(JPushInterface.EXTRA_MESSAGE);// 获取到消息的值
			System.out.println(extras);
			try {
				// Both strings must be valid JSON; if either fails to parse, the JSONException is
				// caught and printed and no row is inserted.
				JSONObject jsonObject = new JSONObject(extras);
				JSONObject jsonObject2 = new JSONObject(extrasMsg);
				String senderId = jsonObject.optString("senderId"); 
				String receiverId = jsonObject.optString("receiverId");
				// optString returns "" for a missing key, so message is never null.
				String message = jsonObject2.optString("message")+"";
				
				// Every pushed message is stored with type 1 and msgType 1, whatever the payload
				// holds.
				int type = 1;
				int msgType = 1;
				Date d = new Date();

				ContentValues initialValues = new ContentValues();
				initialValues.put("msgContent", message);
				initialValues.put("type", type);
				initialValues.put("msgType", msgType);
				// sendDate is the local receive time in epoch milliseconds, not a time from the
				// payload.
				initialValues.put("sendDate", d.getTime());
				initialValues.put("isRead", false);
				// The insert result is only printed; nothing checks it.
				long flag = db.insertData("T_MESSAGE", initialValues);
				
				System.out.print("------------"+flag);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This broadcast comes after the catch, so it is sent even when parsing failed and
			// nothing was stored.
			Intent i = new Intent(
					"com.renlania.weiuu.chat");
			context.sendBroadcast(i);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
				.equals(intent.getAction())) {
			System.out.println("收到了通知");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED
				.equals(intent.getAction())
				//判断是否是登录
				&& !openedActivity.equals("login")) {
			// Reached only when the notification was opened and opened_activity is not "login"; it
			// only logs.
			System.out.println("用户点击打开了通知");
			

		}
	}

}
