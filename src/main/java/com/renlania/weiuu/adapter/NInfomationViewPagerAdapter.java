package com.renlania.weiuu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlania.weiuu.fragment.NewInfomation_Fragment_page;
import com.renlania.weiuu.fragment.NewInfomation_video_Fragment_page;

/**
 * The two pages of the news section, switched by its radio buttons: 0 articles
 * (NewInfomation_Fragment_page), 1 videos (NewInfomation_video_Fragment_page).
 */
public class NInfomationViewPagerAdapter extends FragmentPagerAdapter {

	public NInfomationViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return NewInfomation_Fragment_page.newInstance();
		}
		return NewInfomation_video_Fragment_page.newInstance();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
