package com.renlania.weiuu.bean.hr;

/**
 * 测试游戏
 */
public class TestGame {
	private String type;// already/tobe
	private Integer gameId;
	private String gameName;
	private String logo;
	private String description;
	private String gameType;
	private String gameSize;
	private String testStatus;
	private String downloadUrl;
	private String packageName;
	private String versionCode;
	private String testTime;
	private Float payBackRate;
	private Integer minBackMoney;
	private String downStr;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getGameId() {
		return gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getLogo() {
		return logo;
	}

	public String getDescription() {
		return description;
	}

	public String getGameType() {
		return gameType;
	}

	public String getGameSize() {
		return gameSize;
	}

	public String getTestStatus() {
		return testStatus;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getTestTime() {
		return testTime;
	}

	public Float getPayBackRate() {
		return payBackRate;
	}

	public Integer getMinBackMoney() {
		return minBackMoney;
	}

	public String getDownStr() {
		return downStr;
	}

}
