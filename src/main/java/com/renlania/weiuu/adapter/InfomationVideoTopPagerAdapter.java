package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.NInformation_Video_Fragment2;

/**
 * Video news tabs, one per title: each page is an NInformation_Video_Fragment2 given its tab
 * index.
 */
public class InfomationVideoTopPagerAdapter extends FragmentPagerAdapter {

	private String[] mTitles;

	public InfomationVideoTopPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return NInformation_Video_Fragment2.newInstance(position);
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
