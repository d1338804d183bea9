package com.renlania.weiuu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.bean.hr.AD;
import com.renlania.weiuu.listener.AdOnClickListener;

import java.util.List;

/**
 * Banner pages, one per ad: the ad's image fills the page, and a tap follows the ad's redirect
 * through AdOnClickListener.
 */
public class AdImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<AD> adList;
	private BitmapUtils bitmapUtils;

	public AdImagePagerAdapter(Context context, List<AD> adList, BitmapUtils bitmapUtils) {
		this.context = context;
		this.adList = adList;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		return adList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AD ad = adList.get(position);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmapUtils.display(imageView, ad.getImg());
		imageView.setOnClickListener(new AdOnClickListener(context, ad));
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
