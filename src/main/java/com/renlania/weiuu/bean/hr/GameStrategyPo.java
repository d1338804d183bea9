package com.renlania.weiuu.bean.hr;

/**
 * 游戏攻略
 */
public class GameStrategyPo {
}
