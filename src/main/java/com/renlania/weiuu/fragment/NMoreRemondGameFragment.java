/*
 * Shows the list returned by getMoreRecommentGame, cached locally under the pair 2, 0. loadData
 * binds a cursor over those rows. refresh sets currentPage to 1, loadMore adds one, and each
 * starts a RefreshTask. getDataModel replaces the cache when page 1 has items and appends
 * otherwise, and a row tap opens the gift screen for that game.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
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

public class NMoreRemondGameFragment extends AbsGameFragment {
	
	private int currentPage = 1;

	public static Fragment newInstance() {
		NMoreRemondGameFragment newFragment = new NMoreRemondGameFragment();
		return newFragment;
	}

	@Override
	protected AbsCursorAdapter getCursorAdapter() {
		return absCursorAdapter;
	}

	@Override
	protected void loadData() {

		Cursor c = db.getGameSelectionFromDB(2,0,"");
		absCursorAdapter = new GameSelectionAdapter(getActivity(), c);
		// startManagingCursor leaves closing this cursor to the activity's lifecycle.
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
		// currentPage is not stepped back when a fetch fails, so after a failed page 3 the next
		// loadMore asks for page 4.
		currentPage++;
		
		task = new RefreshTask();
		task.setListener(listener);
		task.execute();
	
	}

	@Override
	protected void getDataModel(int page) throws Exception {

		try {

			WeiuuPageData<LatestDomain> weiuuPageData = WeiUUControler.getInstance(application).getMoreRecommentGame(getActivity(), page);

			if (weiuuPageData.getData() != null) {

				List<Game> gameList = weiuuPageData.getData().getGameList();

				// An empty or null page stores nothing, so the earlier rows stay, even on page 1.
				if (gameList != null && gameList.size() > 0) {
					if (page == 1) {
						// The cache is cleared only once page 1 has items, so a failed or empty
						// first page keeps the old rows.
						db.clearGame2(2, 0);

					}

					db.putGame2Selection(gameList,2,0);
				}
			}

		} catch (Exception e) {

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
