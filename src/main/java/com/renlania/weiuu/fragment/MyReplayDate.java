package com.renlania.weiuu.fragment;

import com.renlania.weiuu.bean.ReplayMe;

import java.util.List;

/**
 * Reply of game/getMyReplyOthersTitle.json (the user's own replies to others' topics), read and
 * written back with Gson by WeiUUControler.getMyReplays, which caches it as "myReplay_info".
 * Nothing reads its fields yet.
 */
public class MyReplayDate {

	private int statuscode;

	private String message;

	private List<ReplayMe> data;
}
