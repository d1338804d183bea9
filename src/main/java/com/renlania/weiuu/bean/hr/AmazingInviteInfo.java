package com.renlania.weiuu.bean.hr;

/**
 * U币达人：邀请榜条目
 */
public class AmazingInviteInfo {
	private Integer id;
	private String img;
	private Integer beInviteNum;// 已邀请人数
	private String nickName;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public Integer getBeInviteNum() {
		return beInviteNum;
	}

	public String getNickName() {
		return nickName;
	}

}
