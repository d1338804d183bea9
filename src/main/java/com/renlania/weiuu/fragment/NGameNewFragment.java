/*
 * Shows the newest-games list from the local database table selected by the arguments (3, 0), and
 * keeps it filled from the server page by page. Pull-down refresh resets the page counter to 1 and
 * load-more advances it; both start a RefreshTask with the shared listener. The task path reaches
 * getDataModel, which fetches one page, clears the table on page 1 and appends the games. The
 * cursor adapter built in loadData then shows the rows. An EventBus "refresh" message also reloads
 * the adapter, so registration must last from onCreate to onDestroy.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.NGameSelectionAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.LatestDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NGameNewFragment extends AbsGameFragment {
	private BitmapUtils bitmapUtil;
	/**
	 * One-based server page number, shared by refresh, loadMore and getDataModel; getDataModel
	 * steps it back when a later page fails.
	 */
	private int currentPage = 1; // 当前页面

	public static Fragment newInstance() {
		NGameNewFragment newFragment = new NGameNewFragment();
		return newFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The null check keeps the configured loader across repeated onActivityCreated calls, such
		// as when the view is rebuilt.
		if (bitmapUtil == null) {
			bitmapUtil = new BitmapUtils(context);
			bitmapUtil.configDefaultLoadFailedImage(R.drawable.ic_default);
			bitmapUtil.configDefaultLoadingImage(R.drawable.ic_default);
			bitmapUtil.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate so refresh events are received for the fragment's whole
		// life; onDestroy removes it, or the bus would keep the fragment alive.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 收到刷新消息时刷新列表
	 */
	public void onEvent(RefreshGiftMessage message) {
		if (message.type.equals("refresh")) {
			absCursorAdapter.refresh();
		}
	}

	@Override
	protected AbsCursorAdapter getCursorAdapter() {
		return absCursorAdapter;
	}

	/**
	 * 加载数据（在这个对象上调用startManagingCursor）
	 */
	@Override
	protected void loadData() {
		// Reads the same (3, 0) table that getDataModel clears and fills, so new pages show
		// through this cursor.
		Cursor c = db.getGameSelectionFromDB(3, 0, "");
		absCursorAdapter = new NGameSelectionAdapter(getActivity(), c,
				bitmapUtil, 0);
		// The activity owns the cursor's lifecycle from here, so the fragment does not close it
		// itself.
		getActivity().startManagingCursor(c);
		mListView.setAdapter(absCursorAdapter);
	}

	/**
	 * 拉下刷新
	 */
	@Override
	protected void refresh() {
		currentPage = 1;
		task = new RefreshTask();
		task.setListener(listener);
		task.execute();
	}

	/**
	 * 加载更多
	 */
	@Override
	protected void loadMore() {
		// The counter moves before the fetch; if the fetch fails, getDataModel rolls it back.
		currentPage += 1;
		task = new RefreshTask();
		task.setListener(listener);
		task.execute();
	}

	/**
	 * 耗时操作
	 */
	@Override
	protected void getDataModel(int currentPage) throws Exception {
		try {
			WeiuuPageData<LatestDomain> weiuuPageData = WeiUUControler
					.getInstance(application).getAllGames(getActivity(),
							currentPage);
			// Writes happen only when the response has a non-empty game list, so an empty page
			// leaves the stored table untouched.
			if (weiuuPageData.getData() != null) {
				List<Game> gameList = weiuuPageData.getData().getGameList(); // 最新游戏
				if ((gameList != null) && (gameList.size() > 0)) {
					// Only page 1 replaces the table; later pages append. A failed or empty first
					// page keeps the old rows.
					if (currentPage == 1) {
						// 先清空最新游戏表
						db.clearGame2(3, 0);
					}
					db.putGame2Selection(gameList, 3, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rolls back only a later page that is still the current one. For example, if loadMore
			// set the page to 3 and the fetch fails, the counter returns to 2, so the next
			// loadMore asks for page 3 again. If a refresh has meanwhile reset the counter, it is
			// left alone.
			if (currentPage > 1 && this.currentPage == currentPage) {
				this.currentPage = currentPage - 1;
			}
			throw e;
		}
	}

	@Override
	protected int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 列表单元点击事件
	 */
	@Override
	protected void onItemClick(int position) {
		// The list position is shifted down by one before the adapter lookup, so list position 1
		// reads cursor row 0.
		Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);
		Intent intent = new Intent(getActivity(), GameInfoActivity.class);
		intent.putExtra("id", cursor.getString(cursor.getColumnIndex("gameId")));
		intent.putExtra("name",
				cursor.getString(cursor.getColumnIndex("appName")));
		startActivity(intent);
	}

	@Override
	protected View getHeadView() {
		return null;
	}

	@Override
	protected void initAd() {
	}
}
