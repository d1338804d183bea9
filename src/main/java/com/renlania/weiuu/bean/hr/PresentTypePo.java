package com.renlania.weiuu.bean.hr;

/**
 * 礼品分类
 */
public class PresentTypePo {
}
