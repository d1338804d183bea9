package com.renlania.weiuu.bean;

/**
 * 联盟成员（本地表 T_MEMBER）
 */
public class Member {
	private String id;
	private String head;
	private String name;
	private String desc;
	private int gender;
	private String position;// 职位

	public String getId() {
		return id;
	}

	public String getHead() {
		return head;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public int getGender() {
		return gender;
	}

	public String getPosition() {
		return position;
	}

}
