/*
 * Shows the list returned by getUserAttentionGame from a local cache and refreshes it from the
 * server. loadData binds a cursor over cached rows stored under the pair 10, 0. refresh and
 * loadMore both set currentPage to 1 and start a RefreshTask. getDataModel fetches the page it is
 * given, clearing the cached rows on page 1 before it stores the new ones. An EventBus
 * subscription, held from onCreate to onDestroy, lets a "refresh1" message re-read the adapter,
 * and tapping a row opens the gift screen for that game.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.MYGameSelectionAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.bean.message.RefreshViewMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.NMydataResolve;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NMYChoseGameFragment extends AbsGameFragment {
	
	private BitmapUtils bitmapUtils;
	private int currentPage = 1;
	private TextView button_dy;

	public static Fragment newInstance() {
		NMYChoseGameFragment newFragment = new NMYChoseGameFragment();
		return newFragment;
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}



	@Override
	public void onDestroy() {
		// This pairs with the register call in onCreate; without it the bus keeps a reference to
		// this fragment after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}



	/**
	 * Only "refresh1" reloads the list; other types on the same bus, such as "refresh_game", are
	 * ignored here. This assumes loadData has already set absCursorAdapter.
	 */
	public void onEvent(RefreshGiftMessage message){
		
		if (message.type.equals("refresh1")) {
			absCursorAdapter.refresh();
		}
	}
	


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		
		// The empty view is inflated with no parent and is shown by the list whenever the adapter
		// has no rows. Its button only posts "refresh_game" and loads nothing itself.
		mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_myd_view,null);
		mListView.setEmptyView(mEmptyView);
		button_dy = (TextView) mEmptyView.findViewById(R.id.button_dy);
		button_dy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(new RefreshGiftMessage("refresh_game"));
				
			}
		});
	}

	@Override
	protected AbsCursorAdapter getCursorAdapter() {
		return absCursorAdapter;
	}

	@Override
	protected void loadData() {
		// The same pair 10, 0 is used to read, clear and write this cache, so all three calls must
		// change together.
		Cursor c = db.getGameSelectionFromDB(10,0,"");
		absCursorAdapter = new MYGameSelectionAdapter(getActivity(), c,
				bitmapUtils);
		// startManagingCursor hands this cursor's lifecycle to the activity, so this fragment
		// never closes it itself.
		getActivity().startManagingCursor(c);
		mListView.setAdapter(absCursorAdapter);
	}

	@Override
	protected void refresh() {

		currentPage = 1;
		task = new RefreshTask();
		task.setListener(listener);
		task.execute();
	
	}

	@Override
	protected void loadMore() {
		// Like refresh, this sets page 1. A load-more request therefore fetches the first page
		// again and, when that page has items, replaces the cached rows instead of adding to them.
		currentPage = 1;
		task = new RefreshTask();
		task.setListener(listener);
		task.execute();
	
	}

	@Override
	protected void getDataModel(int page) throws Exception {

		try {

			WeiuuPageData<List<Game>> weiuuPageData = null;

			weiuuPageData = WeiUUControler.getInstance(application).getUserAttentionGame(getActivity(), page);

			if (weiuuPageData.getData() != null) {

				List<Game> gameList = weiuuPageData.getData();

				// An empty or null list leaves the cache untouched, so the previous rows stay on
				// screen.
				if (gameList != null && gameList.size() > 0) {
					if (page == 1) {
						db.clearGame2(10, 0);

					}
					db.putGame2Selection(gameList,10,0);
				}
			}

		} catch (Exception e) {

			// Exceptions are logged here and passed on to the caller.
			e.printStackTrace();
			throw e;

		}

	}

	@Override
	protected int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected void onItemClick(int position) {
		// The position is lowered by one before the adapter is indexed, so list position 1 reads
		// cursor row 0.
		Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);
		Intent intent = new Intent(getActivity(), NGiftActivityNew.class);
		// gameId and messageId are parsed with no empty check, so a null or non-numeric value
		// throws NumberFormatException here.
		int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("gameId")));
		int messageid = Integer.parseInt(cursor.getString(cursor.getColumnIndex("messageId")));
		
		NMydataResolve.getInstance(getActivity()).setMessage(id, messageid);
		
		intent.putExtra("gameid", id);
		intent.putExtra("headUrl",
				cursor.getString(cursor.getColumnIndex("logo")));
		intent.putExtra("name",
				cursor.getString(cursor.getColumnIndex("appName")));
		intent.putExtra("count",
				cursor.getString(cursor.getColumnIndex("giftTypeNum")));

		startActivity(intent);
		// After the gift screen is launched, the adapter is told to redraw and a "point" message
		// is posted on the bus for other listeners.
		absCursorAdapter.notifyDataSetChanged();
		EventBus.getDefault().post(new RefreshViewMessage("point"));
	}

	@Override
	protected void initAd() {

	}

	@Override
	protected View getHeadView() {
		return null;
	}

}
