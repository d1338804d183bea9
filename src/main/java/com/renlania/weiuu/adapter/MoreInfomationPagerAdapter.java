/*
 * Supplies a view pager with exactly one page, a new NInformation_Fragment, under a fixed title
 * string; the icon id it reports is simply the page index passed in.
 */
package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.NInformation_Fragment;
import com.viewpagerindicator.IconPagerAdapter;

public class MoreInfomationPagerAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {
	public MoreInfomationPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return NInformation_Fragment.newInstance();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String v = "zixun";
		return v;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public int getIconResId(int index) {
		return index;
	}
}
