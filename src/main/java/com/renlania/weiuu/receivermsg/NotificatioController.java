/*
 * Posts system notifications for feed messages through one lazily created singleton. The
 * constructor prepares a single Notification with the logo icon, default sound, vibration and
 * lights, and the auto-cancel and show-lights flags. Each post method fills in its ticker, title,
 * text and click target and posts it under id 0, so a new notice replaces the one already shown.
 * notificationUrl opens the message's objectUrl with a view intent, notificationIntent opens
 * NGiftActivityNew with the game id and type 1, and clearNotification cancels all of this app's
 * notifications.
 */
package com.renlania.weiuu.receivermsg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NGiftActivityNew;

public class NotificatioController {
	private static NotificatioController instance;
	private Context context;
	//取得消息通知管理
	private NotificationManager mNotificationManager;
	//生成消息提示
	private Notification mNotification;
	/**
	 * The context from the first call is stored and reused for every later call; contexts passed
	 * afterwards are ignored.
	 */
	public static NotificatioController getInstance(Context context){
		if(instance == null){
			instance = new NotificatioController(context);
		}
		return instance;
	}
	
	private NotificatioController(Context context){
		this.context = context;;
		 //取得消息通知管理
		 mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		 // The timestamp is fixed here and never updated, so every posted notice carries the time
		 // the controller was created.
		 mNotification = new Notification(R.drawable.logo, "",  System.currentTimeMillis());
        // 定义Notification的各种属性  
         //DEFAULT_SOUND：使用默认声音  
         //DEFAULT_VIBRATE：使用默认震动  
         //DEFAULT_LIGHTS：使用默认闪光 
		 mNotification.defaults = Notification.DEFAULT_ALL;   
         //FLAG_AUTO_CANCEL：点击后自动将该notification取消  
         //FLAG_SHOW_LIGHTS：显示指示灯  
		 mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		 mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
	}
	/**响应通知打开Url*/
	public void notificationUrl(WeiuuMessage notice) {
		//点击该通知后要打开的Url  
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		// Uri.parse only splits the string, so an empty objectUrl still produces an intent;
		// whether anything can open it is decided when the user taps.
		Uri content_url = Uri.parse(notice.getObjectUrl());
		notificationIntent.setData(content_url);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.tickerText =notice.getContent();//通知滚动条中的显示
		mNotification.setLatestEventInfo(context, notice.getTitle(),notice.getContent(), contentIntent);
		// 把Notification传递给NotificationManager 
		if (mNotificationManager != null) {
			mNotificationManager.notify(0, mNotification);
		}
	}

	/*** 点击通知打开应用自带Activity */
	public void notificationIntent(WeiuuMessage notice) {
		Intent notificationIntent = new Intent(context, NGiftActivityNew.class);
		// The game id must be a decimal integer; an empty or non-numeric value throws
		// NumberFormatException before anything is posted.
		notificationIntent.putExtra("gameid", Integer.parseInt(notice.getGameId()));
		notificationIntent.putExtra("type", 1);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code 0 and the same target class reuse the existing PendingIntent, and
		// FLAG_UPDATE_CURRENT replaces its extras so a tap carries this notice's game id.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,	PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.tickerText = notice.getContent();//通知滚动条中的显示
		mNotification.setLatestEventInfo(context, notice.getTitle(), notice.getContent(), contentIntent);
		// 把Notification传递给NotificationManager
		if(mNotificationManager != null){
			mNotificationManager.notify(0, mNotification);
		}
	}
	
	/** 
	 * 关闭通知
	 * */
	public void clearNotification(){
		if(mNotificationManager != null){
			// Removes every notification this app has posted, not only the one with id 0.
			mNotificationManager.cancelAll();
		}
	}

}
