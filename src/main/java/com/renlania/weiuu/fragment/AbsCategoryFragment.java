/*
 * Base for grid screens that fetch a page of data in the background and show it through a cursor
 * adapter supplied by a subclass. onCreateView inflates the grid layout. onActivityCreated
 * configures the grid, then calls loadData() followed by refresh(), so subclass setup runs before
 * the first fetch. A RefreshTask calls getDataModel(getCurrentPage()) off the main thread. The
 * shared listener then hides the loading indicator, ends the pull animation and, on success,
 * refreshes the adapter from getCursorAdapter().
 */
package com.renlania.weiuu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;

public abstract class AbsCategoryFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<GridView>, View.OnTouchListener,
		AdapterView.OnItemClickListener {

	protected GenericTask task;

	protected AbsCursorAdapter absCursorAdapter;

	protected PullToRefreshGridView mGridView;
	protected View mEmptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_category, null);
		mGridView = (PullToRefreshGridView) view.findViewById(R.id.gv_game);
		// The root view consumes every touch that reaches it (see onTouch), so touches on empty
		// areas stop here instead of passing to views beneath the fragment.
		view.setOnTouchListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view,
				null);
		// A transparent selector hides the pressed highlight on grid cells.
		mGridView.getRefreshableView().setSelector(R.color.transparent);
		mGridView.setEmptyView(mEmptyView);
		// Only pull-down is enabled, so the grid itself never fires onPullUpToRefresh and
		// loadMore().
		mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mGridView.setOnRefreshListener(this);
		mGridView.setOnItemClickListener(this);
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

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadMore();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 是游戏刷新的监听
	 */
	protected TaskListener listener = new TaskAdapter() {

		@Override
		public String getName() {
			return "GameSelectionTask";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// This runs for both results, so a failed fetch still clears the loading indicator and
			// the pull animation; only OK reloads the adapter.
			fragmentToActivity.removeLoading();
			mGridView.onRefreshComplete();
			if (result == TaskResult.OK) {
				if (getCursorAdapter() != null) {
					getCursorAdapter().refresh();
				}
			}
		}
	};

	protected class RefreshTask extends GenericTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fragmentToActivity.showLoading();
		}

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Any exception from the subclass fetch becomes FAILED instead of escaping the
			// background thread.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the raw adapter-view position to the subclass hook unchanged, leaving any offset
		// to the subclass.
		onItemClick(position);
	}

}
