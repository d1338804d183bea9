package com.renlania.weiuu.bean.hr;

/**
 * 好友资料查询
 */
public class Friend {
	private Integer userId;
	private Integer friendId;

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setFriendId(Integer friendId) {
		this.friendId = friendId;
	}

}
