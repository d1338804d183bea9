/*
 * Abstract base for a pull-to-refresh game list with a search bar. onActivityCreated configures
 * the list and an optional header, then calls loadData and refresh in that order. Pull-down maps
 * to refresh and pull-up to loadMore. Subclasses run a RefreshTask, which calls getDataModel with
 * getCurrentPage(), and report through the shared listener. The listener stops the loading UI,
 * calls initAd, and refreshes the adapter only on success. The first visible row is saved on each
 * click and restored on resume.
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

/**
 * 抽象的游戏列表Fragment
 * 
 */
public abstract class NAbsGiftFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,View.OnTouchListener,
	AdapterView.OnItemClickListener {

	protected PullToRefreshListView mListView;
	protected View mHeaderView;
	protected View mEmptyView;
	protected AbsCursorAdapter absCursorAdapter;
	protected GenericTask task;
	protected View gameinfo_bar_view;		//提示条
	protected ImageView iv_bar_search;		//搜索按钮
	protected EditText editText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nfragment_gift_new, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_game);
		gameinfo_bar_view=view.findViewById(R.id.gameinfo_bar_view);
        iv_bar_search=(ImageView) view.findViewById(R.id.searchBtn);
        iv_bar_search.setVisibility(View.VISIBLE);
        editText=(EditText) view.findViewById(R.id.edit);
        iv_bar_search.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
				String name=editText.getText().toString();
				// An empty query only shows a toast; otherwise the text is passed to the search
				// screen as "gamename".
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(getActivity(), "请输入您要搜索的游戏名称", 0).show();
				} else {
					Intent intent=new Intent(getActivity(),NSerchActivity.class);
					intent.putExtra("gamename",name);
					startActivity(intent);
				}
			}
		});
      //防止穿透覆盖内容
        view.setOnTouchListener(this);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.setEmptyView(mEmptyView);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mHeaderView = getHeadView();
		// The header is added before loadData, where an adapter is usually attached; older
		// ListView versions reject addHeaderView after setAdapter.
		if(mHeaderView != null) mListView.getRefreshableView().addHeaderView(mHeaderView);
		// loadData is expected to show stored content first, and refresh then fetches fresh data.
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
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning true consumes every touch that reaches the root view.
		return true;
	}
	
	/**
	 * Shared by every task a subclass starts. Loading and the refresh indicator end on both
	 * success and failure, and initAd also runs either way. Only an OK result with a non-null
	 * adapter triggers getCursorAdapter().refresh().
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
	
	protected abstract  AbsCursorAdapter getCursorAdapter();

	protected abstract void loadData();

	protected abstract void refresh();

	protected abstract void loadMore();

	protected abstract void getDataModel(int page) throws Exception;

	protected abstract int getCurrentPage();
	
	protected abstract void onItemClick(int position);
	
	protected abstract View getHeadView();
	
	protected abstract void initAd();
	
	/**
	 * Starts at 0, so resuming before any click selects row 0.
	 */
	private int firstPosition;
	@Override
	public void onResume() {
		super.onResume();
		if(firstPosition != -1 && mListView != null) mListView.getRefreshableView().setSelection(firstPosition);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The scroll position is saved before the subclass handles the click, so onResume can
		// return to it.
		firstPosition = mListView.getRefreshableView().getFirstVisiblePosition();
		onItemClick(position);
	}
	
	@Override
	public void onDestroy() {
		try {
			// The download list is backed up only when an adapter was created.
			if(absCursorAdapter != null) DownloadService.getDownloadManager(context).backupDownloadInfoList();
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);;
		}
		super.onDestroy();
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

				// Any exception from getDataModel becomes FAILED, so the listener skips the
				// adapter refresh.
				getDataModel(getCurrentPage());

			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

	}
}
