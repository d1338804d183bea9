package com.renlania.weiuu.bean.hr;

/**
 * 水果机下注与赢取详情
 */
public class TigerGamePo {
}
