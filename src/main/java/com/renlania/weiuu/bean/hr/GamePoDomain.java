/*
 * Pairs a list of games with the user's wealth record and a tip text, all kept as plain references
 * that are set and returned unchanged.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class GamePoDomain {
	private List<Game> gameList;
	private UserWealth userWealth;
	/**
	 * Free text with no format enforced here; it is null when unset.
	 */
	private String tips;

	public List<Game> getGameList() {
		return gameList;
	}

	public void setGameList(List<Game> gameList) {
		this.gameList = gameList;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public UserWealth getUserWealth() {
		return userWealth;
	}

	public void setUserWealth(UserWealth userWealth) {
		this.userWealth = userWealth;
	}

}
