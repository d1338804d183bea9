package com.renlania.weiuu.bean;

/**
 * 登录账号（本地表 T_USER_MANAGER）
 */
public class UserManager {
	private String name;// 用户名
	private String userId;
	private String password;
	private String phone;
	private int status;
	private int auto;// 自动登录

	public UserManager() {
	}

	public UserManager(String name, String userId, String password, int status, int auto) {
		this.name = name;
		this.userId = userId;
		this.password = password;
		this.status = status;
		this.auto = auto;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAuto() {
		return auto;
	}

	public void setAuto(int auto) {
		this.auto = auto;
	}

}
