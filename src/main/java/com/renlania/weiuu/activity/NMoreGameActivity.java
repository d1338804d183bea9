/*
 * Shows one of two game lists in a pager, picked by the int extra "id". When id is 0, the screen
 * shows the recommended-games title and opens on page 0. Any other value, including the default 1
 * used when the extra is absent, shows the hot-games title and opens on page 1. The back bar
 * finishes the activity, and the fragment callbacks are no-ops.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.MoreGamePagerAdapter;
import com.renlania.weiuu.fragment.BaseFragment;

public class NMoreGameActivity extends MyBaseFragmentAcitivity implements
		BaseFragment.FragmentToActivity {
	private Fragment my_Fragment;
	public ViewPager pager;
	private TextView title;
	private View rl_bar_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_mygame_activity);
		// A missing extra reads as 1. Any non-zero value, such as 5, is treated the same as 1.
		int id = getIntent().getIntExtra("id", 1);
		title = (TextView) findViewById(R.id.title);
		if (id == 0) {
			title.setText("推荐游戏");
		} else {
			title.setText("热门游戏");
		}
		rl_bar_back = findViewById(R.id.rl_bar_back);
		rl_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		FragmentPagerAdapter mAdapter = new MoreGamePagerAdapter(
				getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.my_fragment);
		pager.setAdapter(mAdapter);
		// Repeats the id test used for the title so the heading and the first visible page stay in
		// step. This must run after setAdapter, because the pager has no pages to select before
		// that.
		if (id == 0) {
			pager.setCurrentItem(0);
		} else {
			pager.setCurrentItem(1);
		}
	}

	/**
	 * The loading and toast callbacks are empty, so requests from fragments have no visible effect
	 * here.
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
}
