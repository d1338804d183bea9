package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.NInformation_Fragment;

/**
 * Article news tabs, one per title. The tree has no news list that takes a category, so every
 * tab holds its own NInformation_Fragment, the list of all articles.
 */
public class InfomationTopPagerAdapter extends FragmentPagerAdapter {

	private String[] mTitles;

	public InfomationTopPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return NInformation_Fragment.newInstance();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitles[position];
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}
}
