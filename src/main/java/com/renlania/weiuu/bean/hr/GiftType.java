/*
 * Describes a gift pack in three layers: its catalogue fields (codes, price, source, cost,
 * availability, status), game fields copied in for display, and per-user fields for a pack the
 * user has received. Every accessor is a direct read or write with no validation. Times and dates
 * are kept as Strings, so no format or ordering is enforced. The numeric fields are Integers that
 * stay null until set, while hasApplied is a primitive that defaults to false.
 */
package com.renlania.weiuu.bean.hr;

/**
 * 
 * 礼包类
 * 
 */
public class GiftType {
	private Integer id;
	private String createTime;// 创建时间
	private Integer createUserId;// 创建用户
	private String updateTime;// 更新时间
	private Integer updateUserId;// 更新用户
	/**
	 * A single String, so any separation of multiple codes is a convention of the callers and is
	 * not parsed here.
	 */
	private String codesList;// 兑换码列表
	/**
	 * Stored as text, so any arithmetic on or comparison of the price needs parsing by the caller.
	 */
	private String price;// 价格
	private String source;// 来源
	/**
	 * Shares its name with the class; getGiftType returns this Integer, not a GiftType object.
	 */
	private Integer giftType;// 礼包类型
	private String goodsList;// 商品列表
	private String instr;// 礼包说明
	private String name;// 礼包名称
	/**
	 * Nullable Integer; nothing in this class changes it other than setAvaiNum, so no lower bound
	 * is kept.
	 */
	private Integer avaiNum;// 可兑换个数
	private Integer avaiRange;// 使用范围
	private Integer avaiList;// 可用区服
	private Integer status;// 状态
	/**
	 * Integer, so it can be null; callers comparing it with a user's balance must handle that
	 * before unboxing.
	 */
	private Integer costScore;// 需要积分
	private String applyCondition;// 适用条件
	/**
	 * Integer with no values defined in this class; it is null until set.
	 */
	private Integer recommentStatus;// 推荐礼包只能取一次
	/* 游戏信息 */
	private String gameName;// 游戏名称
	private String gameImg;// 图标地址
	/* 礼包数量 */
	private Integer totalGiftNum;// 该游戏所拥有礼包数量
	/* 我的礼包---领取礼包 */
	private String begindate;// 领取时间
	private String endDate;// 失效时间
	private String giftCode;// 领取码
	private Integer userId;// 用户ID
	// 判断该新版本是否已领取当前礼包
	private boolean hasApplied;
	
	private String giftLogo;
	/**
	 * A single String; any list structure inside it is not interpreted by this class.
	 */
	private String installAPPs;

	public String getGiftLogo() {
		return giftLogo;
	}

	public void setGiftLogo(String giftLogo) {
		this.giftLogo = giftLogo;
	}

	public String getInstallAPPs() {
		return installAPPs;
	}

	public void setInstallAPPs(String installAPPs) {
		this.installAPPs = installAPPs;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCodesList() {
		return codesList;
	}

	public void setCodesList(String codesList) {
		this.codesList = codesList;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(String goodsList) {
		this.goodsList = goodsList;
	}

	public String getInstr() {
		return instr;
	}

	public void setInstr(String instr) {
		this.instr = instr;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getAvaiNum() {
		return avaiNum;
	}

	public void setAvaiNum(Integer avaiNum) {
		this.avaiNum = avaiNum;
	}

	public Integer getAvaiRange() {
		return avaiRange;
	}

	public void setAvaiRange(Integer avaiRange) {
		this.avaiRange = avaiRange;
	}

	public Integer getAvaiList() {
		return avaiList;
	}

	public void setAvaiList(Integer avaiList) {
		this.avaiList = avaiList;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Integer getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Integer createUserId) {
		this.createUserId = createUserId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public Integer getUpdateUserId() {
		return updateUserId;
	}

	public void setUpdateUserId(Integer updateUserId) {
		this.updateUserId = updateUserId;
	}

	public Integer getGiftType() {
		return giftType;
	}

	public void setGiftType(Integer giftType) {
		this.giftType = giftType;
	}

	public Integer getCostScore() {
		return costScore;
	}

	public void setCostScore(Integer costScore) {
		this.costScore = costScore;
	}

	public String getApplyCondition() {
		return applyCondition;
	}

	public void setApplyCondition(String applyCondition) {
		this.applyCondition = applyCondition;
	}

	public Integer getRecommentStatus() {
		return recommentStatus;
	}

	public void setRecommentStatus(Integer recommentStatus) {
		this.recommentStatus = recommentStatus;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getGameImg() {
		return gameImg;
	}

	public void setGameImg(String gameImg) {
		this.gameImg = gameImg;
	}

	public String getGiftCode() {
		return giftCode;
	}

	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public Integer getTotalGiftNum() {
		return totalGiftNum;
	}

	public void setTotalGiftNum(Integer totalGiftNum) {
		this.totalGiftNum = totalGiftNum;
	}

	public boolean isHasApplied() {
		return hasApplied;
	}

	public void setHasApplied(boolean hasApplied) {
		this.hasApplied = hasApplied;
	}

	public String getBegindate() {
		return begindate;
	}

	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}

}
