package com.renlania.weiuu.bean.hr;

import java.io.Serializable;

/**
 * 广告
 */
public class AD implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private Integer seatId;// 广告位
	private String name;
	private String description;
	private int redirectType;// 1游戏礼包 2礼包详情 3无 4网页
	private int redirectId;// 跳转的游戏或礼包ID
	private String url;
	private String img;
	private String bigImg;
	private String tinyImg;
	private String createTime;

	public Integer getId() {
		return id;
	}

	public Integer getSeatId() {
		return seatId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getRedirectType() {
		return redirectType;
	}

	public int getRedirectId() {
		return redirectId;
	}

	public String getUrl() {
		return url;
	}

	public String getImg() {
		return img;
	}

	public String getBigImg() {
		return bigImg;
	}

	public String getTinyImg() {
		return tinyImg;
	}

	public String getCreateTime() {
		return createTime;
	}

}
