/*
 * Pager adapter with a single page titled "youxi" that holds an NMYGameFragment.
 * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only when
 * that page has no fragment yet, and each run builds a new instance.
 */
package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.NMYGameFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class MainMYGamePagerAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {

	public MainMYGamePagerAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = NMYGameFragment.newInstance();
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "youxi";
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public int getIconResId(int index) {
		// Returns the index itself, which is 0 for the only page.
		return index;
	}

}
