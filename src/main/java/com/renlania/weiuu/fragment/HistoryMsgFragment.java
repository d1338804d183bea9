/*
 * Lists chat history rows from a database cursor, and tapping a row opens ChatActivity for that
 * conversation. The fragment registers with the default EventBus in onCreate and unregisters in
 * onDestroy. A RefreshChatMessage event refreshes the adapter in between. setUserVisibleHint calls
 * init and getData the first time the fragment becomes visible.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.ChatActivity;
import com.renlania.weiuu.adapter.CharHistoryMsgAdapter;
import com.renlania.weiuu.bean.ChatMessage;
import com.renlania.weiuu.bean.message.RefreshChatMessage;
import com.renlania.weiuu.db.DBHelper;

import de.greenrobot.event.EventBus;

public class HistoryMsgFragment extends BaseFragment implements View.OnTouchListener,
		AdapterView.OnItemClickListener {

	/**
	 * Assigned in onCreateView with findViewById.
	 */
	private PullToRefreshListView mListView;
	/**
	 * Set after the first visible call so that init and getData run only once per instance.
	 */
	private boolean isLoaded;
	private CharHistoryMsgAdapter charHistoryMsgAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate, so events may arrive before onActivityCreated has built the
		// adapter.
		EventBus.getDefault().register(this);
	}


	public static HistoryMsgFragment newInstance() {
		HistoryMsgFragment newFragment = new HistoryMsgFragment();
		return newFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListView.setOnItemClickListener(this);
		initListData();
	}

	/**
	 * Runs in onActivityCreated, after onCreateView has assigned mListView. startManagingCursor
	 * ties the cursor to the activity's lifecycle.
	 */
	private void initListData () {
		Cursor c = application.db.getCharHistoryMsgFromDB();
		getActivity().startManagingCursor(c);
		charHistoryMsgAdapter = new CharHistoryMsgAdapter(getActivity(), c, bitmapUtils);
		mListView.setAdapter(charHistoryMsgAdapter);
		mListView.setEmptyView(LayoutInflater.from(context).inflate(
				R.layout.empty_chat_view, null));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_history_msg, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_history);
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The flag is set after the calls, so a later hide and show does not run them again.
		if (isVisibleToUser && !isLoaded) {
			init();
			getData();
			isLoaded = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void getData() {

	}

	private void init() {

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
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus delivers this event by the method name onEvent and the parameter type. The null
	 * check skips events that arrive before the adapter is built.
	 */
	public void onEvent (RefreshChatMessage event) {
		if (charHistoryMsgAdapter != null) {
			charHistoryMsgAdapter.refresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one for the pull-to-refresh header row. The row is parsed into a ChatMessage,
		// whose chat room, sender name and sender head are passed to ChatActivity.
		Cursor cursor = (Cursor) charHistoryMsgAdapter.getItem(position - 1);
		if (cursor != null) {
			ChatMessage chatMessage = DBHelper.CMessage.parseCursor(cursor);
			intent = new Intent(context, ChatActivity.class);
			intent.putExtra("userId", chatMessage.getChatRoom());
			intent.putExtra("nickName", chatMessage.getMsgFromName());
			intent.putExtra("head",  chatMessage.getMsgFromHead());
			startActivity(intent);
		}
	}


}
