package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 游戏分类列表
 */
public class CategoryDomain {
	private List<Category> categoryList;

	public List<Category> getCategoryList() {
		return categoryList;
	}

}
