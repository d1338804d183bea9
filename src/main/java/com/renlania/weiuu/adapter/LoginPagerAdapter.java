package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.NLogin_Phone_Fragment;
import com.renlania.weiuu.fragment.NLogin_nomarl_Fragment;

/**
 * Login tabs: 0 account and password (NLogin_nomarl_Fragment), 1 phone quick login
 * (NLogin_Phone_Fragment). Titles come from the caller, one per page.
 */
public class LoginPagerAdapter extends FragmentPagerAdapter {

	private String[] mTitles;

	public LoginPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return NLogin_nomarl_Fragment.newInstance();
		default:
			return NLogin_Phone_Fragment.newInstance();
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
