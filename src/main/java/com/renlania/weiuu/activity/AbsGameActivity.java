/*
 * Base for paged list screens whose pull-to-refresh list refreshes when pulled down and loads more
 * when pulled up. Subclasses supply the loading, the paging, the cursor adapter and the item
 * clicks. RefreshTask calls getDataModel with getCurrentPage in the background, and the shared
 * listener shows loading, ends the pull and refreshes the adapter on success. The first visible
 * row is saved on an item click and restored on resume.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;

public abstract class AbsGameActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		View.OnTouchListener, AdapterView.OnItemClickListener {

	protected GenericTask task;
	protected PullToRefreshListView mListView;
	protected AbsCursorAdapter absCursorAdapter;

	/**
	 * Listener for subclasses to attach to their tasks: it shows loading before the work and
	 * always ends the pull afterwards, but refreshes the adapter only on OK, so a FAILED run keeps
	 * the old rows.
	 */
	protected TaskAdapter listener = new TaskAdapter() {

		@Override
		public String getName() {

			return "GameSelectionTask";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			showloading();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			removeloading();
			mListView.onRefreshComplete();
			if (result == TaskResult.OK) {
				if (getCursorAdapter() != null) {
					getCursorAdapter().refresh();
				}
			}
		}
	};
	protected View mEmptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_game_selection);
		mListView = (PullToRefreshListView) findViewById(R.id.lv_game);
		mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.setEmptyView(mEmptyView);
		// BOTH lets a pull down reach refresh and a pull up reach loadMore.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		// loadData runs before the first refresh.
		loadData();
		refresh();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMore();
	}

	protected abstract void loadMore();

	/**
	 * Starts at 0, so onResume selects the first row until an item click saves a position.
	 */
	private int firstPosition;

	protected abstract int getCurrentPage();

	protected abstract void refresh();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch on any view this is set on; this class does not register it itself.
		return true;
	}

	protected abstract void getDataModel(int page) throws Exception;

	protected abstract void loadData();

	protected abstract AbsCursorAdapter getCursorAdapter();

	@Override
	public void onResume() {
		super.onResume();
		if (firstPosition != -1 && mListView != null) {
			ListView refresh = mListView.getRefreshableView();
			refresh.setSelection(firstPosition);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Saved before the subclass handles the click, so onResume returns the list to this row
		// after another screen closes.
		firstPosition = mListView.getRefreshableView().getFirstVisiblePosition();
		onItemClick(position);
	}

	protected abstract void onItemClick(int position);

	protected class RefreshTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			// Any exception from the subclass becomes FAILED, so the listener leaves the adapter
			// unrefreshed.
			try {
				getDataModel(getCurrentPage());
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}

			return TaskResult.OK;
		}

	}

}
