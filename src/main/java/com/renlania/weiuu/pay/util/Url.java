/*
 * Builds absolute endpoint addresses by appending fixed relative paths to WeiUUConfig.BASE_URL
 * once at class initialization, so that base must already end with a slash.
 */
package com.renlania.weiuu.pay.util;

import com.renlania.weiuu.config.WeiUUConfig;

public class Url {
	public static final String SERVER = WeiUUConfig.BASE_URL;
	public static final String NOTIFY =  SERVER+"caifutong/notifyUrl.json";
	public static final String CPAYCALLBACK = SERVER+"caifutong/callbackURL.json";
	public static final String SAVEBILL = SERVER+"pay/saveBill.json";
	public static final String PAYSUCCESS = SERVER+"pay/tradeBill.json";
	public static final String ZHIFUBAONOTICE= SERVER+"zhifubao/notifyUrl.json";
}
