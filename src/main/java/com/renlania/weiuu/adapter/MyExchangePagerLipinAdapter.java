package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.Fragment4;

/**
 * Tabs of the present-exchange screen, one per title. The tree holds no present list fragment,
 * so each page is an empty Fragment4; id is not used.
 */
public class MyExchangePagerLipinAdapter extends FragmentPagerAdapter {

	private String[] mTitles;

	public MyExchangePagerLipinAdapter(FragmentManager fm, String[] titles, String id) {
		super(fm);
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return new Fragment4();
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
