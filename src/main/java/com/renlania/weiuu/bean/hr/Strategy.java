package com.renlania.weiuu.bean.hr;

/**
 * 游戏攻略
 */
public class Strategy {
	private Integer id;
	private String title;

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

}
