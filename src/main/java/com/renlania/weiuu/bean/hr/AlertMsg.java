package com.renlania.weiuu.bean.hr;

/**
 * 弹窗消息（game/getAlertMsg.json）
 */
public class AlertMsg {
	private Integer id;// 用户ID
	private Integer type;
	private String content;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

}
