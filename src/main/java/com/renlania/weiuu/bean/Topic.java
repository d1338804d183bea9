package com.renlania.weiuu.bean;

import com.renlania.weiuu.utill.DateUtil;

/**
 * 话题（本地表 T_TOPIC）
 */
public class Topic {
	private String tid;// 话题ID
	private String title;
	private int replayNum;// 回复数
	private String nickName;
	private String userId;
	private String icon;// 头像
	private int flag;// 是否置顶
	private String url;// 内容图片
	private String content;
	private String createAt;// 最后回复时间

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getReplayNum() {
		return replayNum;
	}

	public void setReplayNum(int replayNum) {
		this.replayNum = replayNum;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	/** 时间戳转为显示用的时间 */
	public void setCreateAt(long createAt) {
		this.createAt = DateUtil.converTime(createAt);
	}

}
