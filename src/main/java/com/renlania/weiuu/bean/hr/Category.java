package com.renlania.weiuu.bean.hr;

/**
 * 游戏分类
 */
public class Category {
	private Integer id;
	private String name;
	private String logo;
	private Integer num;// 游戏数

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public Integer getNum() {
		return num;
	}

}
