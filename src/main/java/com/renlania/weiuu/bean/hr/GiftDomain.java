/*
 * Groups the data a gift-pack view may need: one gift type and its game, a list of gift types, the
 * user's own gifts, the user's wealth and a list of crawler gifts. The fields are independent and
 * unchecked, and any left unset stay null.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class GiftDomain {
	private GiftType giftType;
	private Game game;
	private List<GiftType> giftTypeList;
	/**
	 * Also holds GiftType objects, which have per-user fields such as giftCode and begindate for
	 * packs that have been received.
	 */
	private List<GiftType> myGifts;
	private UserWealth userWealth;
	private List<CrawlerGift> crawlerGiftList;
	
	public List<CrawlerGift> getCrawlerGiftList() {
		return crawlerGiftList;
	}

	public void setCrawlerGiftList(List<CrawlerGift> crawlerGiftList) {
		this.crawlerGiftList = crawlerGiftList;
	}

	public GiftType getGiftType() {
		return giftType;
	}

	public void setGiftType(GiftType giftType) {
		this.giftType = giftType;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public List<GiftType> getGiftTypeList() {
		return giftTypeList;
	}

	public void setGiftTypeList(List<GiftType> giftTypeList) {
		this.giftTypeList = giftTypeList;
	}

	public UserWealth getUserWealth() {
		return userWealth;
	}

	public void setUserWealth(UserWealth userWealth) {
		this.userWealth = userWealth;
	}
	public List<GiftType> getMyGifts() {
		return myGifts;
	}

	public void setMyGifts(List<GiftType> myGifts) {
		this.myGifts = myGifts;
	}

}
