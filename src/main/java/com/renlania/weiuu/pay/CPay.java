package com.renlania.weiuu.pay;

import android.content.Context;

import com.renlania.weiuu.pay.util.Url;

/**
 * Tenpay pay page for the token_id that wappay_init.cgi returned (HttpUtil.getCPayToken). The gate
 * page sits beside that init address. The page is done when it loads the callback_url given at
 * init (Url.CPAYCALLBACK).
 * Stand-in: Tenpay's billing service can't be had here; the billing stand-in always answers
 * unpaid, so no payment ever succeeds (see WeiuuBase).
 */
public class CPay extends WeiuuBase {

	private static final String GATE_URL = "https://www.tenpay.com/app/mpay/wappay_gate.cgi?token_id=";

	public CPay(Context context, String tokenId, PayCallBack payCallBack) {
		super(context, GATE_URL + tokenId, payCallBack);
	}

	@Override
	protected boolean isReturnUrl(String url) {
		return url.startsWith(Url.CPAYCALLBACK);
	}
}
