/*
 * Represents one post with its game, author image, title, content, content images and creation
 * time, and turns a JSON response into a list of them. parse reads the top-level statuscode and,
 * only when it is 200, maps each element of the data array onto a new Post. gameLogo and gameId
 * are left for callers to set through their setters.
 */
package com.renlania.weiuu.bean;

import com.renlania.weiuu.utill.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Post implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String gameName;
	private String img;
	private long createTime;
	private String title;
	private String content;
	private int titleId;
	private String contentImgs;
	private String gameLogo;
	private String gameId;

	public int getTitleId() {
        return titleId;
    }


    public String getGameLogo() {
        return gameLogo;
    }


    public void setGameLogo(String gameLogo) {
        this.gameLogo = gameLogo;
    }


    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }


    public String getImg() {
		return img;
	}


	public void setImg(String img) {
		this.img = img;
	}


	public String getGameName() {
		return gameName;
	}


	public void setGameName(String gameName) {
		this.gameName = gameName;
	}


	public long getCreateTime() {
		return createTime;
	}


	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}


	/**
	 * Returns null when statuscode is not 200, and an empty list when it is 200 but data is absent
	 * or not an array. A missing or non-numeric statuscode makes getInt throw JSONException.
	 */
	public static List<Post> parse(String ret) throws JSONException{
		List<Post> mList = null;
		JSONObject object = new JSONObject(ret);
		if(object.getInt("statuscode") == 200){
			mList = new ArrayList<Post>();
			JSONArray object2 = object.optJSONArray("data");
			for(int i = 0;object2 != null && i< object2.length();i++){
				JSONObject object3 = object2.getJSONObject(i);
				Post post = new Post();
				post.setContent(object3.optString("content"));
				post.setContentImgs(object3.optString("contentImgs",""));
				// createTime arrives as a string and is converted by DateUtil.getTimestamp; a
				// missing key passes the empty string.
				post.setCreateTime(DateUtil.getTimestamp(object3.optString("createTime", "")));
				post.setGameName(object3.optString("gameName"));
				post.setImg(object3.optString("img",""));
				post.setTitle(object3.optString("title",""));
				// A missing or non-numeric titleId becomes 0.
				post.setTitleId(object3.optInt("titleId", 0));
				mList.add(post);
			}
		}
		return mList;
	}


	public String getContentImgs() {
		return contentImgs;
	}


	public void setContentImgs(String contentImgs) {
		this.contentImgs = contentImgs;
	}


	public String getGameId() {
		return gameId;
	}


	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

}
