/*
 * Wraps the result of parsing a game list response: the list of Game objects, or an error code
 * when the server reports failure. parse logs the raw response and reads "statuscode". On 200 it
 * builds one Game per data element, with the same fields as Game.parse plus gameType and the
 * element's "data" text as gameTopicNum.
 */
package com.renlania.weiuu.bean;

import com.renlania.weiuu.utill.JsonUtil;
import com.renlania.weiuu.utill.WeiUULog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏集合
 * 
 */
public class Games {

	private static final String TAG = "Games";
	private int error;
	private List<Game> games;
	
	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public List<Game> getGames() {
		return games;
	}

	public void setGames(List<Game> games) {
		this.games = games;
	}

	/**
	 * Always returns a Games object. On success error stays 0 and games holds the list. On any
	 * other status games is null and error takes the optInt value, which is 0 when absent. An
	 * absent statuscode or data throws JSONException.
	 */
	public static Games parse(String ret) throws JSONException {
		WeiUULog.d(TAG, ret);
		List<Game> mList = null;
		Games games = new Games();
		JSONObject jb = new JSONObject(ret);
		if (jb.getInt("statuscode")==200) {
			mList = new ArrayList<Game>();
			JSONArray ja = jb.getJSONArray("data");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jObject = ja.getJSONObject(i);
				Game game = new Game();
				game.setGameId(jObject.optString("id", ""));
				game.setGameIcon(jObject.optString("logo", ""));
				game.setName(jObject.optString("app_name", ""));
				game.setSub(jObject.optString("description", ""));
				game.setTitleNum(jObject.optInt("titlenum"));
				game.setUnionsNum(jObject.optInt("unionsnum"));
				game.setUserNum(jObject.optInt("usernum"));
				game.setIsJoin(jObject.optInt("isJoin"));
				JSONArray jbs = jObject.optJSONArray("userList");
				if (jbs != null) {
					// The userList array's JSON text goes to JsonUtil.getArray4Json with key "img"
					// to get the user icon URLs.
					String[] sUserIcons = JsonUtil.getArray4Json(jObject
							.optJSONArray("userList").toString(), "img");
					game.setUserIcons(sUserIcons);
				}
				game.setUicons(jObject.optString("userList"));
				game.setGameType(jObject.optInt("gameType"));
				// The element's own "data" key read as text, or "" when absent.
				game.setGameTopicNum(jObject.optString("data", ""));
				mList.add(game);
			}
		}else{
			int error=jb.optInt("error");
			games.setError(error);
		}
		games.setGames(mList);
		return games;
	}

}
