/*
 * Shows two swipeable pages titled 聊天 and 玩伴 under a sliding tab strip, with the adapter creating
 * the page for each title. Views are injected by ViewUtils before init, which needs them set.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.PlaymatePagerAdapter;
import com.renlania.weiuu.widget.PagerSlidingTabStrip;
import com.renlania.weiuu.widget.ViewPagerEx;

/**
 * 聊天与玩伴tab
 */
public class PlaymateActivity extends BaseActivity {
	@ViewInject(R.id.pager)
	ViewPagerEx mViewPager;
	@ViewInject(R.id.tabs)
	PagerSlidingTabStrip mTabStrip;
	private PlaymatePagerAdapter mAdapter;

	private String[] mTitles = { "聊天", "玩伴" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playmate);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		actionBar.setTitle("玩伴");
		mAdapter = new PlaymatePagerAdapter(fragmentManager, mTitles);
		mViewPager.setAdapter(mAdapter);
		// The limit equals the title count (2), so the page beside the current one is never
		// released while swiping.
		mViewPager.setOffscreenPageLimit(mTitles.length);
		mTabStrip.setViewPager(mViewPager);
		mTabStrip.setSelectTextColor(getResources().getColor(R.color.tab_indicator_color));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home button just closes the screen.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
