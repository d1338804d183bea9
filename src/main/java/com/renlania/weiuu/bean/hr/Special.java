package com.renlania.weiuu.bean.hr;

/**
 * 游戏专题
 */
public class Special {
	private Integer id;
	private String name;
	private String description;
	private String logo;
	private Integer sort;
	private String createTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getLogo() {
		return logo;
	}

	public Integer getSort() {
		return sort;
	}

	public String getCreateTime() {
		return createTime;
	}

}
