/*
 * Click handler holding a context, game id and download URL; its click checks the URL and returns
 * at once when it is null or empty.
 */
package com.renlania.weiuu.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public class DownloadBrowserClickListener implements View.OnClickListener {
	private String url;
	private Context context;
	private long gameId;

	public DownloadBrowserClickListener(Context context, long gameId, String url) {
		this.context = context;
		this.url = url;
		this.gameId = gameId;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
	}

}
