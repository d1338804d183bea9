/*
 * Lists the current user's gift codes from a local table that is refreshed from the server on each
 * creation. initData opens a cursor on the cached table for the adapter, then getGift posts the
 * user id. On a successful response the table is replaced with the returned gifts, and message 0
 * makes the handler re-query and swap the cursor. Every handler message also removes the loading
 * indicator, so failure messages (code 2) only end the loading state. onResume re-queries the
 * table whenever a cursor already exists.
 */
package com.renlania.weiuu.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.MyGiftAdapter;
import com.renlania.weiuu.bean.Gift;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.listView)
	PullToRefreshListView mListView;

	/**
	 * Stays null if queryMyGift throws; the adapter then starts without a cursor, and onResume
	 * skips the re-query.
	 */
	private Cursor mCursor = null;
	private MyGiftAdapter mAdapter;
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		ViewUtils.inject(this);
		setActionBarTitle("我的礼包");
		init();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mCursor != null)
			handler.sendEmptyMessage(0);
	}

	private void initData() {
		userId = MyApplication.getInstance().getUser_2().getUserId();
		try {
			mCursor = db.queryMyGift();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAdapter = new MyGiftAdapter(this, mCursor, bitmapUtils);
		mListView.setAdapter(mAdapter);
		getGift(userId);

	}

	private void init() {
		// init runs before initData, so the handler exists before the request's callbacks or
		// onResume can post to it.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					try {
						mCursor = db.queryMyGift();
					} catch (Exception e) {
						e.printStackTrace();
					}
					mAdapter.changeCursor(mCursor);
					break;
				}
				removeLoading();
				super.handleMessage(msg);
			};
		};

		View mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.setEmptyView(mEmptyView);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	private String getCursorString(Cursor cursor, String col) {
		return cursor.getString(cursor.getColumnIndexOrThrow(col));
	}

	private void getGift(String userId) {
		showLoading();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.getInstance(application).BASE_URL + "union/listMyGifts.json", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String arg1) {
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onStart() {
						super.onStart();
						showloading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						removeloading();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							int flag = json.getInt("statuscode");
							// Any status other than 200 skips the table rewrite but still sends
							// message 0, so the list just reloads the cached gifts.
							switch (flag) {
							case 200:
								JSONArray giftList = json.optJSONObject("data").getJSONArray("myGifts");
								try {
									// The cached gifts are deleted before the new ones are
									// inserted, so the table mirrors the latest response; an empty
									// "myGifts" array leaves it empty.
									db.deleteMyGift();
								} catch (Exception e) {
									e.printStackTrace();
								}
								for (int i = 0; i < giftList.length(); i++) {
									// Each gift must carry "id", "name", "gameImg", "instr" and
									// "giftCode", stored as id, title, head, desc and code. A
									// missing key throws JSONException, which sends code 2 instead
									// of 0, so rows inserted so far appear only at the next
									// re-query.
									JSONObject j = giftList.getJSONObject(i);
									Gift g = new Gift();
									g.setId(j.getString("id"));
									g.setTitle(j.getString("name"));
									g.setHead(j.getString("gameImg"));
									g.setDesc(j.getString("instr"));
									g.setCode(j.getString("giftCode"));
									db.insertMyGiftInfo(g);
								}

								break;
							}
							handler.sendEmptyMessage(0);
						} catch (JSONException e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}
				});
	}

}
