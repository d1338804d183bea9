package com.renlania.weiuu.bean.hr;

/**
 * 礼品兑换订单
 */
public class PresentOrderPo {
	private Integer operaterId;

	public void setOperaterId(Integer operaterId) {
		this.operaterId = operaterId;
	}

}
