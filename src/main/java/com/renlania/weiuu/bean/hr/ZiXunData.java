package com.renlania.weiuu.bean.hr;

/**
 * 资讯列表请求条件
 */
public class ZiXunData {
	private Integer userId;
	private Integer type;
	private String title;

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
