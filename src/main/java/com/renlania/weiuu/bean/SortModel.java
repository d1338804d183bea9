package com.renlania.weiuu.bean;

/**
 * 搜索联想词（带拼音首字母，用于排序）
 */
public class SortModel {
	private String name;
	private String sortLetters;// 拼音首字母

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
