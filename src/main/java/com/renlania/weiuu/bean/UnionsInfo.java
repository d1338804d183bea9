/*
 * Holds a guild's details (id, member count, games, gift total, level, gold coins, members,
 * description, notice, creation time) plus whether the current user has signed in, all kept as
 * strings. It can be built empty, from twelve values, or by parse. parse reads hasSigned at the
 * top level and everything else from the nested union object.
 */
package com.renlania.weiuu.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionsInfo {
	// 联盟Id
	private String id;
	// 联盟成员数量
	private String count;
	// 游戏Url
	private String gameUrl;
	// 礼物
	private String gift;
	// 等级
	private String level;
	// 金币
	private String coins;
	// VIP成员数量
	private String vipCount;
	// VIp照片
	private String vipsUrl;
	// 描述
	private String desc;
	// 联盟通知
	private String notice;
	// 联盟创建时间
	private String createtiem;
	// 是否签到
	private String isSign;
	/**
	 * Every field stays null until a setter or parse fills it.
	 */
	public UnionsInfo() {
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public String getVipCount() {
		return vipCount;
	}

	public void setVipCount(String vipCount) {
		this.vipCount = vipCount;
	}

	public String getVipsUrl() {
		return vipsUrl;
	}

	public void setVipsUrl(String vipsUrl) {
		this.vipsUrl = vipsUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getCreatetiem() {
		return createtiem;
	}

	public void setCreatetiem(String createtiem) {
		this.createtiem = createtiem;
	}

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}

	/**
	 * Assigns its twelve arguments to the fields of the same names in declaration order; nothing
	 * is validated or defaulted.
	 */
	public UnionsInfo(String id, String count, String gameUrl, String gift,
			String level, String coins, String vipCount, String vipsUrl,
			String desc, String notice, String createtiem, String isSign) {
		super();
		this.id = id;
		this.count = count;
		this.gameUrl = gameUrl;
		this.gift = gift;
		this.level = level;
		this.coins = coins;
		this.vipCount = vipCount;
		this.vipsUrl = vipsUrl;
		this.desc = desc;
		this.notice = notice;
		this.createtiem = createtiem;
		this.isSign = isSign;
	}

	/**
	 * Checks no status code. A missing union object, games array or members array throws
	 * JSONException, while other missing keys become empty strings through optString.
	 */
	public static UnionsInfo parse(String ret) throws JSONException{
		UnionsInfo unionsInfo = new UnionsInfo();
		JSONObject object = new JSONObject(ret);
		unionsInfo.setIsSign(object.optString("hasSigned"));
		JSONObject union = object.getJSONObject("union");
		unionsInfo.setId(union.optString("id"));
		unionsInfo.setCount(union.optString("memberCount"));
		// The games array is kept as its compact JSON text; for example, two entries become a
		// string starting with [{ that callers must parse again. members is kept the same way
		// below.
		unionsInfo.setGameUrl(union.getJSONArray("games").toString());
		unionsInfo.setGift(union.optString("totalGift"));
		unionsInfo.setLevel(union.optString("level"));
		unionsInfo.setCoins(union.optString("goldCoin"));
		unionsInfo.setVipCount(union.optString("memberCount"));
		unionsInfo.setVipsUrl(union.getJSONArray("members").toString());
		unionsInfo.setDesc(union.optString("desc"));
		unionsInfo.setNotice(union.optString("notice"));
		unionsInfo.setCreatetiem(union.optString("createTime"));
		return unionsInfo;
		
	}
}
