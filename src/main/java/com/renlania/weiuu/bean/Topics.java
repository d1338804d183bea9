/*
 * Parses a game's topic page from JSON into a Topics holder with a Game summary, a list of Topic
 * entries, a list of member Users, a page count and an error code. parse handles the first page,
 * which carries the game object, the title list and an optional user list under data. parseMore
 * handles later pages, where data is just an array of topics. Both check the top-level status and,
 * when it is not 200, store only the error value and leave the lists null.
 */
package com.renlania.weiuu.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topics {
	// 游戏活动列表
	private List<Topic> mTopic;
	private List<User> mUser;
	private Game game;
	// 活动列表的页码
	private int pageCount;
	/**
	 * Set only on a non-200 status; stays 0 after a successful parse.
	 */
	private int error;

	public List<User> getmUser() {
		return mUser;
	}

	public void setmUser(List<User> mUser) {
		this.mUser = mUser;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<Topic> getmTopic() {
		return mTopic;
	}

	public void setmTopic(List<Topic> mTopic) {
		this.mTopic = mTopic;
	}

	public static Topics parse(String ret) throws JSONException {
		List<Topic> mList = null;
		List<User> mUser = null;
		Topics topics = new Topics();
		JSONObject object = new JSONObject(ret);
		// status must be present and numeric, otherwise getInt throws JSONException. The same
		// holds for pagenum on success and for error on failure.
		if (object.getInt("status") == 200) {
			int pageCount = object.getInt("pagenum");
			topics.setPageCount(pageCount);
			mList = new ArrayList<Topic>();
			mUser = new ArrayList<User>();
			JSONObject object2 = object.getJSONObject("data");
			// 游戏
			Game game = new Game();
			game.setTitleNum(object2.optInt("titlenum", 0));
			game.setUnionsNum(object2.optInt("societynum", 0));
			game.setUserNum(object2.optInt("usernum"));
			game.setGameIcon(object2.optString("logo"));
			game.setIsJoin(object2.optInt("isJoin"));
			game.setName(object2.optString("name"));
			game.setGameTopicNum(object2.optString("data", ""));
			game.setTopicNum(object2.optString("data", ""));
			topics.setGame(game);
			JSONArray topic = object2.optJSONArray("titlelist");
			for (int i = 0; i < topic.length(); i++) {
				JSONObject object3 = topic.getJSONObject(i);
				Topic topic2 = new Topic();
				topic2.setTid(object3.optString("id", ""));
				topic2.setTitle(object3.optString("title", ""));
				topic2.setReplayNum(object3.optInt("replynum", 0));
				topic2.setNickName(object3.optString("nickname", ""));
				// IS_TOP is stored as the topic's flag, defaulting to 0 when missing.
				topic2.setFlag(object3.optInt("IS_TOP", 0));
				topic2.setCreateAt(object3.optString("last_reply_time", ""));
				topic2.setIcon(object3.optString("img", ""));
				topic2.setUserId(object3.optString("user_id"));
				topic2.setUrl(object3.optString("content_imgs"));
				topic2.setContent(object3.optString("content"));
				mList.add(topic2);
			}
			// isNull is true both for a missing userList key and for an explicit JSON null, so
			// either case leaves mUser as an empty list instead of null.
			if(!object2.isNull("userList")){
				JSONArray jsonArray = object2.optJSONArray("userList");
				for(int i = 0;i < jsonArray.length();i++){
					JSONObject object3 = jsonArray.getJSONObject(i);
					User user = new User();
					user.setHead(object3.optString("img", ""));
					user.setNickName(object3.optString("NICK_NAME", ""));
					user.setUserId(object3.optString("USER_ID", ""));
					mUser.add(user);
				}
			}
		} else {
			// The lists stay null here, so callers must test them before use.
			topics.setError(object.getInt("error"));
		}
		topics.setmTopic(mList);
		topics.setmUser(mUser);
		return topics;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	/**
	 * Unlike parse, it fills neither the game, the users nor pageCount, so afterwards getmUser
	 * returns null, getGame returns null and getPageCount returns 0.
	 */
	public static Topics parseMore(String ret) throws JSONException {
		List<Topic> mList = null;
		Topics topics = new Topics();
		JSONObject object = new JSONObject(ret);
		if (object.getInt("status") == 200) {
			mList = new ArrayList<Topic>();
			JSONArray topic = object.optJSONArray("data");
			for (int i = 0; i < topic.length(); i++) {
				JSONObject object3 = topic.getJSONObject(i);
				Topic topic2 = new Topic();
				topic2.setTid(object3.optString("id", ""));
				topic2.setTitle(object3.optString("title", ""));
				topic2.setReplayNum(object3.optInt("replynum", 0));
				topic2.setNickName(object3.optString("nickname", ""));
				topic2.setFlag(object3.optInt("IS_TOP", 0));
				topic2.setContent(object3.optString("content", ""));
				topic2.setCreateAt(object3.optString("last_reply_time", ""));
				topic2.setIcon(object3.optString("img", ""));
				topic2.setUserId(object3.optString("user_id"));
				mList.add(topic2);
			}
		} else {
			topics.setError(object.getInt("error"));
		}
		topics.setmTopic(mList);
		return topics;
	}
}
