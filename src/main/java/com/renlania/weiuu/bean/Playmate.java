package com.renlania.weiuu.bean;

/**
 * 玩伴（本地表 T_PLAYMATE）
 */
public class Playmate {
	public String userId;
	private String playmateId;
	public String nickName;
	public String head;
	private boolean waitForFirendVerify;// 已申请，等待对方验证

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPlaymateId() {
		return playmateId;
	}

	public void setPlaymateId(String playmateId) {
		this.playmateId = playmateId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public boolean isWaitForFirendVerify() {
		return waitForFirendVerify;
	}

}
