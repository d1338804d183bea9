package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.DownloadTopFragment;
import com.renlania.weiuu.fragment.GameCategoryFragment;
import com.renlania.weiuu.fragment.GameNewFragment;
import com.renlania.weiuu.fragment.GameSelectionFragment;

/**
 * Game section tabs in the order of the titles 精选/新游/排行/分类: 0 GameSelectionFragment, 1
 * GameNewFragment, 2 DownloadTopFragment (the download ranking), 3 GameCategoryFragment.
 */
public class GamePagerAdapter extends FragmentPagerAdapter {

	private String[] mTitles;

	public GamePagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return GameSelectionFragment.newInstance();
		case 1:
			return GameNewFragment.newInstance();
		case 2:
			return DownloadTopFragment.newInstance();
		default:
			return GameCategoryFragment.newInstance();
		}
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
