/*
 * Hosts a two-page ViewPager whose pages come from NInfomationViewPagerAdapter on the child
 * fragment manager. A RadioGroup chooses the page and a search button opens
 * NSerchInfomationActivity. onCreateView inflates the layout and keeps it in view.
 * onActivityCreated then finds the widgets in that view and wires the listeners and the adapter,
 * so it relies on onCreateView having run first.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NSerchInfomationActivity;
import com.renlania.weiuu.adapter.InfomationTopPagerAdapter;
import com.renlania.weiuu.adapter.NInfomationViewPagerAdapter;

public class NewAllInfomation_Fragment_page extends BaseFragment {
	@ViewInject(R.id.pager)
	public ViewPager pager;
	public RadioGroup mTabRg;
	@ViewInject(R.id.seach_button_1)
	public ImageView seach_button_1;
	private InfomationTopPagerAdapter mPagerAdapter;
	/**
	 * Root of the inflated layout, saved so onActivityCreated can look up its children.
	 */
	View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_infomation2,
				null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		NInfomationViewPagerAdapter adapter=new NInfomationViewPagerAdapter(getChildFragmentManager());
		seach_button_1=(ImageView)view.findViewById(R.id.seach_button_1);
		seach_button_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),NSerchInfomationActivity.class);
				startActivity(intent);
			}
		});
		pager=(ViewPager)view.findViewById(R.id.pager);
		// Keeps up to two pages on each side of the current one alive while they are off screen.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(adapter);
		mTabRg=(RadioGroup)view.findViewById(R.id.tab_rg_menu);
		mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two radio ids map to pages, 0 and 1. Any other id leaves the pager
				// where it is.
				switch (checkedId) {
				case R.id.tab_rb_1:
					pager.setCurrentItem(0);
					break;
				case R.id.tab_rb_2:
					pager.setCurrentItem(1);
					break;
				}
			}
		});
		// Starts on the first page.
		pager.setCurrentItem(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public static Fragment newInstance() {
		NewAllInfomation_Fragment_page newFragment = new NewAllInfomation_Fragment_page();
		return newFragment;
	}

}
