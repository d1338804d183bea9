package com.renlania.weiuu.bean.hr;

/**
 * 领取礼包（请求与返回）
 */
public class GiftDetail {
	private Integer userId;
	private Integer giftId;
	private Integer pupchannelid;// 领取渠道
	private String giftCode;// 领取码
	private Integer userScore;// 领取后的积分

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setGiftId(Integer giftId) {
		this.giftId = giftId;
	}

	public void setPupchannelid(Integer pupchannelid) {
		this.pupchannelid = pupchannelid;
	}

	public String getGiftCode() {
		return giftCode;
	}

	public Integer getUserScore() {
		return userScore;
	}

}
