package com.renlania.weiuu.pay;

import android.content.Context;

import com.renlania.weiuu.pay.util.Url;

/**
 * Alipay pay page: the server's alipayapi.jsp for the bill, which hands over to Alipay. The page
 * is done when it comes back to the app server's Alipay notice address (Url.ZHIFUBAONOTICE), which
 * carries the bill number as out_trade_no.
 */
public class APay extends WeiuuBase {

	public APay(Context context, String url, PayCallBack payCallBack) {
		super(context, url, "out_trade_no", payCallBack);
	}

	@Override
	protected boolean isReturnUrl(String url) {
		return url.startsWith(Url.ZHIFUBAONOTICE);
	}
}
