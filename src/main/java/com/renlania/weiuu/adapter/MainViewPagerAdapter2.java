/*
 * Pager adapter with one page whose fragment depends on the type fixed at construction: type 1
 * shows NMyGiftFragmentNew, and any other value shows NMYChoseGameFragment. FragmentPagerAdapter
 * keeps created fragments in the FragmentManager, so getItem builds a new instance only when that
 * page has none.
 */
package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.NMYChoseGameFragment;
import com.renlania.weiuu.fragment.NMyGiftFragmentNew;
import com.viewpagerindicator.IconPagerAdapter;

public class MainViewPagerAdapter2 extends FragmentPagerAdapter implements
		IconPagerAdapter {

	private int type;

	public MainViewPagerAdapter2(FragmentManager fm, int type) {
		super(fm);

		this.type = type;

	}

	@Override
	public Fragment getItem(int position) {

		Fragment result;
		// The position is ignored. For example, type 2 gives NMYChoseGameFragment on every call.
		if (type == 1) {

			result = NMyGiftFragmentNew.newInstance();
		} else {

			result = NMYChoseGameFragment.newInstance();
		}
		return result;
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
