package com.renlania.weiuu.bean.hr;

import java.io.Serializable;

/**
 * 系统消息
 */
public class MenuMessagePo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String title;
	private String content;
	private long createTime;
	private Integer userId;
	private Integer numId;// 已读的最大消息ID
	private UserWealth userWealth;
	private Integer status;// 是否有新消息

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setNumId(Integer numId) {
		this.numId = numId;
	}

	public UserWealth getUserWealth() {
		return userWealth;
	}

	public Integer getStatus() {
		return status;
	}

}
