package com.renlania.weiuu.bean.hr;

/**
 * 评论点赞/踩
 */
public class GameCommentGrade {
	private Integer gameCommentId;
	private Integer userId;
	private Integer commentStatus;

	public void setGameCommentId(Integer gameCommentId) {
		this.gameCommentId = gameCommentId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setCommentStatus(Integer commentStatus) {
		this.commentStatus = commentStatus;
	}

}
