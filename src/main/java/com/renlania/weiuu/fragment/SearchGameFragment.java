/*
 * Shows game search results in a pull-to-refresh list. serachGame stores the search text and calls
 * refresh, which starts GetGameTask unless one is already running, and the task runs getGame on
 * the stored text in the background. When the task finishes, the listener adds or removes the
 * recommendation header according to flag and ends the pull indicator. It then copies
 * listGameCache into listGame, the list the adapter holds. If the cache is empty and the pager is
 * not on its first page, a no-results toast is shown.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.BaseActivity;
import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.activity.SearchActivity;
import com.renlania.weiuu.adapter.SearchGameAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class SearchGameFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	PullToRefreshListView mListView;
	private SearchGameAdapter mAdapter;
	private List<Game> listGame;
	/**
	 * Source for the displayed results; it starts empty, is never null, and is copied into
	 * listGame rather than shown directly.
	 */
	private  List<Game> listGameCache = new ArrayList<Game>();
	private GenericTask getGameTask;
	/**
	 * Tracks whether head is currently attached, so it is never added or removed twice.
	 */
	private boolean isHeadViewShow;//相似推荐是否显示
    private int flag;

	/**
	 * Read by the background task each time it runs.
	 */
	private String GameName = "";

	private View head;
	private TextView textview;

	public static SearchGameFragment newInstance() {
		SearchGameFragment newFragment = new SearchGameFragment();
		return newFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		initData();
		isHeadViewShow = false;//第一次进入相似搜索推荐不显示
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.activity_fragment_find, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		mListView.setOnRefreshListener(this);
		// Inflated once and reused, so addHeaderView and removeHeaderView always act on the same
		// view.
		head = LayoutInflater.from(context).inflate(
				R.layout.integral_find_head, null);
		textview=(TextView) head.findViewById(R.id.tv_integra_gift_my);
		textview.setText("抱歉，没有找到相关的游戏，小编精心为您推荐了以下几款~");

		return view;
	}

	private void init() {
		// Message 0 copies the cache into the displayed list and refreshes the adapter, message 3
		// shows a delete-failure toast, and other codes do nothing.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:{
					listGame.clear();
					listGame.addAll(listGameCache);
					mAdapter.notifyDataSetChanged();

					break;
				}
				case 3:{
					new ShowToast(getActivity(), "删除失败，请检查网络是否畅通！");
					break;
				}
				}
				super.handleMessage(msg);
			}

		};
		// The adapter keeps this same list, so later code clears and refills it in place and then
		// calls notifyDataSetChanged.
		listGame = new ArrayList<Game>();
		mAdapter = new SearchGameAdapter(getActivity(), bitmapUtils, listGame);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	private void initData() {
		refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Click positions are one ahead of the adapter rows, so position 1 reads the first game.
		Game game = (Game) mAdapter.getItem(position - 1);
		intent = new Intent(context, GameInfoActivity.class);
		intent.putExtra("id", game.getId() + "");
		intent.putExtra("name", game.getAppName());
		startActivity(intent);
	}


	/**
	 * If a search is already running, no new task starts; the stored text is used by the next run.
	 */
	public void serachGame(String gameName){
		this.GameName = gameName;
        refresh();
	}

	private void getGame(String gameName){
		try {
			System.out.println("getGame ");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Sets the current date and time as the list's last-updated label before fetching.
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		refresh();
	}

	private void refresh() {
        if (getGameTask != null &&
                getGameTask.getStatus() == AsyncTask.Status.RUNNING)
            return;
        getGameTask = new GetGameTask();
        getGameTask.setListener(getGameTaskListener);
        getGameTask.execute();
    }

	class GetGameTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            try {
            	getGame(GameName);
            } catch (Exception e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            }
            return TaskResult.OK;
        }

	}
	 private TaskListener getGameTaskListener = new TaskAdapter(){
	    @Override
	    public String getName() {
	        return "GetGame";
	    }

	    @Override
	    public void onPostExecute(GenericTask task, TaskResult result) {


	    	if (getActivity() != null && mListView != null) {
				// A flag of 200 removes the header and 1078 adds it; any other value leaves it as
				// it is.
				if(flag == 200){
					if (isHeadViewShow) {
						mListView.getRefreshableView()
								.removeHeaderView(head);

						isHeadViewShow = false;
					}
					}else if(flag == 1078){
						if (!isHeadViewShow) {
							mListView.getRefreshableView()
									.addHeaderView(head);

							isHeadViewShow = true;
						}
					}
	    		// Ends the pull indicator whether or not the header changed.
	    		mListView.onRefreshComplete();

	        listGame.clear();
	        if(listGameCache!=null && listGameCache.size()>0){
		       listGame.addAll(listGameCache);

	        }else{
				// This cast requires the host activity to be a SearchActivity; the toast is
				// skipped when its pager shows page 0.
				int pagetItem=((SearchActivity)getActivity()).mViewPager.getCurrentItem();
				if(pagetItem!=0){
					((BaseActivity)getActivity()).showToast("没有搜索到相关游戏");
				}
			}

	       // Also runs when the cache was empty, so the list is shown cleared.
	       mAdapter.notifyDataSetChanged();
	    }
	}};
}
