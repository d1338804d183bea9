package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.HistoryMsgFragment;
import com.renlania.weiuu.fragment.PlaymateFragment;

/**
 * Tabs 聊天/玩伴: 0 chat history (HistoryMsgFragment), 1 playmates (PlaymateFragment).
 */
public class PlaymatePagerAdapter extends FragmentPagerAdapter {

	private String[] mTitles;

	public PlaymatePagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return HistoryMsgFragment.newInstance();
		default:
			return PlaymateFragment.newInstance();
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
