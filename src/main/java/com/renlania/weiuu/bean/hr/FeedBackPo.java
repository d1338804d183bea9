package com.renlania.weiuu.bean.hr;

/**
 * 意见反馈
 */
public class FeedBackPo {
	private String content;
	private Integer userId;

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

}
