package com.renlania.weiuu.bean.hr;

/**
 * 修改头像请求
 */
public class UserinfoSend {
	private Integer id;
	private String username;
	private String img;// base64

	public void setId(Integer id) {
		this.id = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
