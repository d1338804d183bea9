package com.renlania.weiuu.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只关心状态的接口返回 {statuscode, message}
 */
public class ResponseData {
	private int statuscode;
	private String message;

	public static ResponseData parse(String ret) throws JSONException {
		JSONObject object = new JSONObject(ret);
		ResponseData data = new ResponseData();
		data.statuscode = object.optInt("statuscode");
		data.message = object.optString("message");
		return data;
	}

	@Override
	public String toString() {
		return "statuscode: " + statuscode + " message: " + message;
	}

}
