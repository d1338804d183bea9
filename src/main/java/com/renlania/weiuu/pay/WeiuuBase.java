package com.renlania.weiuu.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The pay page WeiuuPay opens over the current screen: a full-screen dialog with a WebView on the
 * supplier's page (Alipay in APay, Tenpay in CPay). It is shown as soon as it is made.
 * Stand-in: the page ends by loading its return address, and the answer whether the bill was paid
 * would come from the supplier's billing service, which can't be had here. Its stand-in always
 * answers unpaid, so the callback then hears onFailure and never onSuccess: no payment ever
 * succeeds. Closing the page with Back is onCancel.
 */
public abstract class WeiuuBase extends Dialog {

	protected PayCallBack payCallBack;

	public WeiuuBase(Context context, String url, PayCallBack payCallBack) {
		super(context, android.R.style.Theme_NoTitleBar);
		this.payCallBack = payCallBack;
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isReturnUrl(url)) {
					finishPay();
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		setContentView(webView);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (WeiuuBase.this.payCallBack != null) {
					WeiuuBase.this.payCallBack.onCancel();
				}
			}
		});
		webView.loadUrl(url);
		show();
	}

	/** True for the address the supplier's page goes back to when the payment step is over. */
	protected abstract boolean isReturnUrl(String url);

	/** The billing stand-in answers unpaid. */
	private void finishPay() {
		dismiss();
		if (payCallBack != null) {
			payCallBack.onFailure();
		}
	}
}
