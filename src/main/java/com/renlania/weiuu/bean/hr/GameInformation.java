package com.renlania.weiuu.bean.hr;

/**
 * 游戏资讯
 */
public class GameInformation {
	private Integer id;
	private String title;
	private String content;// 类型1、2时为图片地址，逗号分隔
	private int contentType;// 0文字 1图集 2视频
	private String source;// 来源
	private Integer isRecomment;// 1推荐
	private long updateTime;
	private Integer readingCount;// 阅读数

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getContentType() {
		return contentType;
	}

	public String getSource() {
		return source;
	}

	public Integer getIsRecomment() {
		return isRecomment;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public Integer getReadingCount() {
		return readingCount;
	}

}
