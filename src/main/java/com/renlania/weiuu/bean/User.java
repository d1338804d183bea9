package com.renlania.weiuu.bean;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 当前用户（也存于xUtils数据库表User，见MyApplication.exitLogin）
 */
@Table(name = "User")
public class User implements Serializable {
	@Transient
	private static final long serialVersionUID = 1L;
	private int id;// 数据库主键
	private String userId;// 用户ID
	private String uuId;// 微游号
	private String userName;// 用户名
	private String nickName;// 昵称
	private String head;// 头像
	private String sign;// 签名
	private int gender;// 性别 0女 1男
	private int age;// 年龄
	private String job;// 职业
	private String hobby;// 爱好
	private String haunted;// 出没地
	private String bg;// 背景图
	private String gameIcon;
	private String unionIcon;
	private String phone;
	private String qq;
	private String email;
	private String zfb;// 支付宝
	private String jifen;// 积分
	private String pointsCount;
	private int isAutoLogin;// 自动登录 1是 0否

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUuId() {
		return uuId;
	}

	public void setUuId(String uuId) {
		this.uuId = uuId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getHaunted() {
		return haunted;
	}

	public void setHaunted(String haunted) {
		this.haunted = haunted;
	}

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public String getUnionIcon() {
		return unionIcon;
	}

	public void setUnionIcon(String unionIcon) {
		this.unionIcon = unionIcon;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getZfb() {
		return zfb;
	}

	public void setZfb(String zfb) {
		this.zfb = zfb;
	}

	public String getJifen() {
		return jifen;
	}

	public String getPointsCount() {
		return pointsCount;
	}

	public void setIsAutoLogin(int isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

}
