package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 游戏专题列表
 */
public class SpecialDomain {
	private List<Special> specialList;

}
