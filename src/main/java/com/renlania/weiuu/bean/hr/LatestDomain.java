package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 游戏列表
 */
public class LatestDomain {
	private List<Game> gameList;

	public List<Game> getGameList() {
		return gameList;
	}

}
