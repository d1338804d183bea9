package com.renlania.weiuu.bean.hr;

/**
 * 用户财富
 */
public class UserWealth {
	private Integer uid;
	private Integer umoney;// U币
	private Integer points;// 积分
	private Integer pointsCount;
	private Integer status;

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getUmoney() {
		return umoney;
	}

	public Integer getPoints() {
		return points;
	}

	public Integer getPointsCount() {
		return pointsCount;
	}

	public Integer getStatus() {
		return status;
	}

}
