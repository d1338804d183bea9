/*
 * Lists games of type "will" page by page from a local database. Each refresh or loadMore sets
 * currentPage and then runs a RefreshTask, which calls getDataModel for that page to fetch the
 * page and store it, and loadData binds a cursor over the stored rows to the list.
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

public class ToBeTestFragment extends AbsGameFragment {

	public static Fragment newInstance() {
		ToBeTestFragment newFragment = new ToBeTestFragment();
		return newFragment;
	}

	@Override
	protected void getDataModel(int page) throws Exception {
		try {
			WeiuuPageData<TestGameDomain> weiuuPageData = WeiUUControler.getInstance(application).getOpenTest("will", page);
			if (weiuuPageData.getData() != null) {
				List<TestGame> gameList = weiuuPageData.getData().getTestGameList();
				if (gameList != null && gameList.size() > 0) {
					// Page 1 clears the stored "will" rows first, so a refresh replaces the data
					// while later pages append; an empty page leaves the stored rows untouched.
					if (page == 1) {
						db.clearTestGame2("will");
					}
					db.putTestGame2(gameList, "will");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed load-more steps the page back so the next loadMore asks for the same page,
			// e.g. currentPage 3 fails and becomes 2; page 1 is never lowered.
			if (page > 1 && currentPage == page) {
				currentPage = page - 1;
			}
			throw e;
		}
		
	}

	@Override
	protected AbsCursorAdapter getCursorAdapter() {
		return absCursorAdapter;
	}

	@Override
	protected void loadData() {
		Cursor c = db.getTestGameFromDB("will");
		absCursorAdapter = new OpenTestAdapter(getActivity(), c);
		// The activity takes over the cursor's lifecycle.
		getActivity().startManagingCursor(c);
		mListView.setAdapter(absCursorAdapter);
	}

	private int currentPage = 1;
	
	@Override
	protected void refresh() {
		currentPage = 1;
		task = new RefreshTask();
		task.setListener(listener);
		task.execute(new TaskParams[0]);
	}

	@Override
	protected void loadMore() {
		// Incremented before the task runs, so getCurrentPage already returns the page being
		// fetched.
		currentPage += 1;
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
	protected void initAd() {

	}

	@Override
	protected void onItemClick(int position) {
		// List positions are one ahead of adapter rows, so list position 1 reads cursor row 0.
		Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);
		Intent intent = new Intent(context, GameInfoActivity.class);
		intent.putExtra("id",
				cursor.getString(cursor.getColumnIndex("gameId")));
		intent.putExtra("name",
				cursor.getString(cursor.getColumnIndex("gameName")));

		startActivity(intent);
	}

}
