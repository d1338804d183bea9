package com.renlania.weiuu.bean;

/**
 * 聊天消息（本地表 T_MESSAGE / T_HISTORY_MESSAGE）
 */
public class ChatMessage {
	private String id;// 消息ID
	private String chatRoom;// 房间号（对方用户ID）
	private String msgFromId;
	private String msgFromName;
	private String msgFromHead;
	private String msgToId;
	private String msgToName;
	private String msgToHead;
	private String msgContent;// 文字内容或语音地址
	private int type;
	private int msgType;// 1文字 3语音
	private long date;// 发送时间
	private int read;// 阅读状态
	private int style;
	private int contentLength;// 语音长度
	private int msgRange;// 0单聊 1群聊
	private int isSend;// 发送状态
	private String weiuuMsgId;// 服务器消息ID
	private String msgUnionsName;
	private String msgUnionsHead;

	public void setId(String id) {
		this.id = id;
	}

	public String getChatRoom() {
		return chatRoom;
	}

	public void setChatRoom(String chatRoom) {
		this.chatRoom = chatRoom;
	}

	public String getMsgFromId() {
		return msgFromId;
	}

	public void setMsgFromId(String msgFromId) {
		this.msgFromId = msgFromId;
	}

	public String getMsgFromName() {
		return msgFromName;
	}

	public void setMsgFromName(String msgFromName) {
		this.msgFromName = msgFromName;
	}

	public String getMsgFromHead() {
		return msgFromHead;
	}

	public void setMsgFromHead(String msgFromHead) {
		this.msgFromHead = msgFromHead;
	}

	public String getMsgToId() {
		return msgToId;
	}

	public void setMsgToId(String msgToId) {
		this.msgToId = msgToId;
	}

	public String getMsgToName() {
		return msgToName;
	}

	public void setMsgToName(String msgToName) {
		this.msgToName = msgToName;
	}

	public String getMsgToHead() {
		return msgToHead;
	}

	public void setMsgToHead(String msgToHead) {
		this.msgToHead = msgToHead;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int isRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public int getMsgRange() {
		return msgRange;
	}

	public void setMsgRange(int msgRange) {
		this.msgRange = msgRange;
	}

	public int getIsSend() {
		return isSend;
	}

	public String getWeiuuMsgId() {
		return weiuuMsgId;
	}

	public String getMsgUnionsName() {
		return msgUnionsName;
	}

	public void setMsgUnionsName(String msgUnionsName) {
		this.msgUnionsName = msgUnionsName;
	}

	public String getMsgUnionsHead() {
		return msgUnionsHead;
	}

	public void setMsgUnionsHead(String msgUnionsHead) {
		this.msgUnionsHead = msgUnionsHead;
	}

}
