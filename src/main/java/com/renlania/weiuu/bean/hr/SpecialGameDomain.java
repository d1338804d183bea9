package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 专题游戏列表
 */
public class SpecialGameDomain {
	private List<Game> gameList;

}
