/*
 * Shows the current user's followed games from a local database cursor and refreshes them from the
 * server. loadData binds a UBaAdapter to the cursor from application.db and starts a refresh. A
 * UserFollowTask fetches the list through WeiUUControler and writes it into the database, and its
 * listener then refreshes the adapter and ends the pull indicator. At most one task is started
 * while another is running. A logged-in user is required, because application.user is dereferenced
 * both when loading and when storing.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.CategoryActivity;
import com.renlania.weiuu.activity.UBTopicActivity;
import com.renlania.weiuu.adapter.UBaAdapter;
import com.renlania.weiuu.bean.Game;
import com.renlania.weiuu.bean.Games;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.db.DBHelper;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;

public class CopyOfUBarFragment extends BaseFragment implements View.OnTouchListener,
		View.OnClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemClickListener, OnRefreshListener<ListView>{

	/**
	 * Injected by ViewUtils.inject in onCreateView.
	 */
	@ViewInject(R.id.lv_game)
	PullToRefreshListView mListView;
	private TextView mTitle;
	private UBaAdapter uBaAdapter;
	private View mEmptyView;
	
	/**
	 * Kept so that refresh can check whether an earlier task is still running.
	 */
	private GenericTask userFollowTask;
	private TaskListener userFollowListener = new TaskAdapter() {
		@Override
		public String getName() {
			return "UserFollow";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			fragmentToActivity.removeLoading();
			mListView.onRefreshComplete();
			if (result == TaskResult.OK && uBaAdapter != null) {
				uBaAdapter.refresh();
			
			}
		}
	};


	/**
	 * Called from onActivityCreated, after onCreateView has injected mListView. The empty view's
	 * title is clickable and opens a category picker.
	 */
	private void init() {
		mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
		mTitle = (TextView) mEmptyView.findViewById(R.id.tv_title);
		mTitle.setOnClickListener(this);
		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.setEmptyView(mEmptyView);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mListView.getRefreshableView().setOnItemLongClickListener(this);
		mListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
	}

	public static CopyOfUBarFragment newInstance() {
		CopyOfUBarFragment newFragment = new CopyOfUBarFragment();
		return newFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		loadData();
	}

	private void loadData() {
		// Loads the cached list for the current user first, so the list shows data before the
		// network fetch completes.
		Cursor c = application.db.getUBaListFromDB(application.user.getUserId());
		// startManagingCursor ties the cursor's lifecycle to the hosting activity.
		getActivity().startManagingCursor(c);
		uBaAdapter = new UBaAdapter(getActivity(), c, bitmapUtils);
		mListView.setAdapter(uBaAdapter);
		refresh();
	}

	private void refresh() {
		// When a fetch is already running, a new pull does not start another task. The running
		// task's listener still ends the spinner.
		if (userFollowTask == null || userFollowTask.getStatus() != AsyncTask.Status.RUNNING) {
			userFollowTask = new UserFollowTask();
			userFollowTask.setListener(userFollowListener);
			userFollowTask.execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// No view is inflated when there is no container, and null is returned.
		if (container != null) {
			view =  inflater.inflate(R.layout.fragment_ubar, null);
			ViewUtils.inject(this, view);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		view.setOnTouchListener(this);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.tv_title:
				intent = new Intent(getActivity(), CategoryActivity.class);
				startActivityForResult(intent, 0);
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one for the pull-to-refresh header row. The row's cursor is parsed into a Game
		// that is passed to UBTopicActivity.
		Cursor cursor = (Cursor) uBaAdapter.getItem(position - 1);
		Game game = DBHelper.UBa.parseCursor(cursor);
		intent = new Intent(context, UBTopicActivity.class);
		intent.putExtra("game", game);
		startActivity(intent);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Stamps the current time on the last-updated label, then starts the shared refresh path.
		refresh();
	}

	class UserFollowTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				Games games = WeiUUControler.getInstance(application)
						.getUBarList(context);
				if (games.getGames() != null) {
					application.db.putUBaGames(games.getGames(), application.user.getUserId());
				}
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}
}
