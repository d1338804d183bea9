package com.renlania.weiuu.bean;

/*
 * 热门游戏实体类
 */
public class HotGames {
}
