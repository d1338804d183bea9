package com.renlania.weiuu.bean.hr;

/**
 * 积分活动
 */
public class ScoreActivityPo {
	private Integer id;
	private Integer type;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
