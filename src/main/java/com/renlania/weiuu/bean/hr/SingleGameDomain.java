package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 单机游戏：游戏与广告
 */
public class SingleGameDomain {
	private List<singleGame> gameList;
	private List<AD> adList;

	public List<singleGame> getGameList() {
		return gameList;
	}

	public List<AD> getAdList() {
		return adList;
	}

}
