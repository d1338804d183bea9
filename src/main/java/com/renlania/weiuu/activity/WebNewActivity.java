/*
 * Shows a web page from the intent extras, with a reward button unlocked by a countdown. mRunnable
 * decrements timeout and posts message 9 each second until the button is enabled. A click calls
 * earnPoints on a worker thread. A reply with status 1 stores the new points total and posts
 * message 5, which hides the button and shows a toast. Back navigates the page history before
 * leaving.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.ScoreTypePo;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.UserWealth;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.untilb.ProgressWebView;

public class WebNewActivity extends BaseActivity {
	private ProgressWebView webview;
	private String url;
	private String name;
	private Button getIiFen_btn;
	/**
	 * Seconds left on the countdown. mRunnable decrements before each message 9, so the first
	 * label shows 29, and the button enables when it reaches 0, about 29 seconds after start.
	 */
	private int timeout=30;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webnewview);
		url = getIntent().getStringExtra("url");
		name=getIntent().getStringExtra("name");
		// The "item" extra must be present, because getStatus is called on it below. Status 2
		// means already claimed, and the button is hidden.
		vPo=(ScoreTypePo) getIntent().getSerializableExtra("item");
		setActionBarTitle(name);
		webview = (ProgressWebView) findViewById(R.id.webview);

		// JavaScript is enabled and the cache bypassed, so each load fetches the page fresh.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new MyWebViewClient());
		webview.loadUrl(url);
		getIiFen_btn=(Button) findViewById(R.id.getIiFen_btn);
		if(vPo.getStatus()==2){
			getIiFen_btn.setVisibility(View.GONE);
		}
		getIiFen_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A non-numeric stored id throws NumberFormatException in the thread, which is
				// caught, and nothing is shown.
				final UserInfo vInfo = new UserInfo(context);
				new Thread() {
					public void run() {
						try {
							WeiuuData<UserWealth> vData = WeiUUControler.getInstance(application).earnPoints(0, Integer.valueOf(vInfo.getId()), vPo.getScoreType());
							// Only status 1 counts as success. The local points value is then
							// replaced by the server's returned total, and vPo is marked claimed.
							if (vData != null && vData.getData() != null
									&& vData.getData().getStatus() == 1) {
								UserInfo vInfo = new UserInfo(context);
								vInfo.setJifen(new StringBuilder().append(
										vData.getData().getPoints()).toString());

								String str = new StringBuilder().append(
										vPo.getTypeDesc()).append("获取")
										.append(vPo.getScoreVal()).append("U币")
										.toString();
								vPo.setStatus(2);
								Message msg=new Message();
								msg.what=5;
								msg.obj=str;
								handler.sendMessage(msg);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}.start();
				
			}
		});
		// Assigned before handler.post below, because mRunnable sends message 9 through this
		// handler.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 5:
					getIiFen_btn.setVisibility(View.GONE);
					Toast.makeText(context, (String)msg.obj, Toast.LENGTH_LONG) .show();
					break;
				case 9:
					if(timeout>0){
						getIiFen_btn.setEnabled(false);
						getIiFen_btn.setText("领取U币（"+timeout+"）");
						handler.postDelayed(mRunnable, 1000);
					}else{
						getIiFen_btn.setEnabled(true);
						getIiFen_btn.setText("领取U币");
						getIiFen_btn.setBackgroundResource(R.drawable.search_item_bg);
					}
					
					break;
				}
			}

		};
		handler.post(mRunnable);
	}

	ScoreTypePo vPo;
	Runnable mRunnable=new Runnable() {
		
		@Override
		public void run() {
			timeout--;
			handler.sendEmptyMessage(9);
		}
	};
	
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads clicked links inside this WebView instead of handing them to another app.
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret=true;
		// Back steps through web history first. It reaches the default behaviour only when there
		// is no earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return ret;
		}
		ret = super.onKeyDown(keyCode, event);
		return ret;
	}
}
