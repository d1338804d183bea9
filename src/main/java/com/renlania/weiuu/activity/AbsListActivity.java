/*
 * Base for single-page list screens with pull-down refresh. Subclasses supply loadData,
 * getDataModel and the cursor adapter. refresh starts a background RefreshTask unless one is
 * already running, and the listener then ends the pull animation and refreshes the adapter only on
 * OK. The "userId" extra of the intent is kept for subclasses.
 */
package com.renlania.weiuu.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;

public abstract class AbsListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private final String TAG = AbsListActivity.class.getSimpleName();

	protected PullToRefreshListView mListView;

	protected String mUserId;

	private GenericTask refreshTask;

	private TaskListener taskListener = new TaskAdapter() {

		@Override
		public String getName() {

			return "UserFollow";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			mListView.onRefreshComplete();
			if (result == TaskResult.OK && getCursorAdapter() != null) {
				getCursorAdapter().refresh();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_unions_lsit);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_unions);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		// Null when the intent carries no "userId" extra.
		mUserId = getIntent().getStringExtra("userId");
		loadData();
		refresh();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sets the last-updated label to the current date and time, abbreviated, before starting
		// the refresh.
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refresh();
	}

	private void refresh() {
		// At most one task runs at a time; a pull made during a run starts nothing new, and its
		// indicator ends when the running task's listener calls onRefreshComplete.
		if (refreshTask == null
				|| refreshTask.getStatus() != AsyncTask.Status.RUNNING) {
			refreshTask = new RefreshTask();
			refreshTask.setListener(taskListener);
			refreshTask.execute();
		}
	}

	protected abstract void loadData();

	protected abstract void getDataModel() throws Exception;

	protected abstract AbsCursorAdapter getCursorAdapter();

	class RefreshTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			try {
				// An exception becomes FAILED, so the listener ends the pull without refreshing
				// the adapter.
				getDataModel();
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}

			return TaskResult.OK;
		}

	}
}
