package com.renlania.weiuu.bean.hr;

/**
 * 论坛帖子
 */
public class Forum {
	private Integer gameId;
	private Integer userId;
	private String title;
	private String content;
	private String contentImg;// 图片

	public void setGameId(Integer gameId) {
		this.gameId = gameId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

}
