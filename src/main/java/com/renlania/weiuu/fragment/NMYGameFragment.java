/*
 * Shows the list returned by getMyGameList, cached locally under the pair 9, 0, with
 * pull-from-start refresh and paged loading. refresh empties that cache and restarts at page 1,
 * while loadMore moves to the next page. getDataModel stores the page it is given, replacing the
 * cache on page 1 and appending on later pages, and a failed later page steps currentPage back so
 * that page is tried again. "refresh1" messages on the EventBus, subscribed from onCreate to
 * onDestroy, re-read the adapter, and a row tap opens the gift screen.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.MYGameAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.LatestDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NMYGameFragment extends AbsGameFragment {
	
	private BitmapUtils bitmapUtils;
	private int currentPage = 1;

	public static Fragment newInstance() {
		NMYGameFragment newFragment = new NMYGameFragment();
		return newFragment;
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}



	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}



	public void onEvent(RefreshGiftMessage message){
		
		// Only "refresh1" triggers a re-read. absCursorAdapter is set in loadData, so this relies
		// on loadData having run.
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
	}

	@Override
	protected AbsCursorAdapter getCursorAdapter() {
		return absCursorAdapter;
	}

	@Override
	protected void loadData() {
		// The same pair 9, 0 is used here, in refresh and in getDataModel, so all of these must
		// change together.
		Cursor c = db.getGameSelectionFromDB(9,0,"");
		absCursorAdapter = new MYGameAdapter(getActivity(), c,
				bitmapUtils);
		getActivity().startManagingCursor(c);
		mListView.setAdapter(absCursorAdapter);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void refresh() {

		// The cache is emptied before the fetch starts, so if the fetch fails this list has no
		// cached rows left.
		db.clearGame2(9, 0);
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

			WeiuuPageData<LatestDomain> weiuuPageData = WeiUUControler.getInstance(application).getMyGameList(getActivity(), page);

			if (weiuuPageData.getData() != null) {

				List<Game> gameList = weiuuPageData.getData().getGameList();

				// An empty or null page stores nothing and leaves earlier rows in place.
				if (gameList != null && gameList.size() > 0) {
					if (page == 1) {
						db.clearGame2(9, 0);

					}
					db.putGame2Selection(gameList,9,0);
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
			// For example, loadMore moves currentPage from 2 to 3, and if page 3 fails it returns
			// to 2 so the next loadMore asks for 3 again. The page == currentPage check leaves the
			// counter alone once a newer request has moved it.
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
		Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);
		Intent intent = new Intent(getActivity(), NGiftActivityNew.class);
		
		String id = cursor.getString(cursor.getColumnIndex("gameId"));
		// A null or empty gameId sends 0 instead of reaching parseInt and throwing.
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
