/*
 * Builds one status-bar notification for a chat message in the constructor and keeps it until
 * notifyMsg posts it. The ChatMessage supplies the target extras, ticker and body text. Its chat
 * room, parsed as an int, is the notification id, so notifyMsg must be called after construction.
 * cancelMsg removes a posted notification when given that same id.
 */
package com.renlania.weiuu.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.ChatMessage;

/**
 * 功能：通知管理器,
 * 本类主要实现聊天消息的通知栏提醒。
 */
public class NotificatioController {
	private NotificationManager mNotificationManager;// 通知管理器
	private Notification mNotification;// 通知样式
	private ChatMessage msg;
	private Context context;

	public NotificatioController(Context context, ChatMessage msg,
			Class<?> pendingIntent) {
		this.context = context;
		this.msg = msg;
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		// The ticker starts empty and is filled in below according to the message type.
		mNotification = new Notification(R.drawable.logo, "", when);// 实例化
																		// Notification;
		mNotification.defaults = Notification.DEFAULT_ALL;
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;// 自动清除
		mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;// 显示指示灯

		// The activity to open is the class passed in as pendingIntent.
		Intent notificationIntent = new Intent(context, pendingIntent);// 设置点击信息栏所要启动的意图
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);// 防止目标界面有多个实例

		// 把聊天对象的信息传给目标界面
		notificationIntent.putExtra("userId",msg.getChatRoom());
		notificationIntent.putExtra("nickName", msg.getMsgFromName());
		// The PendingIntent request code is the hash of the chat room string, so each room gets
		// its own PendingIntent. A repeat message for the same room reuses it, and
		// FLAG_UPDATE_CURRENT swaps in these new extras.
		notificationIntent.putExtra("head", msg.getMsgFromHead());

		// 点击通知后跳转到pendingIntent所指的界面,新的Extra会覆盖旧的
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				String.valueOf(msg.getChatRoom()).hashCode(),
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// 不同消息类型用不同的显示
		if (msg.getMsgType() == 3) {
			// Type 3 is shown as voice, with the fixed body "语音" instead of the message content.
			mNotification.tickerText = "来自" + msg.getMsgFromName() + "的新语音";
			mNotification.setLatestEventInfo(context, msg.getMsgFromName(),
					"语音", contentIntent);
		} else {
			mNotification.tickerText = "来自" + msg.getMsgFromName() + "的新消息";
			mNotification.setLatestEventInfo(context, msg.getMsgFromName(),
					msg.getMsgContent(), contentIntent);
		}

	}

	/** 通知消息 */
	void notifyMsg() {
		if (mNotificationManager != null) {
			// The id is the chat room parsed as an int, so a non-numeric room throws
			// NumberFormatException. Each room has one slot: a second message for room "42"
			// replaces the first under id 42.
			mNotificationManager.notify(Integer.parseInt(msg.getChatRoom()),
					mNotification);
		}
	}

	/** 取消通知 */
	void cancelMsg(int uniqueID) {
		if (mNotificationManager != null) {
			// Only removes a notification if given the same integer that notifyMsg used, which is
			// the parsed chat room.
			mNotificationManager.cancel(uniqueID);
		}
	}

}
