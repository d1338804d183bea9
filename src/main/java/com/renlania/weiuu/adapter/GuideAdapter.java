package com.renlania.weiuu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Guide pages. Each page view comes from GuideActivity (an ImageView as its first child, with the
 * activity's click listener); the adapter puts picture heads[position] into it when the page is
 * shown.
 */
public class GuideAdapter extends PagerAdapter {

	private ArrayList<View> pageViews;
	private int[] heads;

	public GuideAdapter(Context context, ArrayList<View> pageViews, int[] heads) {
		this.pageViews = pageViews;
		this.heads = heads;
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
		imageView.setImageResource(heads[position]);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
