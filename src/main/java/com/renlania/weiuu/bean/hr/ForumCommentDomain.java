/*
 * Holds a list of forum comments as replies; the setter stores the caller's list reference
 * unchanged.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class ForumCommentDomain {
	private List<ForumComment> replyList;

	public List<ForumComment> getReplyList() {
		return replyList;
	}

	public void setReplyList(List<ForumComment> replyList) {
		this.replyList = replyList;
	}
}
