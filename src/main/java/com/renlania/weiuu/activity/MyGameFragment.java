/*
 * Shows the user's own games in a list backed by a local database cursor, with the network used
 * only to refill that table. refresh resets the page counter to 1 and loadMore advances it, and
 * each then starts a RefreshTask. getDataModel writes the fetched page into the database, and
 * getCurrentPage exposes the counter. Tapping a row opens GameInfoActivity with that game's id and
 * name.
 */
package com.renlania.weiuu.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.GameSelectionAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.LatestDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.fragment.AbsGameFragment;
import com.renlania.weiuu.task.TaskParams;

import java.util.List;

public class MyGameFragment extends AbsGameFragment {

	private int currentPage = 1;

	@Override
	protected AbsCursorAdapter getCursorAdapter() {
		return absCursorAdapter;
	}

	@Override
	protected void loadData() {
		Cursor c = db.getGameSelectionFromDB(10, 0, null);
		absCursorAdapter = new GameSelectionAdapter(getActivity(), c);
		// Registering the cursor with the activity ties its deactivation and requery to the
		// activity lifecycle.
		getActivity().startManagingCursor(c);
		mListView.setAdapter(absCursorAdapter);
	}

	@Override
	protected void refresh() {
		currentPage = 1;
		task = new RefreshTask();
		task.setListener(listener);
		task.execute(new TaskParams[0]);
	}

	@Override
	protected void loadMore() {
		currentPage++;
		task = new RefreshTask();
		task.setListener(listener);
		task.execute(new TaskParams[0]);
	}

	@Override
	protected void getDataModel(int page) throws Exception {
		try {
			WeiuuPageData<LatestDomain> weiuuPageData = WeiUUControler
					.getInstance(application).getGameOwn(getActivity(), page);
			if (weiuuPageData.getData() != null) {
				List<Game> gameList = weiuuPageData.getData().getGameList();
				if (gameList != null && gameList.size() > 0) {
					// Cached rows are cleared only when a first page actually returns games, so a
					// failed or empty refresh leaves the previous list in place.
					if (page == 1)
						db.clearGame2(10, 0);
					db.putGame2Selection(gameList, 10, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rolls back a failed load-more: if page 3 fails while currentPage is 3, the counter
			// returns to 2, so the next loadMore asks for page 3 again. Page 1 is never
			// decremented.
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
		// The adapter index is one below the list position, so position 1 reads cursor row 0.
		Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);

		Intent intent = new Intent(context, GameInfoActivity.class);
		intent.putExtra("id",
				cursor.getString(cursor.getColumnIndex("gameId")));
		intent.putExtra(
				"name",
				cursor.getString(cursor.getColumnIndex("appName")));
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
