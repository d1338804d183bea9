/*
 * Shows a modal advertisement popup built from an AD object. The constructor stores the context
 * and ad, and onCreate inflates the layout, wires the close and go controls to the dialog's own
 * click handler, and starts an asynchronous load of the ad image into the background view.
 * Clicking go opens a screen chosen by the ad's redirect type, passing its redirect id or url, and
 * then dismisses the dialog. Clicking close only dismisses it.
 */
package com.renlania.weiuu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.GiftDetailFramentActivity;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.activity.WebActivity;
import com.renlania.weiuu.bean.hr.AD;

public class WeiuuADDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private AD ad;
	private ImageView bg;
	private ImageView close;
	private TextView text;
	private BitmapUtils bitmapUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weiuu_ad_dialog);
		bg = (ImageView) findViewById(R.id.bg_image);
		close= (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		text = (TextView) findViewById(R.id.go_button);
		text.setOnClickListener(this);
		
		
		// onCreate runs only when the dialog is first shown, after the constructor has set
		// mContext and ad, so both are available here; ad must not be null because getImg is read
		// directly.
		bitmapUtil = MyApplication.getBitmapZiXunUtils(mContext);
		bitmapUtil.display(bg, ad.getImg(), new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				((ImageView) container).setImageBitmap(bitmap);

			}

			// On failure nothing is drawn, so the background keeps whatever the layout gave it.
			@Override
			public void onLoadFailed(View container, String uri,
					Drawable drawable) {

			}

		});
		
	}

	public WeiuuADDialog(Context context, AD ad) {
		super(context, R.style.weiuuDialogStyle);
		this.mContext = context;
		this.ad = ad;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;
		case R.id.go_button:
			// Type 1 passes the redirect id as "gameid" and type 2 as "giftid"; type 3 and any
			// other value start nothing but still fall through to dismiss.
			if (ad.getRedirectType()==1) {
				Intent intent = new Intent(mContext, NGiftActivityNew.class);
				intent.putExtra("gameid", ad.getRedirectId());
				mContext.startActivity(intent);
			} else if (ad.getRedirectType() == 2) {
				Intent intent1 = new Intent(mContext,
						GiftDetailFramentActivity.class);
				intent1.putExtra("giftid", ad.getRedirectId());
				mContext.startActivity(intent1);
			} else if (ad.getRedirectType() == 3) {
			} else if (ad.getRedirectType() == 4) {
				// to H5
				if (!TextUtils.isEmpty(ad.getUrl())) {
					Intent intent1 = new Intent(mContext, WebActivity.class);
					intent1.putExtra("url", ad.getUrl());
					intent1.putExtra("name", ad.getName());
					mContext.startActivity(intent1);
				}

			}
			dismiss();
			break;

		}
	}

}
