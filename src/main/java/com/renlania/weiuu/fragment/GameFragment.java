/*
 * Hosts the game section as swipeable pages under a tab strip, one per title in mTitles. The strip
 * and pager fields are injected from the layout when the view is inflated. Once the activity
 * exists, the pager gets an adapter built from the titles, and only then is the strip attached to
 * the pager.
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
import com.renlania.weiuu.adapter.GamePagerAdapter;
import com.renlania.weiuu.widget.PagerSlidingTabStrip;
import com.renlania.weiuu.widget.ViewPagerEx;

public class GameFragment extends BaseFragment {
	public final static String TAG = "GameFragment";
	private GamePagerAdapter mPagerAdapter;
	/**
	 * Filled by ViewUtils.inject in onCreateView, so these fields are null until that call.
	 */
	@ViewInject(R.id.tabs)
    PagerSlidingTabStrip mTabStrip;
	@ViewInject(R.id.pager)
    ViewPagerEx mViewPager;
	private String[] mTitles = { "精选", "新游", "排行", "分类"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The child fragment manager makes the page fragments nested inside this fragment.
		mPagerAdapter = new GamePagerAdapter(getChildFragmentManager(), mTitles);
        mViewPager.setOffscreenPageLimit(4);
		mViewPager.setAdapter(mPagerAdapter);

		// Attached only after the pager has its adapter, so the strip is linked to a pager whose
		// pages already exist.
		mTabStrip.setViewPager(mViewPager);
		mTabStrip.setBackgroundColor(getResources().getColor(R.color.main_tab_bottom));
		mTabStrip.setSelectTextColor(getResources().getColor(R.color.tab_indicator_color));
	}

	public static Fragment newInstance() {
		GameFragment newFragment = new GameFragment();
		return newFragment;
	}
}
