package com.renlania.weiuu.bean.hr;

/**
 * 返利账单
 */
public class UserBillPo {
	private Integer userId;

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
