/*
 * Plain holder for one diary entry: title and data strings, counts for pictures, zan and replies,
 * an id, a user name, and two Bitmaps for the user icon and an image. Unlike the other beans it is
 * not Serializable. It holds decoded Bitmap objects rather than URLs, so an instance keeps its
 * images in memory for as long as it is referenced.
 */
package com.renlania.weiuu.bean;

import android.graphics.Bitmap;

/**
 * 微观测点的bean
 * 
 */
public class DiaryBean {
	private String diary_title;
	private String diary_data;
	/**
	 * The three count fields and diary_id are ints that read 0 until set.
	 */
	private int diary_pic_num;
	private int diary_user_zan_num;
	private int diary_user_reply_num;
	private Bitmap diary_user_ico;
	private int diary_id;
	private Bitmap diary_img;
	private String diary_user_name;

	public String getDiary_title() {
		return diary_title;
	}

	public void setDiary_title(String diary_title) {
		this.diary_title = diary_title;
	}

	public String getDiary_data() {
		return diary_data;
	}

	public void setDiary_data(String diary_data) {
		this.diary_data = diary_data;
	}

	public int getDiary_pic_num() {
		return diary_pic_num;
	}

	public void setDiary_pic_num(int diary_pic_num) {
		this.diary_pic_num = diary_pic_num;
	}

	public int getDiary_user_zan_num() {
		return diary_user_zan_num;
	}

	public void setDiary_user_zan_num(int diary_user_zan_num) {
		this.diary_user_zan_num = diary_user_zan_num;
	}

	public int getDiary_user_reply_num() {
		return diary_user_reply_num;
	}

	public void setDiary_user_reply_num(int diary_user_reply_num) {
		this.diary_user_reply_num = diary_user_reply_num;
	}

	public Bitmap getDiary_user_ico() {
		return diary_user_ico;
	}

	public void setDiary_user_ico(Bitmap diary_user_ico) {
		this.diary_user_ico = diary_user_ico;
	}

	public int getDiary_id() {
		return diary_id;
	}

	public void setDiary_id(int diary_id) {
		this.diary_id = diary_id;
	}

	public Bitmap getDiary_img() {
		return diary_img;
	}

	public void setDiary_img(Bitmap diary_img) {
		this.diary_img = diary_img;
	}

	public String getDiary_user_name() {
		return diary_user_name;
	}

	public void setDiary_user_name(String diary_user_name) {
		this.diary_user_name = diary_user_name;
	}
}
