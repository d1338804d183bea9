package com.renlania.weiuu.bean;

/**
 * 回复我的主题
 */
public class ReplayMe {
	private String img;// 回复者头像
	private String userName;
	private long createTime;
	private String content;
	private String title;// 我的主题
	private String gameName;

	public String getImg() {
		return img;
	}

	public String getUserName() {
		return userName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String getGameName() {
		return gameName;
	}

}
