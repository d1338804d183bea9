package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.DownTopFragment;
import com.renlania.weiuu.fragment.HotTopFragment;
import com.renlania.weiuu.fragment.QidaiTopFragment;

/**
 * Ranking tabs in the order of the titles 热门榜/下载榜/期待榜: 0 HotTopFragment, 1 DownTopFragment,
 * 2 QidaiTopFragment.
 */
public class GameTopPagerAdapter extends FragmentPagerAdapter {

	private String[] mTitles;

	public GameTopPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return HotTopFragment.newInstance();
		case 1:
			return DownTopFragment.newInstance();
		default:
			return QidaiTopFragment.newInstance();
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
