package com.renlania.weiuu.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟（本地表 T_UNIONS）
 */
public class Union {
	private int id;
	private String name;
	private String logo;
	private String desc;
	private int level;
	private int ownerId;// 盟主
	private int addCheck;// 加入是否需要审核
	private int memberCount;
	private int status;
	private int createUserId;
	private String createTime;
	private String members;// 成员（json数组文本）
	private String games;// 游戏（json数组文本）
	private String gifts;// 礼包（json数组文本）
	private boolean join;// 是否已加入

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public int getAddCheck() {
		return addCheck;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getStatus() {
		return status;
	}

	public int getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public String getGames() {
		return games;
	}

	public void setGames(String games) {
		this.games = games;
	}

	public String getGifts() {
		return gifts;
	}

	public void setGifts(String gifts) {
		this.gifts = gifts;
	}

	public boolean isJoin() {
		return join;
	}

	public void setJoin(boolean join) {
		this.join = join;
	}

	/**
	 * Reads data.unions (list requests) or data.union (one union) of a 200 reply; returns null
	 * for any other status.
	 */
	public static List<Union> parse(String ret) throws JSONException {
		List<Union> mList = null;
		JSONObject object = new JSONObject(ret);
		if (object.optInt("statuscode") == 200) {
			mList = new ArrayList<Union>();
			JSONObject data = object.getJSONObject("data");
			JSONArray array = data.optJSONArray("unions");
			if (array == null) {
				array = new JSONArray();
				array.put(data.getJSONObject("union"));
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject js = array.getJSONObject(i);
				Union union = new Union();
				union.setId(js.optInt("id"));
				union.setName(js.optString("name"));
				union.setLogo(js.optString("logo"));
				union.setDesc(js.optString("desc"));
				union.setLevel(js.optInt("level"));
				union.setOwnerId(js.optInt("ownerId"));
				union.addCheck = js.optInt("addCheck");
				union.setMemberCount(js.optInt("memberCount"));
				union.status = js.optInt("status");
				union.setCreateUserId(js.optInt("createUserId"));
				union.setCreateTime(js.optString("createTime"));
				union.setMembers(js.optString("members"));
				union.setGames(js.optString("games"));
				union.setGifts(js.optString("gifts"));
				union.setJoin(js.optBoolean("isJoin"));
				mList.add(union);
			}
		}
		return mList;
	}

}
