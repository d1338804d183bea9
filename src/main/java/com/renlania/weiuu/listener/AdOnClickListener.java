/*
 * Opens a screen when a banner ad is tapped, chosen by the ad's redirect type: type 1 opens the
 * game's gift list with the redirect id as "gameid", type 2 opens one gift's detail with it as
 * "giftid", and type 4 opens a web page titled with the ad's name.
 */
package com.renlania.weiuu.listener;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renlania.weiuu.activity.GiftDetailFramentActivity;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.activity.WebActivity;
import com.renlania.weiuu.bean.hr.AD;

/**
 * banner广告的点击事件
 * 
 *
 */
public class AdOnClickListener implements android.view.View.OnClickListener {
	private Context c;
	private AD ad;
	
	public AdOnClickListener(Context c,AD ad) {
		this.c=c;
		this.ad=ad;
	}
	@Override
	public void onClick(View v) {
		if (ad.getRedirectType()==1) {
			Intent intent = new Intent(c, NGiftActivityNew.class);
			intent.putExtra("gameid", ad.getRedirectId());
			c.startActivity(intent);
		}else if (ad.getRedirectType()==2) {
			Intent intent = new Intent(c, GiftDetailFramentActivity.class);
			intent.putExtra("giftid", ad.getRedirectId());
			c.startActivity(intent);
		}else if (ad.getRedirectType()==3) {
			
		}else if (ad.getRedirectType()==4) {
			// A web ad with a null or empty URL is ignored, so no blank page opens.
			if (!TextUtils.isEmpty(ad.getUrl())) {
				Intent intent=new Intent(c, WebActivity.class);
				intent.putExtra("url", ad.getUrl());
				intent.putExtra("name", ad.getName());
				c.startActivity(intent);
			}
		}
	}

}
