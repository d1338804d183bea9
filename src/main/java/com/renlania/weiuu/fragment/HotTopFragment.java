/*
 * Lists hot games from the local database and keeps that table in step with the server, one page
 * at a time. loadData binds a cursor over the stored rows to the list. refresh and loadMore set
 * currentPage and start a RefreshTask with the shared listener. getDataModel fetches that page
 * through WeiUUControler and writes the returned games into the table keyed by (11, 0).
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.NGameSelectionAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.GameNewDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import java.util.List;

public class HotTopFragment extends AbsGameFragment{

	private int currentPage = 1;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	@Override
	protected AbsCursorAdapter getCursorAdapter() {
		return absCursorAdapter;
	}

	@Override
	protected void loadData() {
		// The adapter is built over whatever rows are already stored, so cached games show before
		// any fetch finishes.
		Cursor c = db.getGameSelectionFromDB(11, 0, null);
		absCursorAdapter = new NGameSelectionAdapter(getActivity(), c, bitmapUtils, 0);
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
		// The page is advanced before the task runs; getDataModel moves it back if the fetch
		// throws.
		currentPage += 1;
		task = new RefreshTask();
		task.setListener(listener);
		task.execute();
	}

	@Override
	protected void getDataModel(int page) throws Exception  {
		WeiuuPageData<GameNewDomain> weiuuPageData = null;
		try {
			weiuuPageData = WeiUUControler.getInstance(application).getGameNewDomain(getActivity(), page, 0);
			if(weiuuPageData.getData() != null){
				List<Game> gameList = weiuuPageData.getData().getGameList();
				if(gameList != null && gameList.size() > 0){
					// Only the first page clears old rows, so a refresh replaces the list and
					// later pages append. An empty or missing list skips both the clear and the
					// insert, which keeps the old rows.
					if(page == 1) db.clearGame2(11, 0);
					db.putGame2Selection(gameList, 11, 0);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Example: a failed fetch of page 3 sets currentPage to 2, so the next pull-up asks
			// for page 3 again. The exception is rethrown so the task reports failure.
			if(page > 1) currentPage = page - 1;
			throw e;
		}
	}

	@Override
	protected int getCurrentPage() {
		return currentPage;
	}

	@Override
	protected void onItemClick(int position) {
		// Click positions are one ahead of cursor rows: position 0 is ignored and position 1 reads
		// row 0.
		if(position >= 1){
			Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);
			
			Intent intent = new Intent(context, GameInfoActivity.class);
			intent.putExtra("id", cursor.getString(cursor.getColumnIndex("gameId")));
			intent.putExtra("name", cursor.getString(cursor.getColumnIndex("appName")));
			startActivity(intent);
		}
		
	}
	
	public static Fragment newInstance(){
		HotTopFragment newFragment = new HotTopFragment();
		return newFragment;
	}

	@Override
	protected void initAd() {
	}

	@Override
	protected View getHeadView() {
		// The inflated view is discarded and null is returned, so no header is added.
		LayoutInflater.from(context).inflate(R.layout.rebate_head, null);
		return null;
	}

}
