/*
 * Empty Serializable class holding only a serialVersionUID; it carries no data.
 */
package com.renlania.weiuu.bean;

import java.io.Serializable;

/**
 * 游戏详情
 */
public class GameDetail implements Serializable {

	private static final long serialVersionUID = 1L;

}
