package com.renlania.weiuu.bean.hr;

/**
 * 好友玩游戏动态
 */
public class UserOpenGameDynamic {
	private Integer gameId;
	private String appName;
	private String nickName;
	private String img;
	private String logo;
	private long createTime;

	public Integer getGameId() {
		return gameId;
	}

	public String getAppName() {
		return appName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImg() {
		return img;
	}

	public String getLogo() {
		return logo;
	}

	public long getCreateTime() {
		return createTime;
	}

}
