/*
 * Serializable flat record for one game entry, with fields close to Game's. The title and
 * description use other names, userIcons is a single String rather than an array, and type is a
 * String. Topic data is kept both as a TopicNum and as raw JSON in topicNumJson. There is no
 * parsing logic, and every field is set only through its setter. The int counts and isJoin read 0
 * until set.
 */
package com.renlania.weiuu.bean;

import java.io.Serializable;

public class GameList implements Serializable{

	private static final long serialVersionUID = 1L;
	private String gameId;
	private String gameTitle;
	private String gameDescr;
	private String gameIcon;
	private String userIcons;
	private String packageName;
	private String packageFile;
	private int titleNum;
	private int unionsNum;
	private int userNum;
	private int isJoin;
	private String uicons;
	private TopicNum topicNum;
	/**
	 * Stored apart from topicNum; setting one does not build or update the other.
	 */
	private String topicNumJson;
	private String type;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getUserNum() {
		return userNum;
	}
	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}
	public int getUnionsNum() {
		return unionsNum;
	}
	public void setUnionsNum(int unionsNum) {
		this.unionsNum = unionsNum;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getPackageFile() {
		return packageFile;
	}
	public void setPackageFile(String packageFile) {
		this.packageFile = packageFile;
	}
	public int getTitleNum() {
		return titleNum;
	}
	public void setTitleNum(int titleNum) {
		this.titleNum = titleNum;
	}
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public String getGameTitle() {
		return gameTitle;
	}
	public void setGameTitle(String gameTitle) {
		this.gameTitle = gameTitle;
	}
	public String getGameDescr() {
		return gameDescr;
	}
	public void setGameDescr(String gameDescr) {
		this.gameDescr = gameDescr;
	}
	public String getGameIcon() {
		return gameIcon;
	}
	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}
	public String getUserIcons() {
		return userIcons;
	}
	public void setUserIcons(String userIcons) {
		this.userIcons = userIcons;
	}
	public int getIsJoin() {
		return isJoin;
	}
	public void setIsJoin(int isJoin) {
		this.isJoin = isJoin;
	}
	public String getUicons() {
		return uicons;
	}
	public void setUicons(String uicons) {
		this.uicons = uicons;
	}
	public TopicNum getTopicNum() {
		return topicNum;
	}
	public void setTopicNum(TopicNum topicNum) {
		this.topicNum = topicNum;
	}
	public String getTopicNumJson() {
		return topicNumJson;
	}
	public void setTopicNumJson(String topicNumJson) {
		this.topicNumJson = topicNumJson;
	}
	
	
}
