/*
 * Shows a three-tab chart screen with a search box above it. onActivityCreated styles the tab
 * strip, binds a pager adapter built from the titles, and wires the search button to open the game
 * search screen with the typed name. The fragment stays subscribed to EventBus from view creation
 * until onDestroy, and a RefreshViewMessage received in that time can switch the visible tab.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NSerchGameActivity;
import com.renlania.weiuu.adapter.GameTopPagerAdapter;
import com.renlania.weiuu.bean.message.RefreshViewMessage;
import com.renlania.weiuu.widget.PagerSlidingTabStrip;
import com.renlania.weiuu.widget.ViewPagerEx;

import de.greenrobot.event.EventBus;

public class GameTopFragment extends BaseFragment {
	public static final String TAG = "GameFragment";

	@ViewInject(R.id.searchBtn)
	ImageView iv_bar_search;
	@ViewInject(R.id.edit)
	EditText editText;

	@ViewInject(R.id.tabs)
	PagerSlidingTabStrip mTabStrip;
	@ViewInject(R.id.pager)
	ViewPagerEx mViewPager;

	private GameTopPagerAdapter mPagerAdapter;

	/**
	 * The array order sets the page indices 0, 1 and 2, which onEvent relies on when it jumps to
	 * page 1 or 2.
	 */
	private String[] mTitles = { "热门榜", "下载榜", "期待榜" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onCreateView can run again for the same instance when its view is rebuilt, so the check
		// avoids a second registration; the matching unregister is in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		View view = inflater.inflate(R.layout.fragment_gift, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTabStrip.setBackgroundColor(getResources().getColor(R.color.main_tab_bottom));
		mTabStrip.setSelectTextColor(getResources().getColor(R.color.black));
		mTabStrip.setTextColor(getResources().getColor(R.color.black));
		mTabStrip.setIndicatorColor(getResources().getColor(R.color.red));
		mPagerAdapter = new GameTopPagerAdapter(getChildFragmentManager(), mTitles);

		// With three titles, a limit of 3 keeps every tab page alive, so moving between tabs does
		// not recreate their child fragments.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mPagerAdapter);
		mTabStrip.setViewPager(mViewPager);

		iv_bar_search.setVisibility(View.VISIBLE);
		iv_bar_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String name = editText.getText().toString();
				// An empty box only shows a toast; otherwise the text goes to the search screen
				// under the "gamename" extra.
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(getActivity(), "请输入您要搜索的游戏名称", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(), NSerchGameActivity.class);
					intent.putExtra("gamename", name);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public static Fragment newInstance() {
		GameTopFragment newFragment = new GameTopFragment();
		return newFragment;
	}

	public void onEvent(RefreshViewMessage msg) {
		// A type of "qidai" selects page 2 and "downtop" selects page 1; any other type leaves the
		// pager where it is.
		if (msg.type.equals("qidai")) {
			mViewPager.setCurrentItem(2);
		} else if (msg.type.equals("downtop")) {
			mViewPager.setCurrentItem(1);
		}
	}
}
