package com.renlania.weiuu.bean.hr;

/**
 * 游戏攻略详情
 */
public class GameStrategyDetailPo {
	private Integer strategytypeId;
	private String title;
	private String content;// 可含html

	public void setStrategytypeId(Integer strategytypeId) {
		this.strategytypeId = strategytypeId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
