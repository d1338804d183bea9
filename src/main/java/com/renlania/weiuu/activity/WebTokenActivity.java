package com.renlania.weiuu.activity;

import android.text.TextUtils;

import com.renlania.weiuu.bean.hr.UserInfo;

/**
 * A WebActivity for the news pages: a logged-in user's token (stored at login) is passed to the
 * page as the "token" query parameter. The "title" extra is the article's title; the bar shows
 * the section ("name").
 */
public class WebTokenActivity extends WebActivity {

	@Override
	protected String getUrl() {
		String url = super.getUrl();
		String token = new UserInfo(this).getToken();
		if (TextUtils.isEmpty(token)) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + "token=" + token;
	}
}
