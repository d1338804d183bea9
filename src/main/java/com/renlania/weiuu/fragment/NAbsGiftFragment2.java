/*
 * Two fragments that show lists in pull-to-refresh views. The abstract base sets up a search bar
 * and list, then defers loading, paging, header, ads and row clicks to subclasses. A RefreshTask
 * runs getDataModel for the current page in the background and maps any exception to FAILED. The
 * shared listener closes the loading state and refresh animation, and refreshes the cursor adapter
 * only on OK. The activity fragment loads ad entries on a plain thread, passes them to the UI
 * thread through a Handler, and opens a screen chosen by each entry's redirect type.
 */
package com.renlania.weiuu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NSerchActivity;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.game.down.DownloadService;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;

/*
 * 基础类 公共提取部分
 */
public abstract class NAbsGiftFragment2 extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnTouchListener,
		AdapterView.OnItemClickListener {
	protected GenericTask task;
	protected PullToRefreshListView mListView;

	protected View gameinfo_bar_view;
	protected ImageView iv_bar_search;
	protected EditText editText;
	protected View mEmptyView;
	protected View mHeaderView;
	protected AbsCursorAdapter absCursorAdapter;
	/**
	 * Task callbacks that show the loading indicator before a task runs and undo it afterwards;
	 * initAd runs on every result, but the adapter is refreshed only when the result is OK and an
	 * adapter exists.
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
			initAd();
			if (result == TaskResult.OK && getCursorAdapter() != null) {
				getCursorAdapter().refresh();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nfragment_gift_new, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_game);

		gameinfo_bar_view = view.findViewById(R.id.gameinfo_bar_view);
		// The game info bar is hidden and the search button is shown in its place.
		gameinfo_bar_view.setVisibility(View.GONE);
		iv_bar_search = (ImageView) view.findViewById(R.id.searchBtn);
		iv_bar_search.setVisibility(View.VISIBLE);
		editText = (EditText) view.findViewById(R.id.edit);

		iv_bar_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchString = editText.getText().toString();

				// Empty input shows a hint toast instead of opening the search screen; otherwise
				// the text goes to NSerchActivity under the "gamename" extra.
				if (TextUtils.isEmpty(searchString)) {
					Toast.makeText(getActivity(), "请输入您要搜索的游戏名称",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent i = new Intent(getActivity(), NSerchActivity.class);
					i.putExtra("gamename", searchString);
					startActivity(i);

				}
			}
		});
		// Touches that reach the root view are consumed here (see onTouch returning true), so they
		// are not handled by views behind this fragment.
		view.setOnTouchListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mEmptyView = LayoutInflater.from(context).inflate(
				R.layout.no_data_view, null);

		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.setEmptyView(mEmptyView);
		// BOTH lets the user pull down (refresh) and pull up (loadMore), as routed by the two
		// OnRefreshListener2 methods below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mHeaderView = getHeadView();
		// A subclass may return null from getHeadView to have no header; in that case none is
		// added.
		if (mHeaderView != null) {
			mListView.getRefreshableView().addHeaderView(mHeaderView);
		}
		// The header is in place before loadData and refresh run, and refresh starts the first
		// fetch.
		loadData();
		refresh();
	}

	protected abstract View getHeadView();

	protected abstract void initAd();

	protected abstract void onItemClick(int position);

	protected abstract void loadData();

	protected abstract void refresh();

	protected abstract void loadMore();

	protected abstract void getDataModel(int currentPage) throws Exception;

	protected abstract int getCurrentPage();

	protected abstract AbsCursorAdapter getCursorAdapter();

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

	protected class RefreshTask extends GenericTask {

		public RefreshTask() {
		}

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
	 * Index of the first visible row saved on item click; its default of 0 makes the first resume
	 * select the top row.
	 */
	private int firstPosition;

	@Override
	public void onResume() {
		super.onResume();
		// Restores the scroll position saved in onItemClick, so returning from the opened screen
		// shows the same part of the list.
		if (firstPosition != -1)
			if (null != mListView)
				mListView.getRefreshableView().setSelection(firstPosition);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		firstPosition = mListView.getRefreshableView()
				.getFirstVisiblePosition();
		onItemClick(position);
	}

	@Override
	public void onDestroy() {
		try {
			// The download list is backed up only when absCursorAdapter is set; a DbException is
			// logged and does not stop super.onDestroy from running.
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
