package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 首页：广告与推荐游戏
 */
public class HomeDataNew {
	private List<AD> adList;
	private List<Game> gameList;

	public List<AD> getAdList() {
		return adList;
	}

	public List<Game> getGameList() {
		return gameList;
	}

}
