/*
 * Holds a user's forum stats (followed games, bar age, level, current and maximum experience,
 * nickname, sign-in flag) and builds one from a JSON object whose keys match the field names. It
 * is serializable, and parse is its only logic.
 */
package com.renlania.weiuu.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicNum implements Serializable{
	
	private static final long serialVersionUID = 8155561765304800224L;
	
	private int follow;// 关注游戏
	private int tBar;// 吧龄
	private int grade;// 等级
	private int experience;// 当前经验
	private String nick;// 昵称
	private boolean sign;// 是否签到
	private int maxExperience;// 最大经验值
	public int getFollow() {
		return follow;
	}
	public void setFollow(int follow) {
		this.follow = follow;
	}
	public int gettBar() {
		return tBar;
	}
	public void settBar(int tBar) {
		this.tBar = tBar;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public int getExperience() {
		return experience;
	}
	public void setExperience(int experience) {
		this.experience = experience;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public boolean isSign() {
		return sign;
	}
	public void setSign(boolean sign) {
		this.sign = sign;
	}

	/**
	 * Returns null for null or empty input. If the text is not valid JSON, the exception is
	 * printed and the already created object is returned with every field at its default (0, false
	 * or null).
	 */
	public static TopicNum parse(String ret){
		TopicNum topicNum = null;
		if(!TextUtils.isEmpty(ret)){
			try {
				topicNum = new TopicNum();
				JSONObject object = new JSONObject(ret);
				topicNum.setFollow(object.optInt("follow"));			
				topicNum.settBar(object.optInt("tBar"));
				topicNum.setGrade(object.optInt("grade"));
				topicNum.setNick(object.optString("nick", ""));
				topicNum.setExperience(object.optInt("experience"));
				// Only the value 1 counts as signed in: 1 gives true, while 0, 2 or a missing key
				// give false.
				topicNum.setSign(object.optInt("sign") == 1 ? true:false);
				topicNum.setMaxExperience(object.optInt("maxExperience"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return topicNum;
	}
	public int getMaxExperience() {
		return maxExperience;
	}
	public void setMaxExperience(int maxExperience) {
		this.maxExperience = maxExperience;
	}
}
