/*
 * Collects the home page content: ad images, a game list, three gift-pack lists (latest, hot and
 * recommended), app names, and two lists of games that have gifts. The fields are independent
 * references set by callers, so any unset list is null rather than empty.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 
 * 首页图片信息BO
 * 
 */
public class HomeDomain {
	private List<AD> adList;// 广告区图片
	private List<Game> gameList;// 游戏列表
	private List<GiftType> lastestGift;// 最新一周礼包
	private List<GiftType> hotGift;// 热门礼包
	private List<GiftType> recommendGift;// 推荐礼包
	/**
	 * One String, not a list, so multiple names would have to be joined by the caller.
	 */
	private String appNames;// app名称
	private List<Game> hotGameGifts;//热门游戏有礼包
	/**
	 * Holds Game objects, like hotGameGifts, rather than GiftType entries as the other gift lists
	 * do.
	 */
	private List<Game> recommentGameGifts;
	

	public String getAppNames() {
		return appNames;
	}

	public void setAppNames(String appNames) {
		this.appNames = appNames;
	}

	public List<Game> getHotGameGifts() {
		return hotGameGifts;
	}

	public void setHotGameGifts(List<Game> hotGameGifts) {
		this.hotGameGifts = hotGameGifts;
	}

	public List<Game> getRecommentGameGifts() {
		return recommentGameGifts;
	}

	public void setRecommentGameGifts(List<Game> recommentGameGifts) {
		this.recommentGameGifts = recommentGameGifts;
	}

	public List<AD> getAdList() {
		return adList;
	}

	public void setAdList(List<AD> adList) {
		this.adList = adList;
	}

	public List<Game> getGameList() {
		return gameList;
	}

	public void setGameList(List<Game> gameList) {
		this.gameList = gameList;
	}

	public List<GiftType> getLastestGift() {
		return lastestGift;
	}

	public void setLastestGift(List<GiftType> lastestGift) {
		this.lastestGift = lastestGift;
	}

	public List<GiftType> getHotGift() {
		return hotGift;
	}

	public void setHotGift(List<GiftType> hotGift) {
		this.hotGift = hotGift;
	}

	public List<GiftType> getRecommendGift() {
		return recommendGift;
	}

	public void setRecommendGift(List<GiftType> recommendGift) {
		this.recommendGift = recommendGift;
	}

}
