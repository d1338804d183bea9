/*
 * List screen for test games stored under the "already" key. loadData binds an OpenTestAdapter to
 * the locally stored rows, and each refresh or load-more fetches one page from WeiUUControler into
 * the database. refresh() resets currentPage to 1 and loadMore() advances it before the base
 * RefreshTask reads it through getCurrentPage().
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.OpenTestAdapter;
import com.renlania.weiuu.bean.hr.TestGame;
import com.renlania.weiuu.bean.hr.TestGameDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.TaskParams;

import java.util.List;

public class AlreadyTestFragment extends AbsGameFragment {
	private int currentPage = 1;

	public static Fragment newInstance() {
		Fragment newFragment = new AlreadyTestFragment();
		return newFragment;
	}

	@Override
	protected AbsCursorAdapter getCursorAdapter() {
		return absCursorAdapter;
	}

	@Override
	protected void getDataModel(int currentPage) throws Exception {
		// A failed fetch steps a load-more page back and rethrows, so RefreshTask reports the error.
		try {
			WeiuuPageData<TestGameDomain> pageData = WeiUUControler.getInstance(
					application).getOpenTest(
					"already", currentPage);
			if (pageData.getData() != null) {
				List<TestGame> gameList = pageData.getData().getTestGameList();
				// An empty or missing list leaves the stored rows alone; page 1 with data replaces
				// them, and later pages append.
				if (gameList != null && gameList.size() > 0) {
					if (currentPage == 1) {
						db.clearTestGame2("already");
					}
					db.putTestGame2(gameList,
							"already");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Example: loadMore moves page 2 to 3; if page 3 fails, currentPage returns to 2, so
			// the next pull-up asks for page 3 again.
			if (currentPage > 1) {
				this.currentPage = currentPage - 1;
			}
			throw e;
		}
	}

	@Override
	protected void loadData() {
		Cursor c = db
				.getTestGameFromDB("already");
		absCursorAdapter = new OpenTestAdapter(getActivity(), c);
		// The activity manages the cursor's lifecycle and closes it when the activity is
		// destroyed.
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
	protected int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected View getHeadView() {
		return null;
	}

	@Override
	protected void onItemClick(int position) {
		// The click position is one ahead of the adapter index, so position 1 opens the first
		// cursor row.
		Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);
		Intent intent = new Intent(context, GameInfoActivity.class);
		intent.putExtra("id",
				cursor.getString(cursor.getColumnIndex("gameId")));
		intent.putExtra("name", cursor.getString(cursor
				.getColumnIndex("gameName")));
		startActivity(intent);
	}

	@Override
	protected void initAd() {

	}

}
