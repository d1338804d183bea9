/*
 * Shows a two-tab pager: the tab strip is bound to a ViewPagerEx whose child-fragment adapter gets
 * the tab titles and an id. The views are injected by xUtils from the inflated layout, then wired
 * together once the activity exists.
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
import com.renlania.weiuu.adapter.MyExchangePagerLipinAdapter;
import com.renlania.weiuu.widget.PagerSlidingTabStrip;
import com.renlania.weiuu.widget.ViewPagerEx;

public class MyExchangeLipinFragment extends BaseFragment {
	
	public static final String TAG = "GameInfoFragment";

	@ViewInject(R.id.tabs)
	PagerSlidingTabStrip mTabStrip;
	@ViewInject(R.id.pager)
	ViewPagerEx mViewPager;
	
	/**
	 * The adapter receives this array, and it has two entries.
	 */
	private String[] mTitles = { "U币兑换", "U币兑换" };
	private MyExchangePagerLipinAdapter mPagerAdapter;
	/**
	 * Nothing in this class assigns id, so the adapter always receives null.
	 */
	private String id;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gameinfo, null);
		// Injection must run on the inflated view before onActivityCreated uses mTabStrip and
		// mViewPager, or both stay null.
		ViewUtils.inject(this, view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mPagerAdapter = new MyExchangePagerLipinAdapter(getChildFragmentManager(), mTitles, id);
		mViewPager.setAdapter(mPagerAdapter);
		// The strip reads its tabs from the pager, so the adapter has to be set first.
		mTabStrip.setViewPager(mViewPager);
		
		mTabStrip.setBackgroundColor(getResources().getColor(R.color.main_tab_bottom));
		mTabStrip.setSelectTextColor(getResources().getColor(R.color.tab_indicator_color));
	}
	
	public static Fragment newInstance(){
		MyExchangeLipinFragment fragment = new MyExchangeLipinFragment();
		return fragment;
	}
}
