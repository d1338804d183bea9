/*
 * Wraps a list of strategy-detail records; the getter returns the same list reference the setter
 * stored, or null.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class GameStrategyDetailDomain {
	private List<GameStrategyDetailPo> gameStrategyDetailList;

	public List<GameStrategyDetailPo> getGameStrategyDetailList() {
		return gameStrategyDetailList;
	}

	public void setGameStrategyDetailList(
			List<GameStrategyDetailPo> gameStrategyDetailList) {
		this.gameStrategyDetailList = gameStrategyDetailList;
	}

}
