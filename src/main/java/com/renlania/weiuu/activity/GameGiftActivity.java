/*
 * Shows a pull-to-refresh list of gift types for the id passed in the intent, fetched through a
 * GiftPresenterImpl that reports back to this activity through the GiftView callbacks. onCreate
 * builds a GiftType filter whose avaiList holds the parsed "id" extra and requests page
 * currentPage. A pull-down, or a return from the detail screen with result 22, sends that same
 * request again. Each setGiftItems call replaces the adapter with a new one over the returned
 * list. Item clicks are passed to the presenter, and onClickItem opens the detail screen with the
 * item's fields as extras.
 */
package com.renlania.weiuu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.GameGiftAdapter;
import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.game.gift.GiftPresenter;
import com.renlania.weiuu.game.gift.GiftPresenterImpl;
import com.renlania.weiuu.game.gift.GiftView;
import com.renlania.weiuu.utill.DateUtil;

import java.util.List;

public  class  GameGiftActivity extends BaseActivity implements GiftView, PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;
	private GameGiftAdapter adapter;
	private GiftPresenter presenter;
	private GiftType giftTypeBean;
	private String giftId;

	/**
	 * Nothing in this class changes it, so every request here asks for page 1.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fragment_find);
		// initView
		setActionBarTitle("礼包列表");
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// Only pull-down gestures refresh in this mode, so onPullDownToRefresh is the path that
		// reloads the list.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnItemClickListener(this);

		View mEmptyView = LayoutInflater.from(context).inflate(
				R.layout.no_data_view, null);
		listView.getRefreshableView().setSelector(R.color.transparent);
		listView.setEmptyView(mEmptyView);

		// Must hold a decimal integer: Integer.parseInt below throws NumberFormatException if the
		// extra is missing or not numeric.
		giftId = getIntent().getStringExtra("id");
		getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
		// 创建Presentet
		presenter = new GiftPresenterImpl(this);

		giftTypeBean = new GiftType();
		// The same filter object is reused by every later refresh, so all reloads query the same
		// avaiList.
		giftTypeBean.setAvaiList(Integer.parseInt(giftId));

		presenter.onRefresh(giftTypeBean, currentPage);
		listView.setOnRefreshListener(this);

	}

	@Override
	public void showProgress() {
		showloading();
	}

	@Override
	public void hideProgress() {
		removeloading();
	}

	@Override
	public void showMessage(String msg) {
	}

	@Override
	public void onClickItem(int position) {
		// Subtracts one to turn the list position into an adapter index, so the first data row
		// (position 1) reads item 0.
		GiftType giftType = (GiftType) adapter.getItem(position - 1);

		Intent mIntent = new Intent(this, GiftDetailFramentActivity.class);
		mIntent.putExtra("id", "" + giftType.getId());
		if ( application.getUser_2() != null){
			mIntent.putExtra("userId", application.getUser_2().getUserId());
		}
		mIntent.putExtra("unionId", "find");
		mIntent.putExtra("title", giftType.getName());
		mIntent.putExtra("desc", giftType.getGoodsList());
		mIntent.putExtra("info", giftType.getInstr());
		mIntent.putExtra("count", "" + giftType.getAvaiNum());
		mIntent.putExtra("head", giftType.getGameImg());
		mIntent.putExtra("coin", giftType.getPrice());
		mIntent.putExtra("apply", ""+ giftType.isHasApplied());
		mIntent.putExtra("gold", "" + giftType.getCostScore());
		mIntent.putExtra("status", giftType.getStatus());
		// endDate must be a numeric string, or Long.parseLong throws before the detail screen is
		// opened.
		mIntent.putExtra("endTime", DateUtil.getMDHTime(Long.parseLong(giftType.getEndDate())));
		mIntent.putExtra("giftType", giftType.getGiftType());
		mIntent.putExtra("avaiList", giftType.getAvaiList());
		mIntent.putExtra("gameName", giftType.getGameName());
		mIntent.putExtra("giftCode", giftType.getGiftCode());
		mIntent.putExtra("acitvityType", "1");
		
		// Request code 11 is matched in onActivityResult; only a result of 22 from the detail
		// screen triggers a reload.
		startActivityForResult(mIntent, 11);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 获得礼包类型
		presenter.onItemClicked(position);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		presenter.onRefresh(giftTypeBean, currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void setGiftItems(WeiuuPageData<GiftDomain> weiuuPageData) {
		// Runs before the null check so the refresh header is dismissed even when no data arrives.
		listView.onRefreshComplete();
		if (weiuuPageData != null) {
			// getData() is dereferenced without a check, so a non-null page must carry data.
			List<GiftType> items = weiuuPageData.getData().getGiftTypeList();
			// A fresh adapter is built on every load rather than updating the old one, which also
			// resets the list to the new items.
			adapter = new GameGiftAdapter(context, bitmapUtils, items);
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11 && resultCode == 22) {
			presenter.onRefresh(giftTypeBean, currentPage);
		}
	}
}
