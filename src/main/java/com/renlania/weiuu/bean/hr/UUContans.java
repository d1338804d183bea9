/*
 * Defines shared type codes: the integers 1 to 13 identify game-list and page kinds, and three
 * string keys identify test-game groups.
 */
package com.renlania.weiuu.bean.hr;

public class UUContans {
	
	
	/**
	 * These are compile-time constants, so their values are inlined into calling classes; changing
	 * one requires those classes to be recompiled.
	 */
	public final static int SELECTION_GAME_TYPE = 1;		//精选游戏
	public final static int NWE_GAME_TYPE = 2;		//最新游戏
	public final static int GAME_DETAIL_TYPE = 3;		//游戏内容跳转
	public final static int CATEGORY_DETAIL_TYPE = 4;		//分区跳转
	public final static int REBATE_TYPE = 5;		//返现
	
	public final static int SCORE_TYPE = 6;//积分
	public final static int DOWNLOAD_TYPE = 7;//下载
	public final static int FOLLOW_TYPE = 8;//关注
	public final static int HOME_TYPE = 9;//首页是模版
	public final static int OWN_GAME_TYPE = 10;//首页自拟游戏
	public final static int HOT_GAME_TYPE = 11;//首页热门游戏
	public final static int DOWN_GAME_TYPE = 12;//首次下载
	public final static int QIDAI_GAME_TYPE = 13;//敬请期待

	/**
	 * Use equals when comparing these with input values, since strings read at run time are
	 * distinct objects and == would not match them.
	 */
	public final static String WILL_TEST_GAME_TYPE = "will";   //即将体验
	public final static String TODAY_TEST_GAME_TYPE = "today";   //今日爆款
	public final static String ALREADY_TEST_GAME_TYPE = "already";   //已结束
	
}
