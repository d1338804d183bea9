/*
 * Wraps a list of strategy records and returns the stored list reference as is, or null if unset.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class GameStrategyDomain {
	private List<GameStrategyPo> gameStrategyList;

	public List<GameStrategyPo> getGameStrategyList() {
		return gameStrategyList;
	}

	public void setGameStrategyList(List<GameStrategyPo> gameStrategyList) {
		this.gameStrategyList = gameStrategyList;
	}

}
