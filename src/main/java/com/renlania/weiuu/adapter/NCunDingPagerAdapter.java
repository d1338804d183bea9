package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.NMYChoseGameFragment;
import com.renlania.weiuu.fragment.NMyGiftFragmentNew;

/**
 * Tabs 存号/订阅: 0 the user's saved gift codes (NMyGiftFragmentNew), 1 the subscribed games
 * (NMYChoseGameFragment, which NCunDingFragment.onUpdata expects at index 1).
 */
public class NCunDingPagerAdapter extends FragmentPagerAdapter {

	private String[] mTitles;

	public NCunDingPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return NMyGiftFragmentNew.newInstance();
		default:
			return NMYChoseGameFragment.newInstance();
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
