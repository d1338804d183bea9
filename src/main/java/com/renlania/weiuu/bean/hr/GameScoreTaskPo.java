package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 游戏得分任务情况
 */
public class GameScoreTaskPo {
	private int status;// -1无任务
	private String taskDetime;// 任务时长
	private int taskStatus;
	private List<GameTaskDetailPo> gameTaskDetailPoList;

	public int getStatus() {
		return status;
	}

	public String getTaskDetime() {
		return taskDetime;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public List<GameTaskDetailPo> getGameTaskDetailPoList() {
		return gameTaskDetailPoList;
	}

}
