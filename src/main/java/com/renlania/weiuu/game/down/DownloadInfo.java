package com.renlania.weiuu.game.down;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * One game download, stored as a row of T_DOWNLOAD2 (DBController.saveBindingId,
 * DBHelper.DownloadApks.parseCursor). state holds an HttpHandler.State value; the rows use 6 and 7
 * for "installed, update" and "installed, open". handler and speed live only in memory.
 */
public class DownloadInfo {

	/** _id of the row, the same as gameId */
	private long id;
	private long gameId;
	private int state;
	private String downloadUrl;
	private String fileName;
	private String fileSavePath;
	private long progress;
	private long fileLength;
	private boolean autoResume;
	private boolean autoRename;
	private String name;
	private String pkname;
	private String img;
	private String version;
	private String point;
	private int taskScore;

	private HttpHandler<File> handler;
	/** transfer speed shown in the list, e.g. "120.5KB/s" */
	private String speed = "";

	/**
	 * The state shown for an installed game whose version differs from the recorded one: a
	 * download under way, stopped or finished (0-5) keeps its state, anything else is 6 (update).
	 */
	public static int stateWhenOutdated(int downloadState) {
		return downloadState >= 0 && downloadState <= 5 ? downloadState : 6;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getGameId() {
		return gameId;
	}

	public void setGameId(long gameId) {
		this.gameId = gameId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPkname() {
		return pkname;
	}

	public void setPkname(String pkname) {
		this.pkname = pkname;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setTaskScore(int taskScore) {
		this.taskScore = taskScore;
	}

	public HttpHandler<File> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<File> handler) {
		this.handler = handler;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}
}
