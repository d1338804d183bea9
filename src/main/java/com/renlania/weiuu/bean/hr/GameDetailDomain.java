/*
 * Bundles what a game detail view needs: the game, related games, dynamics, gift packs,
 * strategies, related links and the score-task status. Each field is independent, and the setters
 * keep the passed reference, so lists are shared with the caller and stay null when not set.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 游戏详情 实体
 * 
 */
public class GameDetailDomain {
	private Game game;// 游戏
	/**
	 * Reuses Game, so each recommended entry carries the full set of Game fields, including the
	 * display-only ones.
	 */
	private List<Game> recommendList;// 相关游戏
	private List<GameDynamic> dynamicList;// 游戏动态
	private List<GiftType> giftList;// 游戏礼包
	private List<Strategy> strategyList;// 游戏攻略
	private List<relatedIMG> relatedList;//相关链接
	/**
	 * A single object rather than a list; it is null when no task data was set.
	 */
	private GameScoreTaskPo gameScoreTaskPo;// 游戏得分任务情况

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public List<Game> getRecommendList() {
		return recommendList;
	}

	public void setRecommendList(List<Game> recommendList) {
		this.recommendList = recommendList;
	}

	public List<GameDynamic> getDynamicList() {
		return dynamicList;
	}

	public void setDynamicList(List<GameDynamic> dynamicList) {
		this.dynamicList = dynamicList;
	}

	public List<GiftType> getGiftList() {
		return giftList;
	}

	public void setGiftList(List<GiftType> giftList) {
		this.giftList = giftList;
	}

	public List<relatedIMG> getRelatedList() {
		return relatedList;
	}

	public void setRelatedList(List<relatedIMG> relatedList) {
		this.relatedList = relatedList;
	}

	public List<Strategy> getStrategyList() {
		return strategyList;
	}

	public void setStrategyList(List<Strategy> strategyList) {
		this.strategyList = strategyList;
	}

	public GameScoreTaskPo getGameScoreTaskPo() {
		return gameScoreTaskPo;
	}

	public void setGameScoreTaskPo(GameScoreTaskPo gameScoreTaskPo) {
		this.gameScoreTaskPo = gameScoreTaskPo;
	}

}
