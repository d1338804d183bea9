/*
 * Supplies a view pager with exactly one page, a NMoreHotGameFragment built with argument 2, under
 * a fixed title string; the icon id it reports is simply the page index passed in.
 */
package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.NMoreHotGameFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class MoreGamePagerAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {
	public MoreGamePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return NMoreHotGameFragment.newInstance(2);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String v = "youxi";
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
