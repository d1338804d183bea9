package com.renlania.weiuu.bean.hr;

/**
 * 开服游戏
 */
public class OpenServiceGame {
}
