/*
 * Wraps a list of strategy-type records; callers share the list with this object because no copy
 * is made.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class GameStrategyTypeDomain {
	private List<GameStrategyTypePo> gameStrategyTypeList;

	public List<GameStrategyTypePo> getGameStrategyTypeList() {
		return gameStrategyTypeList;
	}

	public void setGameStrategyTypeList(
			List<GameStrategyTypePo> gameStrategyTypeList) {
		this.gameStrategyTypeList = gameStrategyTypeList;
	}

}
