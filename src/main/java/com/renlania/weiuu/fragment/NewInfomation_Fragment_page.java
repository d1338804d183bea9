/*
 * Shows four information tabs: a PagerSlidingTabStrip above a ViewPagerEx whose pages come from
 * InfomationTopPagerAdapter on the child fragment manager. ViewUtils.inject fills the two view
 * fields in onCreateView. onActivityCreated then styles the strip, gives the pager its adapter and
 * binds the strip to the pager last.
 */
package com.renlania.weiuu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.InfomationTopPagerAdapter;
import com.renlania.weiuu.widget.PagerSlidingTabStrip;
import com.renlania.weiuu.widget.ViewPagerEx;

public class NewInfomation_Fragment_page extends BaseFragment {
	@ViewInject(R.id.tabs)
	PagerSlidingTabStrip mTabStrip;// 顶部切换
	@ViewInject(R.id.pager)
	ViewPagerEx mViewPager;// pager容器
	private InfomationTopPagerAdapter mPagerAdapter;
	/**
	 * Tab titles. The same array is given to the adapter and sets the offscreen limit.
	 */
	private String[] mTitles = new String[] { "全部", "攻略", "图集", "评测" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_infomation,
				null);
		// Fills the @ViewInject fields from this view. onActivityCreated uses them, so it must run
		// after this.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTabStrip
				.setBackgroundColor(getResources().getColor(R.color.white));
		mTabStrip.setIndicatorColor(getResources().getColor(R.color.tab_h));
		mTabStrip.setSelectTextColor(getResources().getColor(R.color.tab_h));
		mTabStrip.setTextColor(getResources().getColor(R.color.tab_text));

		mTabStrip.setIndicatorHeight(8);
		mTabStrip.setUnderlineHeight(8);
		mTabStrip.setChoose(true);
		mPagerAdapter = new InfomationTopPagerAdapter(
				getChildFragmentManager(), mTitles);
		// With four pages and a limit of four, no page is more than three away from the current
		// one, so all four stay alive together.
		mViewPager.setOffscreenPageLimit(mTitles.length);
		mViewPager.setAdapter(mPagerAdapter);
		mTabStrip.setViewPager(mViewPager);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public static Fragment newInstance() {
		NewInfomation_Fragment_page newFragment = new NewInfomation_Fragment_page();
		return newFragment;
	}

}
