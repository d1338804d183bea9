/*
 * Serializable pair of a user id and an image string, with plain accessors and no logic.
 */
package com.renlania.weiuu.bean;

import java.io.Serializable;

public class UserList implements Serializable{

	private static final long serialVersionUID = 1L;

	private String USER_ID;
	private String img;
	
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
}
