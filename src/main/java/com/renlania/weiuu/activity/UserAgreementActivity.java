package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlania.weiuu.R;
import com.renlania.weiuu.config.WeiUUConfig;

/**
 * 用户协议: shows the agreement page WeiUUConfig.XIEYI.
 */
public class UserAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		setActionBarTitle("用户协议");
		WebView webview = (WebView) findViewById(R.id.web_view);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(WeiUUConfig.XIEYI);
	}
}
