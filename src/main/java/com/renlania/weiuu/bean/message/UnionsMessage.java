package com.renlania.weiuu.bean.message;

/**
 * 城邦
 */
public class UnionsMessage {
}
