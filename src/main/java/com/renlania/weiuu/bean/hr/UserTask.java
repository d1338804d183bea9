package com.renlania.weiuu.bean.hr;

/**
 * 任务列表请求
 */
public class UserTask {
	private Integer userId;
	private Integer type;

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
