/*
 * Shows the gift list screen: it inflates the shared pager layout, sets the title, closes on the
 * back bar, and fills a ViewPager from MainViewPagerAdapter2. The activity listens on the default
 * EventBus from onCreate until onDestroy. While registered, onEvent closes the screen when a
 * RefreshGiftMessage of type "refresh_game" arrives. The loading and toast callbacks that
 * fragments call through FragmentToActivity do nothing here.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.MainViewPagerAdapter2;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.fragment.BaseFragment;

import de.greenrobot.event.EventBus;

public class NMYGiftActivity extends MyBaseFragmentAcitivity implements
		BaseFragment.FragmentToActivity {
	private Fragment my_Fragment;
	public ViewPager pager;
	private TextView title;
	
	private View rl_bar_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered first, before any view setup, and paired with the unregister in onDestroy so
		// the bus stops delivering events to this instance once it is destroyed.
		EventBus.getDefault().register(this);
		setContentView(R.layout.new_mygame_activity);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的礼包");
		
		rl_bar_back = findViewById(R.id.rl_bar_back);
		rl_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Same layout and pager id as NMoreGameActivity; only the adapter and the title differ.
		FragmentPagerAdapter mAdapter = new MainViewPagerAdapter2(
				getSupportFragmentManager(), 1);
		pager = (ViewPager) findViewById(R.id.my_fragment);
		pager.setAdapter(mAdapter);
	}

	/**
	 * The FragmentToActivity callbacks are empty, so a fragment asking for a loading indicator or
	 * a toast gets no visible result on this screen.
	 */
	@Override
	public void removeLoading() {

	}

	@Override
	public void showLoading() {

	}

	@Override
	public void showToast(String str) {

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus finds this handler by the method name onEvent and the parameter type. Only the
	 * "refresh_game" type closes the screen; any other type is ignored.
	 */
	public void onEvent(RefreshGiftMessage bean){
		if(bean.type.equals("refresh_game")){
			finish();
		}
	}
	
}
