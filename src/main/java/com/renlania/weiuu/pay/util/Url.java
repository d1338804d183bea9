package com.renlania.weiuu.pay.util;

public class Url {
	public static final String SERVER = "http://203.0.113.10:8080/service/";
	public static final String NOTIFY =  SERVER+"caifutong/notifyUrl.json";
	public static final String CPAYCALLBACK = SERVER+"caifutong/callbackURL.json";
	public static final String SAVEBILL = SERVER+"pay/saveBill.json";
	public static final String PAYSUCCESS = SERVER+"pay/tradeBill.json";
	public static final String ZHIFUBAONOTICE= SERVER+"zhifubao/notifyUrl.json";
}
