package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 游戏评论列表
 */
public class CommentDomain {
	private List<GameComment> commentList;

}
