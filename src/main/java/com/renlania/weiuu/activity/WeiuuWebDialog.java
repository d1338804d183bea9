/*
 * Dialog that shows a title above a ProgressWebView loading the WeiUUConfig.SPEC page. JavaScript
 * is enabled and the cache is bypassed. Links are followed inside the same view. The close button
 * dismisses the dialog, and touching outside cancels it.
 */
package com.renlania.weiuu.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.GameTaohaoAdapter;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.untilb.ProgressWebView;

import java.util.List;

public class WeiuuWebDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    private Button thButton;
    private TextView headText;
    private ProgressWebView webview;
    private GameTaohaoAdapter adapter;
    private MyApplication application;
    private List<String> mList;
    private String code,title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weiuu_web_dialog);
        webview=(ProgressWebView)findViewById(R.id.taohao_list);
        thButton=(Button)findViewById(R.id.weiuu_taohao_cls);
        headText=(TextView)findViewById(R.id.weiuu_dog_title);
        thButton.setOnClickListener(this);
        headText.setText(title);
        webview.setDownloadListener(new MyWebViewDownLoadListener());
        WebSettings webSettings=webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches the page from the network each time rather than from the WebView
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebViewClient(new MyWebViewClient());
        // The client is set before loadUrl, so navigation from the first page already goes through
        // MyWebViewClient.
        webview.loadUrl(WeiUUConfig.SPEC);
        setCanceledOnTouchOutside(true);
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
        }

    }

    /**
     * Only the title is kept; the page shown is always WeiUUConfig.SPEC.
     */
    public WeiuuWebDialog(Context context,String s) {
        super(context, R.style.weiuuDialogStyle);
        mContext = context;
        title=s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weiuu_taohao_cls:
                dismiss();
                break;
        }

    }

    /**
     * Loads each requested URL in this same WebView; the default WebViewClient implementation
     * returns false.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
