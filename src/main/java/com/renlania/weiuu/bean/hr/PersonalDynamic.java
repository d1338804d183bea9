package com.renlania.weiuu.bean.hr;

/**
 * 个人动态
 */
public class PersonalDynamic {
	private String img;
	private Long time;
	private String title;
	private String name;

	public String getImg() {
		return img;
	}

	public Long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

}
