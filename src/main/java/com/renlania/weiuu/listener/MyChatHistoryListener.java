/*
 * Handles the two buttons of a chat-history row by the clicked view's id: add asks the user
 * service to change the friend status for this chat room between sender and receiver, and ignore
 * deletes the room's stored messages, then posts a refresh event so message lists reload.
 */
package com.renlania.weiuu.listener;

import android.view.View;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.message.RefreshChatMessage;
import com.renlania.weiuu.interfaces.impl.UserImpl;

import de.greenrobot.event.EventBus;

public class MyChatHistoryListener implements View.OnClickListener {

	private String chatRoomId;
	private String fromId;
	private String toId;

	public MyChatHistoryListener(String chatRoomId, String fromId, String toId) {

		this.chatRoomId = chatRoomId;
		this.fromId = fromId;
		this.toId = toId;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_add:
			// 添加为好友
			UserImpl.getInstance(MyApplication.getInstance().httpUtils).updateFriendStatus(chatRoomId, fromId, "", toId,
					"1");
			break;
		case R.id.tv_ignore:

			// 清除与该用户的会话
			MyApplication.getInstance().db.clearHistoryMessage(chatRoomId);
			
			/* 刷新消息列表 */
			RefreshChatMessage event = new RefreshChatMessage(5);
			EventBus.getDefault().post(event);
			
			break;
		}
	}
}
