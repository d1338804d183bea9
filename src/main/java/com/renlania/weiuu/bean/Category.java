package com.renlania.weiuu.bean;

/**
 * 游戏分类列表的请求条件（home/category.json，不带条件）
 */
public class Category {
}
