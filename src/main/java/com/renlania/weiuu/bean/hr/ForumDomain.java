package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 论坛帖子列表
 */
public class ForumDomain {
	private List<Forum> forumList;

}
