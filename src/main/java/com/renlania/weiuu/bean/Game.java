/*
 * Serializable model of one game: id, name, description, icon URL, counts, a join flag, user-icon
 * URLs and topic data. Its static parse turns a JSON list response into Game objects. parse sets
 * only some fields; packageName, packageFile, gameType, gameTopicNum and topicNum are left to the
 * setters. topicNum has two setters: setTopicNum parses a JSON string through TopicNum.parse,
 * while setTopicNum_2 stores a TopicNum that is already built.
 */
package com.renlania.weiuu.bean;

import com.renlania.weiuu.utill.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏bean
 *
 */
public class Game implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 游戏id
	 */
	private String gameId;

	/**
	 * 游戏名字
	 */
	private String name;

	/**
	 * 游戏说明
	 */
	private String sub;

	/**
	 * 游戏图标
	 */
	private String gameIcon;

	/**
	 * 对应游戏分享的微友头像
	 */
	private String[] userIcons;  // 微友图像 数组

	/**
	 * 话题数量
	 */
	private int titleNum;

	/**
	 * 好友数量
	 */
	private int unionsNum;

	/**
	 * 用户数量
	 */
	private int userNum;

	/**
	 * 游戏介绍 * 地址
	 */
	private String packageName;

	/**
	 * 游戏 apk 文件 地址
	 */
	private String packageFile;

	/**
	 * The raw int from the "isJoin" key; parse reads it with optInt, so an absent key gives 0.
	 */
	private int isJoin;

	/**
	 * The raw userList JSON text, kept next to the img URLs extracted into userIcons.
	 */
	private String uicons;
	
	/**
	 * Free-form topic text; Game.parse does not set it.
	 */
	private String gameTopicNum;
	
	private TopicNum topicNum;
	
	
	private int gameType;
	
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSub() {
		return sub;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public String[] getUserIcons() {
		return userIcons;
	}

	public void setUserIcons(String[] userIcons) {
		this.userIcons = userIcons;
	}

	/**
	 * Reads "status", unlike Games.parse, which reads "statuscode". On 200 it returns the filled
	 * list. On any other status it returns a one-element list holding an empty Game when error is
	 * 1010, and null otherwise. Callers must handle both null and that placeholder, whose fields
	 * are all null or 0.
	 */
	public static List<Game> parse(String ret) throws JSONException {
		List<Game> mList=null;
		JSONObject jb = new JSONObject(ret);
		if (jb.optInt("status")==200) {
			 mList=new ArrayList<Game>();
			// getJSONArray throws JSONException when data is absent or not an array. The opt*
			// calls below instead fall back to "" for strings and 0 for ints.
			JSONArray ja=jb.getJSONArray("data");
			for(int i=0 ; i < ja.length(); i++){
				JSONObject js= ja.getJSONObject(i);
				Game game=new Game();
				game.setGameId(js.optString("id", ""));
				game.setGameIcon(js.optString("logo", ""));
				game.setName(js.optString("app_name", ""));
				game.setSub(js.optString("description", ""));
				game.setTitleNum(js.optInt("titlenum"));
				game.setUnionsNum(js.optInt("unionsnum"));
				game.setUserNum(js.optInt("usernum"));
				game.setIsJoin(js.optInt("isJoin"));
				JSONArray jbs=js.optJSONArray("userList");
				if (jbs!=null) {
					// Reaches the same userList array again through jb.data[i] and passes its JSON
					// text to JsonUtil.getArray4Json with key "img" to get the user icon URLs.
					String  [] sUserIcons = JsonUtil.getArray4Json(jb.optJSONArray("data").
	        				optJSONObject(i).optJSONArray("userList").toString(),
	        				"img");
					game.setUserIcons(sUserIcons);
				}
				// Runs even when userIcons stayed null, storing the userList as JSON text, or ""
				// when the key is absent.
				game.setUicons(js.optString("userList"));
				mList.add(game);
			}
		}else{
			// Error 1010 yields a list with one blank Game instead of null.
			if(jb.optInt("error")==1010){
				mList=new ArrayList<Game>();
				Game game=new Game();
				mList.add(game);
			}
		}
		return mList;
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

	public String getGameTopicNum() {
		return gameTopicNum;
	}

	public void setGameTopicNum(String gameTopicNum) {
		this.gameTopicNum = gameTopicNum;
	}

	public TopicNum getTopicNum() {
		return topicNum;
	}

	public void setTopicNum(String topicNum) {
		// 	topicNum=	{"1":"美食","2":"美女","3":"测试5","5":"单身"},
		this.topicNum = TopicNum.parse(topicNum);
	}
	
	public void setTopicNum_2(TopicNum topicNum) {
		this.topicNum = topicNum;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	
}
