package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 精选：广告与游戏
 */
public class HandpickDomain {
	private List<AD> adList;
	private List<Game> gameList;

	public List<AD> getAdList() {
		return adList;
	}

	public List<Game> getGameList() {
		return gameList;
	}

}
