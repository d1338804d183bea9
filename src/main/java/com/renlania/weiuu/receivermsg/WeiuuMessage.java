package com.renlania.weiuu.receivermsg;

/**
 * A message from messageService/feedMessage.json (data): the new-gift notice WeiuuReceiver polls for.
 * interTime is the next poll interval in seconds; gameId opens that game's gifts.
 */
public class WeiuuMessage {

	private String id;
	private String title;
	private String objectUrl;
	private String pushUrl;
	private String content;
	private String interTime;
	private String gameId;
	private String gameName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getObjectUrl() {
		return objectUrl;
	}

	public void setObjectUrl(String objectUrl) {
		this.objectUrl = objectUrl;
	}

	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getInterTime() {
		return interTime;
	}

	public void setInterTime(String interTime) {
		this.interTime = interTime;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
}
