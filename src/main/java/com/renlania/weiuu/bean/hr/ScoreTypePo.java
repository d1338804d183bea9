package com.renlania.weiuu.bean.hr;

import java.io.Serializable;

/**
 * 任务/签到奖励项
 */
public class ScoreTypePo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int scoreType;
	private String typeDesc;
	private int scoreVal;
	private int status;// 1未完成 0完成未领取 其他已领取
	private int redirectType;// 去完成的跳转

	public int getScoreType() {
		return scoreType;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public int getScoreVal() {
		return scoreVal;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRedirectType() {
		return redirectType;
	}

}
