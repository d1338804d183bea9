package com.renlania.weiuu.bean.hr;

/**
 * 关注用户
 */
public class UserAttention {
	private Integer userId;
	private Integer friendId;
	private boolean status;

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setFriendId(Integer friendId) {
		this.friendId = friendId;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

}
