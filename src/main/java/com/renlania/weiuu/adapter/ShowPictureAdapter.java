package com.renlania.weiuu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * Full-screen picture pages. Each page view comes from ShowPictureActivity (an ImageView as its
 * first child); the adapter loads picture URL heads[position] into it when the page is shown.
 */
public class ShowPictureAdapter extends PagerAdapter {

	private ArrayList<View> pageViews;
	private String[] heads;
	private BitmapUtils bitmapUtils;

	public ShowPictureAdapter(Context context, ArrayList<View> pageViews, String[] heads,
			BitmapUtils bitmapUtils) {
		this.pageViews = pageViews;
		this.heads = heads;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pageViews.get(position);
		ImageView imageView = (ImageView) ((ViewGroup) page).getChildAt(0);
		bitmapUtils.display(imageView, heads[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
