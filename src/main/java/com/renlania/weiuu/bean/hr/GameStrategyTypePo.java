package com.renlania.weiuu.bean.hr;

/**
 * 游戏攻略分类
 */
public class GameStrategyTypePo {
	private Integer id;
	private Integer gamestrategyId;
	private String gamestrategyTitle;
	private String imgUrl;
	private String description;

	public Integer getId() {
		return id;
	}

	public void setGamestrategyId(Integer gamestrategyId) {
		this.gamestrategyId = gamestrategyId;
	}

	public String getGamestrategyTitle() {
		return gamestrategyTitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDescription() {
		return description;
	}

}
