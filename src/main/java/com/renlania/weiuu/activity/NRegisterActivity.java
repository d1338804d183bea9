/*
 * Registration screen with two tabs, quick and phone, shown in a ViewPagerEx through
 * RegisterPagerAdapter, with a PagerSlidingTabStrip above it. On creation the activity adds itself
 * to MyApplication's activity list, and both finish and onDestroy remove it again. Tapping the
 * logo closes the screen. The fragment callbacks for loading and toasts do nothing.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.RegisterPagerAdapter;
import com.renlania.weiuu.fragment.BaseFragment;
import com.renlania.weiuu.widget.PagerSlidingTabStrip;
import com.renlania.weiuu.widget.ViewPagerEx;

public class NRegisterActivity extends MyBaseFragmentAcitivity implements
		BaseFragment.FragmentToActivity {
	/**
	 * The order of these titles matches the order of the pages, and the array is handed to the
	 * adapter.
	 */
	private String[] mTitles = new String[] { "快速注册", "手机注册" };
	private RegisterPagerAdapter mPagerAdapter;
	PagerSlidingTabStrip mTabStrip;
	ViewPagerEx mViewPager;
	ImageView iv_bar_logo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_register_view);
		// Paired with removeActivity in finish() and onDestroy(). Any close, including destruction
		// without finish, drops this activity from the application's list.
		MyApplication.getInstance().addActivity(this);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPagerEx) findViewById(R.id.pager);
		iv_bar_logo = (ImageView) findViewById(R.id.iv_bar_logo);
		iv_bar_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Selected and unselected tab text are both black, so the red indicator is the only mark
		// of the current tab.
		mTabStrip.setBackgroundColor(getResources().getColor(
				R.color.main_tab_bottom));
		mTabStrip.setSelectTextColor(getResources().getColor(R.color.black));
		mTabStrip.setTextColor(getResources().getColor(R.color.black));
		mTabStrip.setIndicatorColor(getResources().getColor(R.color.red));
		mPagerAdapter = new RegisterPagerAdapter(getSupportFragmentManager(),
				mTitles);
		// With only two pages, a limit of 2 keeps both pages created while the user switches tabs.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(mPagerAdapter);
		// The strip is bound last, after the pager already has its adapter and titles.
		mTabStrip.setViewPager(mViewPager);

	}

	@Override
	public void finish() {
		MyApplication.getInstance().removeActivity(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void removeLoading() {

	}

	@Override
	public void showLoading() {

	}

	/**
	 * The loading and toast callbacks are empty, so requests from the registration fragments show
	 * nothing here.
	 */
	@Override
	public void showToast(String str) {

	}
}
