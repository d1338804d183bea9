package com.renlania.weiuu.bean.hr;

import java.io.Serializable;

/**
 * U币达人：财富榜条目
 */
public class AmazingInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer uid;
	private Integer points;
	private String memo;
	private String honor;// 称号图标

	public Integer getId() {
		return id;
	}

	public Integer getUid() {
		return uid;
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
