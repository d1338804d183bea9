/*
 * Opens a full-screen picture viewer when a message is tapped, but only for message type 2, whose
 * text holds the image URL; every other type is ignored.
 */
package com.renlania.weiuu.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renlania.weiuu.activity.ShowPictureActivity;
import com.renlania.weiuu.utill.WeiUULog;

//消息的点击事件
public class MyOnClickListener implements View.OnClickListener {
	public static String TAG = "MyOnClickListener";
	private Context mContext;
	private int type;
	private int msgType;
	private String msg;

	public MyOnClickListener(Context mContext, int type, int msgType, String msg) {
		this.mContext = mContext;
		this.type = type;
		this.msgType = msgType;
		this.msg = msg;
	}

	@Override
	public void onClick(View v) {
		switch (msgType) {
		case 2:
			// 图片消息
			WeiUULog.d(TAG, "imgurl: " + msg);
			Intent intent = new Intent(mContext, ShowPictureActivity.class);
			// The new-task flag lets the activity start even when the stored context is not an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("heads", new String[] { msg });
			mContext.startActivity(intent);
			break;
		}
		
	}
}
