/*
 * An activity (it extends BaseActivity) that shows a pull-to-refresh list titled 公会, filled by
 * subclasses through getDataModel() and getCursorAdapter(). onCreate sets the layout, wires the
 * list, then calls loadData() and refresh(). A pull, or any UnionsMessage posted on EventBus, also
 * calls refresh(). refresh() runs RefreshTask in the background, and userFollowListener ends the
 * pull animation and, on success, refreshes the adapter.
 */
package com.renlania.weiuu.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.BaseActivity;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.bean.message.UnionsMessage;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.WeiUULog;

import de.greenrobot.event.EventBus;

public abstract class AbsFragment extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private final String TAG = "AbsFragment";
	protected PullToRefreshListView mListView;
	private GenericTask refreshTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.setTitle("公会");
		// This registration is paired with the unregister in onDestroy, so the activity stops
		// receiving UnionsMessage events once it is destroyed.
		EventBus.getDefault().register(this);

		setContentView(R.layout.fragment_unions_lsit);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_unions);

		// Set a listener to be invoked when the list should be refreshed.
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		loadData();
		refresh();

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the pull header with the current date and time in abbreviated form before the
		// refresh starts.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refresh();
	}

	/**
	 * 刷新列表
	 */
	private void refresh() {
		// A new task starts only when none exists or the last one is not RUNNING, so a pull and an
		// EventBus event arriving together don't run two fetches. A finished task is replaced
		// because an AsyncTask can execute only once.
		if (refreshTask == null
				|| refreshTask.getStatus() != AsyncTask.Status.RUNNING) {
			refreshTask = new RefreshTask();
			refreshTask.setListener(userFollowListener);
			refreshTask.execute();
		}
	}

	/**
	 * 刷新的监听
	 */
	private TaskListener userFollowListener = new TaskAdapter() {

		@Override
		public String getName() {
			return "UserFollow";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Ends the pull animation whatever the result; the adapter reloads only after a
			// successful fetch.
			mListView.onRefreshComplete();
			if (result == TaskResult.OK && getCursorAdapter() != null) {
				getCursorAdapter().refresh();
			}
		}

	};

	class RefreshTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Exceptions from the subclass fetch are reported as FAILED rather than thrown.
			try {
				getDataModel();
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

	}

	@Override
	public void onDestroy() {
		// unregister EventBus
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	protected abstract void getDataModel() throws Exception;

	protected abstract void loadData();

	protected abstract AbsCursorAdapter getCursorAdapter();

	/**
	 * EventBus 关注立即成功刷新列表
	 */
	public void onEvent(UnionsMessage event) {
		WeiUULog.d(TAG, "==refresh===");
		refresh();
	}

}
