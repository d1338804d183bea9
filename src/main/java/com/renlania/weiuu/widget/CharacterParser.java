package com.renlania.weiuu.widget;

import com.renlania.weiuu.utill.PingYinUtil;

/**
 * Turns Chinese text into its pinyin, for sorting and for matching typed letters.
 */
public class CharacterParser {

	private static CharacterParser instance;

	private CharacterParser() {
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** The pinyin of {@link PingYinUtil#getPingYin}, e.g. "王者a" gives "wangzhea". */
	public String getSelling(String chs) {
		return PingYinUtil.getPingYin(chs);
	}
}
