package com.renlania.weiuu.bean.hr;

/**
 * 游戏评论
 */
public class GameComment {
	private Integer gameId;
	private Integer userId;
	private String comment;

	public void setGameId(Integer gameId) {
		this.gameId = gameId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
