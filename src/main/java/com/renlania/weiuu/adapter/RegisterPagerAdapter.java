package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.NPhone_Fragment;
import com.renlania.weiuu.fragment.NQuickRegister_Fragment;

/**
 * Registration tabs: 0 quick registration (NQuickRegister_Fragment), 1 phone registration
 * (NPhone_Fragment). Titles come from the caller, one per page.
 */
public class RegisterPagerAdapter extends FragmentPagerAdapter {

	private String[] mTitles;

	public RegisterPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return NQuickRegister_Fragment.newInstance();
		default:
			return NPhone_Fragment.newInstance();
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
