package com.renlania.weiuu.bean.hr;

/**
 * 论坛回复
 */
public class ForumComment {
	private Integer id;
	private Integer forumId;// 帖子ID
	private Integer gameId;
	private Integer userId;
	private String content;
	private String contentImg;
	private Integer pid;// 回复的楼层
	private Integer userRepliedId;// 被回复的用户

	public void setId(Integer id) {
		this.id = id;
	}

	public void setForumId(Integer forumId) {
		this.forumId = forumId;
	}

	public void setGameId(Integer gameId) {
		this.gameId = gameId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public void setUserRepliedId(Integer userRepliedId) {
		this.userRepliedId = userRepliedId;
	}

}
