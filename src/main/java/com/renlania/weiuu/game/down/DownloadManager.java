package com.renlania.weiuu.game.down;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.renlania.weiuu.db.DBController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The game downloads: every row of T_DOWNLOAD2 (kept through DBController, one row per gameId),
 * and for a running transfer its xUtils HttpHandler. Each transfer reports to a ManagerCallBack,
 * which keeps the DownloadInfo and its row up to date and passes the event on to the screen's own
 * callback (setBaseCallBack). DownloadService holds the single instance.
 */
public class DownloadManager {

	private List<DownloadInfo> downloadInfoList;

	private DBController db;

	private HttpUtils http;

	DownloadManager(Context appContext) {
		db = DBController.getInstance(appContext);
		http = new HttpUtils();
		downloadInfoList = db.findAllDownloadApp();
		if (downloadInfoList == null) {
			downloadInfoList = new ArrayList<DownloadInfo>();
		}
		for (DownloadInfo downloadInfo : downloadInfoList) {
			downloadInfo.setId(downloadInfo.getGameId());
			// No transfer outlives the process: a row left waiting or loading is now paused.
			if (isRunning(downloadInfo.getState())) {
				downloadInfo.setState(HttpHandler.State.CANCELLED.value());
			}
		}
	}

	private static boolean isRunning(int state) {
		return state == HttpHandler.State.WAITING.value() || state == HttpHandler.State.STARTED.value()
				|| state == HttpHandler.State.LOADING.value();
	}

	/** The download of this game, or null when there is none. */
	public DownloadInfo getDownloadInfo(long gameId) {
		for (DownloadInfo downloadInfo : downloadInfoList) {
			if (downloadInfo.getGameId() == gameId) {
				return downloadInfo;
			}
		}
		return null;
	}

	/** The download whose package name is pkgName, or null when there is none. */
	public DownloadInfo getDownloadInfoForPKGName(String pkgName) {
		for (DownloadInfo downloadInfo : downloadInfoList) {
			if (pkgName.equals(downloadInfo.getPkname())) {
				return downloadInfo;
			}
		}
		return null;
	}

	/**
	 * Starts downloading url to target and records it. An earlier download of the same game is
	 * cancelled and replaced. callback may be null.
	 */
	public void addNewDownload(long gameId, String name, String pkgName, String img, String url, String fileName,
			String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callback) throws DbException {
		DownloadInfo old = getDownloadInfo(gameId);
		if (old != null) {
			downloadInfoList.remove(old);
			if (old.getHandler() != null) {
				old.getHandler().cancel();
			}
		}
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setId(gameId);
		downloadInfo.setGameId(gameId);
		downloadInfo.setName(name);
		downloadInfo.setPkname(pkgName);
		downloadInfo.setImg(img);
		downloadInfo.setDownloadUrl(url);
		downloadInfo.setFileName(fileName);
		downloadInfo.setFileSavePath(target);
		downloadInfo.setAutoResume(autoResume);
		downloadInfo.setAutoRename(autoRename);
		downloadInfo.setState(HttpHandler.State.WAITING.value());
		downloadInfoList.add(downloadInfo);
		HttpHandler<File> handler = http.download(url, target, autoResume, autoRename,
				new ManagerCallBack(downloadInfo, callback));
		downloadInfo.setHandler(handler);
		db.saveBindingId(downloadInfo);
	}

	/** Starts the transfer again into the same file (resuming it when autoResume is set). */
	public void resumeDownload(DownloadInfo downloadInfo, RequestCallBack<File> callback) throws DbException {
		downloadInfo.setState(HttpHandler.State.WAITING.value());
		HttpHandler<File> handler = http.download(downloadInfo.getDownloadUrl(), downloadInfo.getFileSavePath(),
				downloadInfo.isAutoResume(), downloadInfo.isAutoRename(), new ManagerCallBack(downloadInfo, callback));
		downloadInfo.setHandler(handler);
		db.saveOrUpdate(downloadInfo);
	}

	/** Cancels the transfer; the download stays listed as paused. */
	public void stopDownload(DownloadInfo downloadInfo) throws DbException {
		HttpHandler<File> handler = downloadInfo.getHandler();
		if (handler != null) {
			handler.cancel();
		}
		downloadInfo.setState(HttpHandler.State.CANCELLED.value());
		db.saveOrUpdate(downloadInfo);
	}

	/** Cancels the transfer and forgets the download, row included. The file stays. */
	public void removeDownload(DownloadInfo downloadInfo) throws DbException {
		DownloadInfo listed = getDownloadInfo(downloadInfo.getGameId());
		if (listed != null) {
			downloadInfoList.remove(listed);
			if (listed.getHandler() != null) {
				listed.getHandler().cancel();
			}
		}
		db.delete(downloadInfo);
	}

	/** Cancels every running transfer and stores all downloads. */
	public void stopAllDownload() throws DbException {
		for (DownloadInfo downloadInfo : downloadInfoList) {
			if (isRunning(downloadInfo.getState())) {
				if (downloadInfo.getHandler() != null) {
					downloadInfo.getHandler().cancel();
				}
				downloadInfo.setState(HttpHandler.State.CANCELLED.value());
			}
		}
		db.saveOrUpdateAll(downloadInfoList);
	}

	/** Writes the state and progress of every download to T_DOWNLOAD2. */
	public void backupDownloadInfoList() throws DbException {
		db.saveOrUpdateAll(downloadInfoList);
	}

	/**
	 * The callback every transfer reports to. It updates the DownloadInfo (state, progress, length,
	 * speed) and its row, then hands the event and its own user tag to the base callback, which the
	 * screens replace when they rebind a row.
	 */
	public class ManagerCallBack extends RequestCallBack<File> {
		private DownloadInfo downloadInfo;
		private RequestCallBack<File> baseCallBack;
		private long lastTime;
		private long lastProgress;

		private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
			this.downloadInfo = downloadInfo;
			this.baseCallBack = baseCallBack;
		}

		public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
			this.baseCallBack = baseCallBack;
		}

		/** A removed or replaced download is not written back. */
		private void save(int state) {
			downloadInfo.setState(state);
			if (downloadInfoList.contains(downloadInfo)) {
				db.saveOrUpdate(downloadInfo);
			}
		}

		@Override
		public void onStart() {
			lastTime = System.currentTimeMillis();
			lastProgress = downloadInfo.getProgress();
			save(HttpHandler.State.STARTED.value());
			if (baseCallBack != null) {
				baseCallBack.setUserTag(getUserTag());
				baseCallBack.onStart();
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			long now = System.currentTimeMillis();
			if (now > lastTime) {
				// bytes since the last report per elapsed second, e.g. 61440 bytes in 500 ms is 120.0KB/s
				float bytesPerSecond = (current - lastProgress) * 1000f / (now - lastTime);
				downloadInfo.setSpeed(String.format("%.1fKB/s", bytesPerSecond / 1024f));
				lastTime = now;
				lastProgress = current;
			}
			downloadInfo.setFileLength(total);
			downloadInfo.setProgress(current);
			save(HttpHandler.State.LOADING.value());
			if (baseCallBack != null) {
				baseCallBack.setUserTag(getUserTag());
				baseCallBack.onLoading(total, current, isUploading);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// progress is reported at most once a second, so the last bytes come only with the file
			downloadInfo.setProgress(responseInfo.result.length());
			downloadInfo.setFileLength(responseInfo.result.length());
			downloadInfo.setSpeed("");
			save(HttpHandler.State.SUCCESS.value());
			if (baseCallBack != null) {
				baseCallBack.setUserTag(getUserTag());
				baseCallBack.onSuccess(responseInfo);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			downloadInfo.setSpeed("");
			save(HttpHandler.State.FAILURE.value());
			if (baseCallBack != null) {
				baseCallBack.setUserTag(getUserTag());
				baseCallBack.onFailure(error, msg);
			}
		}

		@Override
		public void onCancelled() {
			downloadInfo.setSpeed("");
			save(HttpHandler.State.CANCELLED.value());
			if (baseCallBack != null) {
				baseCallBack.setUserTag(getUserTag());
				baseCallBack.onCancelled();
			}
		}
	}
}
