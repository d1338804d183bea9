/*
 * Base for list screens that page network data into a cursor adapter supplied by a subclass, with
 * pull-down to refresh and pull-up to load more. onActivityCreated configures the list, adds an
 * optional header from getHeadView(), then calls loadData() and refresh(). RefreshTask calls
 * getDataModel(getCurrentPage()) in the background. The listener shows the loading indicator
 * before the task; afterwards it hides the indicator, ends the pull, calls initAd() and, on
 * success, refreshes the adapter. Each item click saves the first visible row, onResume restores
 * it, and onDestroy backs up the download list.
 */
package com.renlania.weiuu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.game.down.DownloadService;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;

public abstract class AbsGameFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnTouchListener,
		AdapterView.OnItemClickListener {

	protected GenericTask task;

	protected AbsCursorAdapter absCursorAdapter;

	protected PullToRefreshListView mListView;
	protected View mEmptyView;
	protected View mHeaderView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nfragment_game_new, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_game);
		view.setOnTouchListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view,
				null);
		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.setEmptyView(mEmptyView);
		// BOTH lets the list fire onPullDownToRefresh (refresh) as well as onPullUpToRefresh
		// (loadMore).
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		// The header is added before loadData() runs, since older ListView versions accept
		// addHeaderView only before setAdapter.
		mHeaderView = getHeadView();
		if (mHeaderView != null) {
			mListView.getRefreshableView().addHeaderView(mHeaderView);
		}
		loadData();
		refresh();
	}

	protected abstract void loadData();

	protected abstract void refresh();

	protected abstract void loadMore();

	protected abstract AbsCursorAdapter getCursorAdapter();

	protected abstract void getDataModel(int currentPage) throws Exception;

	protected abstract void onItemClick(int position);

	protected abstract int getCurrentPage();

	protected abstract View getHeadView();

	protected abstract void initAd();

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMore();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 是游戏刷新的监听
	 */
	protected TaskAdapter listener = new TaskAdapter() {

		@Override
		public String getName() {
			return "GameSelectionTask";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			fragmentToActivity.showLoading();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			fragmentToActivity.removeLoading();
			mListView.onRefreshComplete();
			// initAd() runs after every fetch, successful or not, before the adapter is refreshed.
			initAd();
			if (result == TaskResult.OK) {
				if (getCursorAdapter() != null) {
					getCursorAdapter().refresh();
				}
			}
		}
	};

	public class RefreshTask extends GenericTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fragmentToActivity.showLoading();
		}

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				getDataModel(getCurrentPage());
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	/**
	 * Stays 0 until an item is clicked, so the first onResume selects row 0.
	 */
	private int firstPosition;

	@Override
	public void onResume() {
		super.onResume();
		// When the user returns from a clicked item's screen, this scrolls back to the row saved
		// at click time, counted in list rows including any header.
		if (firstPosition != -1 && mListView != null) {
			mListView.getRefreshableView().setSelection(firstPosition);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 记录位置相对于头部位置
		firstPosition = mListView.getRefreshableView()
				.getFirstVisiblePosition();

		onItemClick(position);
	}

	
	@Override
	public void onDestroy() {
		try {
			// Download info is backed up only when a subclass created an adapter. A DbException is
			// logged, not rethrown, so super.onDestroy() still runs.
			if (absCursorAdapter != null) {
				DownloadService.getDownloadManager(context)
						.backupDownloadInfoList();
			}

		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}

		super.onDestroy();

	}

}
