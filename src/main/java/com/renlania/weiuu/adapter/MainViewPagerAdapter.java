package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.GameTopFragment;
import com.renlania.weiuu.fragment.NHome_NewFragment;
import com.renlania.weiuu.fragment.NInformation_Fragment_page;
import com.renlania.weiuu.fragment.NMoreHotGameFragment;
import com.renlania.weiuu.fragment.OwnFragment;

/**
 * The five pages behind the main screen's bottom tabs tab_rb_1..5: 0 home, 1 game rankings, 2
 * games with gifts (type 1, the variant with its own search bar), 3 news, 4 the user's own page.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

	public MainViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return NHome_NewFragment.newInstance();
		case 1:
			return GameTopFragment.newInstance();
		case 2:
			return NMoreHotGameFragment.newInstance(1);
		case 3:
			return NInformation_Fragment_page.newInstance();
		default:
			return OwnFragment.newInstance();
		}
	}

	@Override
	public int getCount() {
		return 5;
	}
}
