package com.renlania.weiuu.bean.hr;

/**
 * 礼包相关请求条件
 */
public class GiftTypeForSend {
	private Integer id;// 礼包ID
	private Integer userId;
	private String userName;
	private Integer avaiList;// 游戏ID
	private String name;// 游戏名
	private Integer gameId;
	private Integer status;// 0取消订阅 1订阅
	private Integer appId;
	private String giftCode;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAvaiList(Integer avaiList) {
		this.avaiList = avaiList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGameId(Integer gameId) {
		this.gameId = gameId;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}

}
