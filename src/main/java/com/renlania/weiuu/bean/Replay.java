package com.renlania.weiuu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子的回复（楼层）及楼层下的回复
 */
public class Replay implements Serializable {
	private static final long serialVersionUID = 1L;
	private String replyId;// 回复ID
	private String userId;
	private String nickName;
	private String head;// 头像
	private String content;
	private String contentJson;// 整条回复的json
	private long date;// 回复时间
	private String level;// 楼层
	private StringBuffer img;// 图片，逗号分隔
	private String landlordJson;// 楼层下的回复json
	private int landlordCount;// 楼层下的回复总数
	private List<Replay> landlordList;// 楼层下的部分回复

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentJson() {
		return contentJson;
	}

	public void setContentJson(String contentJson) {
		this.contentJson = contentJson;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public StringBuffer getImg() {
		return img;
	}

	public void setImg(StringBuffer img) {
		this.img = img;
	}

	public void setLandlordJson(String landlordJson) {
		this.landlordJson = landlordJson;
	}

	public int getLandlordCount() {
		return landlordCount;
	}

	public void setLandlordCount(int landlordCount) {
		this.landlordCount = landlordCount;
	}

	public List<Replay> getLandlordList() {
		return landlordList;
	}

	public void setLandlordList(List<Replay> landlordList) {
		this.landlordList = landlordList;
	}

}
