/*
 * Holds one game's catalogue record plus fields filled only for display, such as download text,
 * earned coins, follow status and gift counts. It is Serializable, so instances can be written as
 * Java object streams. Every accessor reads or writes its field directly, with no validation or
 * conversion. Integer fields start as null, while the int, long and float fields start at zero, so
 * "unset" can be told apart from a real value only for the Integer ones.
 */
package com.renlania.weiuu.bean.hr;

import java.io.Serializable;

/**
 * 
 * 游戏类
 * 
 */
public class Game implements Serializable {

	/**
	 * Fixes the serialization identity; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -3775348697625084621L;
	/**
	 * Integer, so it is null until setId is called.
	 */
	private Integer id;
	private String appName;// 游戏名称
	private String logo;// 游戏logo
	private String packageName;// 包名
	private String packageFile;// 安装文件
	private String packageSize;// 安装文件大小
	private String gameStatus;// 游戏状态,保留字段
	private String description;// 游戏描述
	private String gameCategory;// 游戏分区
	/**
	 * Being an Integer, this can also be null, and getIsJoin returns it as is; unboxing it into an
	 * int would then throw NullPointerException.
	 */
	private Integer isJoin;// 是否参与悠币，1：参与，2：不参与
	/**
	 * Primitive float, so an unset rate reads as 0.0 rather than null.
	 */
	private float payBackRate;// 支付返现比例
	private Integer minBackMoney;// 充值最小返现额度
	/**
	 * Starts at 0 explicitly, the same as the primitive default, so a game created without
	 * setTaskScore has a threshold of zero.
	 */
	private int taskScore = 0;// 游戏任务完成低于该分值不满足游戏任务，不显示游戏进度条，显示开始做任务
	/*
	 * 页面展示用到
	 */
	private String downStr;// 已下载
	/**
	 * Integer, so an unset value reads as null; no unit conversion happens on get or set.
	 */
	private Integer downloadScore;// 游戏下载得到的悠币，单位1e
	private Integer activityScore;// 游戏进行加速活动得到的悠币，单位1e
	/**
	 * A long with no unit fixed here; it reads 0 when never set, as addDate does.
	 */
	private long publishDate;// 发行时间
	/*
	 * 排序
	 */
	private Integer hpSort;// 首页上的游戏排序
	private String versionCode;// 升级版本
	/*
	 * 留言板功能
	 */
	private Integer messageId;// 当含留言板时获取留言板的id

	private String versionName;// 版本名称
	private long addDate;// 发行时间
	/**
	 * Integer, so null is a possible third state besides the two values the comment lists.
	 */
	private Integer hasBar;// 是否已经含留言板，1：含有，2：没有
	private Integer userId;
	/**
	 * As a primitive int it defaults to 0, which by the comment's encoding means not followed.
	 */
	private int attentionStatus;// 关注状态 0未关注，1已关注
	private int giftTypeNum;// 该游戏类型礼包篇数
	private Integer downloadUnreal;// 虚拟游戏下载信息下载量
	private Integer type;

	private String backMoneyDesc;//返现描述
	
	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public long getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(long publishDate) {
		this.publishDate = publishDate;
	}

	public Integer getMessageId() {
		return messageId;
	}

	public void setMessageId(Integer messageId) {
		this.messageId = messageId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getHasBar() {
		return hasBar;
	}

	public void setHasBar(Integer hasBar) {
		this.hasBar = hasBar;
	}

	public Integer getDownloadUnreal() {
		return downloadUnreal;
	}

	public void setDownloadUnreal(Integer downloadUnreal) {
		this.downloadUnreal = downloadUnreal;
	}

	public int getAttentionStatus() {
		return attentionStatus;
	}

	public void setAttentionStatus(int attentionStatus) {
		this.attentionStatus = attentionStatus;
	}

	public int getGiftTypeNum() {
		return giftTypeNum;
	}

	public void setGiftTypeNum(int giftTypeNum) {
		this.giftTypeNum = giftTypeNum;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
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

	public String getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(String packageSize) {
		this.packageSize = packageSize;
	}

	public String getGameStatus() {
		return gameStatus;
	}

	public void setGameStatus(String gameStatus) {
		this.gameStatus = gameStatus;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getAddDate() {
		return addDate;
	}

	public void setAddDate(long addDate) {
		this.addDate = addDate;
	}

	public Integer getHpSort() {
		return hpSort;
	}

	public void setHpSort(Integer hpSort) {
		this.hpSort = hpSort;
	}

	public String getGameCategory() {
		return gameCategory;
	}

	public void setGameCategory(String gameCategory) {
		this.gameCategory = gameCategory;
	}

	public Integer getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(Integer isJoin) {
		this.isJoin = isJoin;
	}

	public float getPayBackRate() {
		return payBackRate;
	}

	public void setPayBackRate(float payBackRate) {
		this.payBackRate = payBackRate;
	}
	

	public Integer getMinBackMoney() {
		return minBackMoney;
	}

	public void setMinBackMoney(Integer minBackMoney) {
		this.minBackMoney = minBackMoney;
	}

	public String getDownStr() {
		return downStr;
	}

	public void setDownStr(String downStr) {
		this.downStr = downStr;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public Integer getDownloadScore() {
		return downloadScore;
	}

	public void setDownloadScore(Integer downloadScore) {
		this.downloadScore = downloadScore;
	}

	public Integer getActivityScore() {
		return activityScore;
	}

	public void setActivityScore(Integer activityScore) {
		this.activityScore = activityScore;
	}

	public int getTaskScore() {
		return taskScore;
	}

	public void setTaskScore(int taskScore) {
		this.taskScore = taskScore;
	}

	public String getBackMoneyDesc() {
		return backMoneyDesc;
	}

	public void setBackMoneyDesc(String backMoneyDesc) {
		this.backMoneyDesc = backMoneyDesc;
	}
	
}
