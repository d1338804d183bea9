package com.renlania.weiuu.bean;

/**
 * 联盟礼包（旧礼包系统，本地表 T_GIFT）
 */
public class Gift {
	private String unionsid;// 联盟ID
	private String userid;
	private String id;
	private String head;// 游戏图标
	private String title;
	private String desc;// 商品列表
	private String count;// 可兑换个数
	private String info;// 礼包说明
	private String coin;// 价格
	private String apply;// 是否已领取
	private String code;// 领取码
	private String name;
	private String gold;// 需要积分
	private String status;
	private String costScore;
	private String avaiList;// 可用区服
	private String giftType;
	private String gameName;
	private int totalGiftNum;
	private long validTime;// 失效时间
	private long beginTime;// 领取时间

	public String getUnionsid() {
		return unionsid;
	}

	public void setUnionsid(String unionsid) {
		this.unionsid = unionsid;
	}

	public String getUserid() {
		return userid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public String getApply() {
		return apply;
	}

	public void setApply(String apply) {
		this.apply = apply;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCostScore() {
		return costScore;
	}

	public void setCostScore(String costScore) {
		this.costScore = costScore;
	}

	public String getAvaiList() {
		return avaiList;
	}

	public void setAvaiList(String avaiList) {
		this.avaiList = avaiList;
	}

	public String getGiftType() {
		return giftType;
	}

	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}

	public String getGameName() {
		return gameName;
	}

	public int getTotalGiftNum() {
		return totalGiftNum;
	}

	public void setTotalGiftNum(int totalGiftNum) {
		this.totalGiftNum = totalGiftNum;
	}

	public long getValidTime() {
		return validTime;
	}

	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

}
