package com.renlania.weiuu.game.down;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The base callback the game lists put behind a running download. Every transfer event redraws
 * the row whose holder is in the user tag (a WeakReference to a DownloadItemViewHolder, set when
 * the row is bound), if that holder is still alive.
 */
public class DownloadRequestCallBack extends RequestCallBack<File> {

	@SuppressWarnings("unchecked")
	private void refreshListItem() {
		if (getUserTag() == null) {
			return;
		}
		WeakReference<DownloadItemViewHolder> tag = (WeakReference<DownloadItemViewHolder>) getUserTag();
		DownloadItemViewHolder holder = tag.get();
		if (holder != null) {
			holder.refresh();
		}
	}

	@Override
	public void onStart() {
		refreshListItem();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		refreshListItem();
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		refreshListItem();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		refreshListItem();
	}

	@Override
	public void onCancelled() {
		refreshListItem();
	}
}
