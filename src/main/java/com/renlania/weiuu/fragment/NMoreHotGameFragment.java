/*
 * Shows the list returned by getMoreHotGame, cached locally under the pair 1, 0, with refresh and
 * paged loading. The type passed to newInstance decides whether gameinfo_bar_view is shown, and
 * only type 1 shows it. refresh restarts at page 1 and loadMore advances one page. getDataModel
 * replaces the cache on page 1 and appends on later pages, stepping currentPage back when a later
 * page fails. A row tap opens the gift screen for that game.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.GameSelectionAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.LatestDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import java.util.List;

public class NMoreHotGameFragment extends NAbsGiftFragment {
	
	
	private int currentPage = 1;
	/**
	 * types is held per instance and taken from the arguments given to newInstance.
	 */
	private int types = 1;

	public static Fragment newInstance(int type) {
		NMoreHotGameFragment newFragment = new NMoreHotGameFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		newFragment.setArguments(args);
		return newFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no arguments or no "type" key, types is 1, which shows the bar.
		if (getArguments() != null) {
			types = getArguments().getInt("type", 1);
		}
		
		if (types != 1) {
			gameinfo_bar_view.setVisibility(View.GONE);
		}else {
			gameinfo_bar_view.setVisibility(View.VISIBLE);
			
		}
	}

	@Override
	protected AbsCursorAdapter getCursorAdapter() {
		return absCursorAdapter;
	}

	@Override
	protected void loadData() {
		// Rows are read with the same pair 1, 0 that getDataModel clears and writes.
		Cursor c = db.getGameSelectionFromDB(1,0,"");
		absCursorAdapter = new GameSelectionAdapter(getActivity(), c,
				bitmapUtils);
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
		currentPage++;
		task = new RefreshTask();
		task.setListener(listener);
		task.execute();
	
	}

	@Override
	protected void getDataModel(int page) throws Exception {

		try {

			WeiuuPageData<LatestDomain> weiuuPageData = WeiUUControler.getInstance(application).getMoreHotGame(getActivity(), page);

			if (weiuuPageData.getData() != null) {

				List<Game> gameList = weiuuPageData.getData().getGameList();

				if (gameList != null && gameList.size() > 0) {
					if (page == 1) {
						db.clearGame2(1, 0);

					}
					db.putGame2Selection(gameList,1,0);
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
			// Only a failure on the latest later page rolls the counter back. For example, a
			// failed page 4 with currentPage 4 returns it to 3, while a failure on page 1 leaves
			// it at 1.
			if (page > 1 && page == currentPage) {
				currentPage--;
			}
			throw e;

		}

	}

	@Override
	protected int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected void onItemClick(int position) {
		// The position is lowered by one, so list position 1 reads cursor row 0.
		Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);
		Intent intent = new Intent(getActivity(), NGiftActivityNew.class);
		
		String id = cursor.getString(cursor.getColumnIndex("gameId"));
		// A null or empty gameId sends 0 instead of reaching parseInt.
		if (TextUtils.isEmpty(id)) {
			intent.putExtra("gameid", 0);
		}else{
			intent.putExtra("gameid", Integer.parseInt(id));
		}
		
		intent.putExtra("headUrl",
				cursor.getString(cursor.getColumnIndex("logo")));
		intent.putExtra("gamename",
				cursor.getString(cursor.getColumnIndex("appName")));
		intent.putExtra("count",
				cursor.getString(cursor.getColumnIndex("giftTypeNum")));

		startActivity(intent);
	}

	@Override
	protected void initAd() {

	}

	@Override
	protected View getHeadView() {
		return null;
	}

}
