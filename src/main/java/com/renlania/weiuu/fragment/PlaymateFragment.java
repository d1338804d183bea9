/*
 * Shows the current user's playmates from the local T_PLAYMATE table in a list, set up lazily the
 * first time the fragment becomes visible to the user. On that first visibility it wires the list
 * and a Handler, fills the list from the database and asks UserImpl to fetch playmates, passing
 * the same Handler. The Handler, also passed to deletes, re-reads the table and redraws the list,
 * or shows a toast on code 3. A context menu deletes a playmate, a row tap opens that user's
 * profile, and a header button opens the add-playmate screen.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.AddPlaymateActivity;
import com.renlania.weiuu.activity.UserInfoActivity;
import com.renlania.weiuu.adapter.PlaymateAdapter;
import com.renlania.weiuu.bean.Playmate;
import com.renlania.weiuu.interfaces.impl.UserImpl;
import com.renlania.weiuu.utill.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class PlaymateFragment extends BaseFragment implements View.OnTouchListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	ListView mListView;

	private PlaymateAdapter mAdapter;
	private Cursor mCursor;

	/**
	 * The adapter holds this same list instance, so getData clears and refills it in place rather
	 * than replacing it, and notifyDataSetChanged then shows the new rows.
	 */
	private List<Playmate> playmateList = new ArrayList<Playmate>();
	private UserImpl userImpl;
	private boolean mIsVisibleToUser;
	/**
	 * Set once the first visible pass has run; until then mAdapter is null, which is why the
	 * refresh paths check it first.
	 */
	private boolean isLoaded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userImpl = UserImpl.getInstance(httpUtils);
	}

	public static PlaymateFragment newInstance() {
		PlaymateFragment newFragment = new PlaymateFragment();
		return newFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		mIsVisibleToUser = isVisibleToUser;
		if (isVisibleToUser) {
			if (!isLoaded) {
				init();
				initData();
				// Cached rows are shown first, then the server fetch runs and message 200 re-reads
				// the table.
				getPlaymates(application.user.getUserId());
				isLoaded = true;
			} else {
				getData();
				mAdapter.notifyDataSetChanged();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		// Requires both flags so the adapter exists and the fragment is the one on screen.
		if (mIsVisibleToUser && isLoaded) {
			getData();
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private void initData() {
		getData();
		mAdapter = new PlaymateAdapter(context, bitmapUtils, playmateList);
		mListView.setAdapter(mAdapter);
	}

	private void getData() {
		// If the table does not exist yet, the list keeps whatever it held before, which is empty
		// on the first pass.
		if (db.tabIsExist("T_PLAYMATE")) {
			StringBuilder sql = new StringBuilder();
			sql.append("select * from ").append("T_PLAYMATE")
					.append(" where ").append("userId").append(" = ?");
			String mId = application.user.getUserId();
			String[] str = { mId };
			try {
				// If the query throws after this clear, the list stays empty and the error is only
				// printed.
				playmateList.clear();
				playmateList.addAll(db.queryAllPlaymate(sql.toString(), str));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void init() {
		mListView = (ListView) getActivity().findViewById(R.id.letter_lv);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// playmate removed on the server
				case 0:
					// The message carries the user id in arg1 and the playmate id in arg2 as ints,
					// turned back into strings for the local delete.
					db.deleteData("T_PLAYMATE", "userId = ? and playmateId = ?", new String[]{String.valueOf(msg.arg1),String.valueOf(msg.arg2)});
					getData();
					mAdapter.notifyDataSetChanged();
					break;
				// removing the playmate failed
				case 3:
					new ShowToast(getActivity(), "删除失败，请检查网络是否畅通！");
					break;
				
				// playmate list loaded
				case 200:
					getData();
					mAdapter.notifyDataSetChanged();
					break;
				}
				// Runs after every message, matching the showLoading call made before each server
				// request.
				fragmentToActivity.removeLoading();
				super.handleMessage(msg);
			}
		};

		mListView.setOnCreateContextMenuListener(this);
		mListView.setOnItemClickListener(this);

		View view = LayoutInflater.from(context).inflate(
				R.layout.playmate_list_header, null);
		view.findViewById(R.id.new_playmate).setOnClickListener(this);
		view.findViewById(R.id.qun_liao).setOnClickListener(this);
		// The header is not selectable and takes position 0, so item handlers subtract one, e.g.
		// position 3 maps to playmateList index 2.
		mListView.addHeaderView(view, null, false);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// No delete entry is offered for a row whose playmate id is the current user.
		if (!playmateList.get(((AdapterView.AdapterContextMenuInfo) menuInfo).position - 1).getPlaymateId().equals(application.user.getUserId())) {
			menu.add("删除");
			super.onCreateContextMenu(menu, v, menuInfo);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		Playmate temp = (Playmate) mAdapter.getItem(menuInfo.position - 1);
		// The server delete is asynchronous, so the re-read just below still finds the row; it
		// disappears only when message 0 removes it locally.
		deletePlaymates(temp.getUserId(), temp.getPlaymateId());
		
		getData();
		mAdapter.notifyDataSetChanged();
		return super.onContextItemSelected(item);
	}

	private void getPlaymates(String userId) {
		fragmentToActivity.showLoading();
		userImpl.getPlaymates(userId, handler, db);
	}
	
	private void deletePlaymates(String userId,String friendId){
		fragmentToActivity.showLoading();
		userImpl.deletePlaymates(userId, friendId, handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		if (container != null) {
			view = inflater.inflate(R.layout.fragment_playmate, null);
			ViewUtils.inject(this, view);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Consuming every touch keeps taps from reaching views beneath this fragment.
		view.setOnTouchListener(this);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Playmate data = (Playmate) mAdapter.getItem(position - 1);
		Intent i = new Intent(getActivity(), UserInfoActivity.class);
		i.putExtra("userId", data.getPlaymateId());
		i.putExtra("nickName", data.getNickName());
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_playmate:
			intent = new Intent(context, AddPlaymateActivity.class);
			intent.putExtra("title", "添加玩伴");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
