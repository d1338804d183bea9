package com.renlania.weiuu.bean.hr;

/**
 * 游戏任务明细
 */
public class GameTaskDetailPo {
	private int taskStatus;// 1、2、3已完成
	private String typeDesc;
	private Integer scoreVal;

	public int getTaskStatus() {
		return taskStatus;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public Integer getScoreVal() {
		return scoreVal;
	}

}
