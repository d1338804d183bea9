package com.renlania.weiuu.bean.hr;

/**
 * 其他平台礼包
 */
public class CrawlerGift {
	private Integer id;
	private Integer appId;// 游戏ID
	private String url;
	private String giftName;
	private String avaiStr;// 剩余
	private String startDate;
	private String endDate;

	public Integer getId() {
		return id;
	}

	public Integer getAppId() {
		return appId;
	}

	public String getUrl() {
		return url;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getAvaiStr() {
		return avaiStr;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

}
