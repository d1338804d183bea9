package com.renlania.weiuu.bean.hr;

/**
 * 游戏动态
 */
public class GameDynamic {
	private Integer id;

	public Integer getId() {
		return id;
	}

}
