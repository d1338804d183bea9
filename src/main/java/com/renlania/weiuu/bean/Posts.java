package com.renlania.weiuu.bean;

import java.util.List;

/**
 * 我的帖子列表 {statuscode, message, data}
 */
public class Posts {
	private int statuscode;
	private String message;
	private List<Post> data;

}
