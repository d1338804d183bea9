package com.renlania.weiuu.pay;

import android.content.Context;

import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.pay.util.Url;

/**
 * Tenpay pay page for the token_id that wappay_init.cgi returned (HttpUtil.getCPayToken). The gate
 * page sits beside that init address (WeiUUConfig.TENPAY_URL). The page is done when it loads the
 * callback_url given at init (Url.CPAYCALLBACK), which carries the bill number as sp_billno.
 */
public class CPay extends WeiuuBase {

	public CPay(Context context, String tokenId, PayCallBack payCallBack) {
		super(context, WeiUUConfig.TENPAY_URL + "wappay_gate.cgi?token_id=" + tokenId, "sp_billno", payCallBack);
	}

	@Override
	protected boolean isReturnUrl(String url) {
		return url.startsWith(Url.CPAYCALLBACK);
	}
}
