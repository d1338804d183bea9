package com.renlania.weiuu.bean.hr;

/**
 * 活动广告请求
 */
public class SendForActivity {
	private Integer seatId;// 广告位

	public void setSeatId(Integer seatId) {
		this.seatId = seatId;
	}

}
