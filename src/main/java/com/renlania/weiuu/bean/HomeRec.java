/*
 * Holds one home-page recommended post as a plain serializable value: image, title, author
 * nickname and id, reply count, last reply time, game id, and flags for pinning, visibility and
 * review status. It has no logic; each field is read and written only through its getter and
 * setter, and any parsing that fills it happens elsewhere.
 */
package com.renlania.weiuu.bean;

import java.io.Serializable;

/***
 * 首页推荐对象
 */
public class HomeRec implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class;
	 * changing it makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String img;// 截距图片
	private String title;// 标题
	private String nickName;// 用户昵称
	/**
	 * Numeric fields use boxed types, so a value that was never set stays null instead of 0, and
	 * callers must check for null before unboxing.
	 */
	private Integer replynum;// 回复数量
	private Integer id;// 标题id
	private Long last_reply_time;// 最近回复时间
	private Integer user_id;// 用户ID
	private Integer gameId;// 游戏ID

	private Integer is_TOP;
	private Integer is_OPEN;// 帖子是否公开
	private Integer is_STATUS;// 帖子是否审核通过
	private Long top_TIME;
	
	public Long getLast_reply_time() {
		return last_reply_time;
	}

	public void setLast_reply_time(Long last_reply_time) {
		this.last_reply_time = last_reply_time;
	}

	public Integer getUser_id() {
		return user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}

	public Integer getIs_TOP() {
		return is_TOP;
	}

	public void setIs_TOP(Integer is_TOP) {
		this.is_TOP = is_TOP;
	}

	public Integer getIs_OPEN() {
		return is_OPEN;
	}

	public void setIs_OPEN(Integer is_OPEN) {
		this.is_OPEN = is_OPEN;
	}

	public Integer getIs_STATUS() {
		return is_STATUS;
	}

	public void setIs_STATUS(Integer is_STATUS) {
		this.is_STATUS = is_STATUS;
	}

	public Long getTop_TIME() {
		return top_TIME;
	}

	public void setTop_TIME(Long top_TIME) {
		this.top_TIME = top_TIME;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public Integer getReplynum() {
		return replynum;
	}

	public void setReplynum(Integer replynum) {
		this.replynum = replynum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public Integer getGameId() {
		return gameId;
	}

	public void setGameId(Integer gameId) {
		this.gameId = gameId;
	}

}
