package com.renlania.weiuu.bean;

import java.util.List;

/**
 * 回复我的主题列表 {statuscode, message, data}
 */
public class ReplayMeDate {
	private int statuscode;
	private String message;
	private List<ReplayMe> data;

	public List<ReplayMe> getData() {
		return data;
	}

}
