/*
 * Holds a user's forum profile summary (nickname, level, bar age, current and maximum experience,
 * sign-in state, followed games) as strings. TopicNum keeps the same seven values as numbers and a
 * boolean. This class is a serializable bean with no parsing or logic of its own.
 */
package com.renlania.weiuu.bean;

import java.io.Serializable;

public class PostDetail implements Serializable{

	/**
	 * Fixed so serialized instances stay compatible across builds of the class.
	 */
	private static final long serialVersionUID = 1L;
	
	private String nick;// 昵称
	private String grade;// 等级
	private String tBar;// 吧龄
	private String maxExperience; // 经验最大值
	private String sign;// 是否签到
	private String experience;// 当前经验
	private String follow;// 关注游戏
	
	
	public String getGrade() {
		return grade;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getMaxExperience() {
		return maxExperience;
	}
	public void setMaxExperience(String maxExperience) {
		this.maxExperience = maxExperience;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String gettBar() {
		return tBar;
	}
	public void settBar(String tBar) {
		this.tBar = tBar;
	}
	public String getExperience() {
		return experience;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public String getFollow() {
		return follow;
	}
	public void setFollow(String follow) {
		this.follow = follow;
	}
	
}
