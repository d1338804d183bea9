package com.renlania.weiuu.bean.hr;

/**
 * U币达人：日榜条目
 */
public class AmazingTopDatePointInfo {
	private Integer id;
	private Integer uid;
	private Integer points;
	private String memo;
	private String honor;

	public Integer getId() {
		return id;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getPoints() {
		return points;
	}

	public String getMemo() {
		return memo;
	}

	public String getHonor() {
		return honor;
	}

}
