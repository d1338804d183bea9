/*
 * Parses a paged reply list from a JSON response into Replay objects plus the totalCount figure.
 * parse logs the raw text and checks statuscode. Only on 200 does it walk data.replyList, copying
 * each entry's fields and keeping the entry's own JSON text for later use.
 */
package com.renlania.weiuu.bean;

import com.renlania.weiuu.utill.WeiUULog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Replys{
	//回复List集合
	private List<Replay> mReplays;
	//回复总数
	private int pageCount;
	
	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<Replay> getmReplays() {
		return mReplays;
	}

	public void setmReplays(List<Replay> mReplays) {
		this.mReplays = mReplays;
	}

	public static Replys parse(String ret) throws JSONException{
		List<Replay> mList = null;
		JSONObject object = new JSONObject(ret);
		WeiUULog.i("Replys", ret);
		// optInt turns a missing or non-numeric statuscode into 0, so such a response yields a
		// Replys with a null list and pageCount 0 rather than an exception.
		int flag = object.optInt("statuscode");
		Replys replys = new Replys();
		if(flag == 200){
			int pageCount = object.getInt("totalCount");
			replys.setPageCount(pageCount);
			JSONObject vJsonObject = object.getJSONObject("data");
			mList = new ArrayList<Replay>();
			JSONArray array = vJsonObject.getJSONArray("replyList");
			for(int i = 0;i<array.length();i++){
				JSONObject object2 = array.getJSONObject(i);
				Replay replay = new Replay();
				// The full entry text is kept alongside the extracted fields.
				replay.setContentJson(object2.toString());
				replay.setReplyId(object2.optString("id", ""));
				replay.setContent(object2.optString("content",""));
				replay.setDate(object2.optLong("createTime"));
				replay.setHead(object2.optString("img", ""));
				replay.setNickName(object2.optString("nickName", ""));
				replay.setLevel(object2.optString("level"));
				StringBuffer img = new StringBuffer();
				replay.setImg(img.append(object2.optString("contentImg", "")));
				mList.add(replay);
			}
		}
		replys.setmReplays(mList);
		return replys;
	}
}
