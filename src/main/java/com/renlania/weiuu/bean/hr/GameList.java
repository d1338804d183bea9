/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.renlania.weiuu.bean.hr;

public class GameList {}
