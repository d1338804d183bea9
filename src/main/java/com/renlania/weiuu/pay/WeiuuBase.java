package com.renlania.weiuu.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.pay.util.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay page WeiuuPay opens over the current screen: a full-screen dialog with a WebView on the
 * supplier's page (Alipay in APay, Tenpay in CPay). It is shown as soon as it is made.
 * The page ends by loading its return address; the app server then says whether the bill named
 * there was paid, and the callback hears onSuccess or onFailure. Closing the page with Back is
 * onCancel.
 */
public abstract class WeiuuBase extends Dialog {

	protected PayCallBack payCallBack;
	/** The return address's query parameter that holds the bill number. */
	private final String billParam;

	public WeiuuBase(Context context, String url, String billParam, PayCallBack payCallBack) {
		super(context, android.R.style.Theme_NoTitleBar);
		this.payCallBack = payCallBack;
		this.billParam = billParam;
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isReturnUrl(url)) {
					finishPay(Uri.parse(url).getQueryParameter(billParam));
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

	/** Asks the app server about the bill (Url.PAYSUCCESS): statuscode 200 is paid, anything else is not. */
	private void finishPay(String payNo) {
		dismiss();
		RequestParams params = new RequestParams();
		params.addBodyParameter("payNo", payNo);
		MyApplication.getInstance().httpUtils.send(HttpRequest.HttpMethod.POST, Url.PAYSUCCESS, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							paid(new JSONObject(info.result).getInt("statuscode") == 200);
						} catch (JSONException e) {
							paid(false);
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						paid(false);
					}
				});
	}

	private void paid(boolean paid) {
		if (payCallBack == null) {
			return;
		}
		if (paid) {
			payCallBack.onSuccess();
		} else {
			payCallBack.onFailure();
		}
	}
}
