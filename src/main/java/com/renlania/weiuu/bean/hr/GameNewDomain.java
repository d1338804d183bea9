package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 按类型取游戏列表（请求条件与返回列表）
 */
public class GameNewDomain {
	private Integer gameType;// 0热门 1期待 2下载
	private Integer type;
	private String userId;
	private List<Game> gameList;

	public void setGameType(Integer gameType) {
		this.gameType = gameType;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<Game> getGameList() {
		return gameList;
	}

}
