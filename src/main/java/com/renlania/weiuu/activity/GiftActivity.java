/*
 * Shows the gifts of one union from locally stored rows and refreshes that store from the server.
 * initData opens a cursor with db.queryGift(unionId), binds it to GiftAdapter, then POSTs userId
 * and unionId to union/listGifts.json. On a 200 status the callback deletes the union's stored
 * gifts and inserts each returned one. After any parsed reply it sends message 0, and the handler
 * re-queries and swaps the cursor. onResume re-queries when a cursor exists, onDestroy closes the
 * current one, and a tapped row's columns are passed to GiftDetailActivity.
 */
package com.renlania.weiuu.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.GiftAdapter;
import com.renlania.weiuu.bean.Gift;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.ShowToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包
 */
public class GiftActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.listView)
	PullToRefreshListView mListView;
	private String userId;
	private String unionId;
	private GiftAdapter mAdapter;
	/**
	 * Stays null until initData, and stays null if queryGift throws; onResume and onDestroy both
	 * test for that.
	 */
	private Cursor mCursor = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		ViewUtils.inject(this);
		actionBar.setTitle("礼包");
		// init must run before initData because getGift's callbacks post to the handler that init
		// creates.
		init();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-queries only when the first query succeeded, so rows changed elsewhere show on return
		// without a network call.
		if (mCursor != null) {
			try {
				mCursor = db.queryGift(unionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAdapter.changeCursor(mCursor);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCursor != null) {
			mCursor.close();
		}
	}

	private void initData() {
		userId = getIntent().getStringExtra("userId");
		unionId = getIntent().getStringExtra("unionId");
		try {
			// Queried before the request is sent so stored rows are shown while the server reply
			// is pending.
			mCursor = db.queryGift(unionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAdapter = new GiftAdapter(context, mCursor, bitmapUtils);
		mListView.setAdapter(mAdapter);
		getGift(userId, unionId);
	}

	private void init() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 0 means the store was updated or the reply was parsed; other values only
				// fall through to removeLoading.
				switch (msg.what) {
				case 0:
					try {
						mCursor = db.queryGift(unionId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mAdapter.changeCursor(mCursor); 
					break;
				case 3:
					new ShowToast(GiftActivity.this, "删除失败，请检查网络是否畅通！");
					break;
				default:
					break;
				}
				// Runs for every message, including 2 from a failed or unparsable request, so the
				// loading view is always dismissed.
				removeLoading();
				super.handleMessage(msg);
			}
		};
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Cursor c = mAdapter.getCursor();
		// The list position is one ahead of the cursor row: position 1 reads row 0.
		c.moveToPosition(position - 1);
		Intent mIntent = new Intent(GiftActivity.this, GiftDetailActivity.class);
		mIntent.putExtra("id", getCursorString(c, "id"));
		mIntent.putExtra("userId", userId);
		// Passes the row's own unionsid column rather than this screen's unionId field.
		mIntent.putExtra("unionId", getCursorString(c, "unionsid"));
		mIntent.putExtra("title", getCursorString(c, "title"));
		mIntent.putExtra("desc", getCursorString(c, "desc"));
		mIntent.putExtra("info", getCursorString(c, "info"));
		mIntent.putExtra("count", getCursorString(c, "count"));
		mIntent.putExtra("head", getCursorString(c, "head"));
		mIntent.putExtra("coin", getCursorString(c, "coin"));
		mIntent.putExtra("apply", getCursorString(c, "apply"));
		mIntent.putExtra("gold", getCursorString(c, "gold"));
		startActivity(mIntent);
	}

	private String getCursorString(Cursor cursor, String col) {
		// getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the column.
		return cursor.getString(cursor.getColumnIndexOrThrow(col));
	}

	private void getGift(String userId, String unionId) {
		showLoading();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("unionId", unionId);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.getInstance(application).BASE_URL + "union/listGifts.json", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						// Message 2 hits the handler's default branch, which only removes the
						// loading view and leaves the stored list unchanged.
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							int flag = object.getInt("statuscode");
							switch (flag) {
							case 200:
								JSONArray fjson = object.optJSONObject("data").getJSONArray("unionGifts");
								try {
									// Deleting first makes the store a replacement of the server
									// list for this union rather than a merge, so gifts the server
									// no longer returns disappear.
									db.deleteGift(unionId);
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								for (int i = 0; i < fjson.length(); i++) {
									// If an item lacks any key read below, getString throws
									// JSONException; the loop stops with earlier items already
									// stored, and the catch sends 2, so no re-query happens.
									JSONObject _d = fjson.getJSONObject(i);
									Gift g = new Gift();
									g.setUnionsid(unionId);
									g.setId(_d.getString("id"));
									g.setTitle(_d.getString("source"));
									g.setDesc(_d.getString("goodsList"));
									g.setInfo(_d.getString("instr"));
									g.setCount(_d.getString("avaiNum"));
									g.setHead(_d.getString("gameImg"));
									g.setCoin(_d.getString("price"));
									g.setApply(_d.getString("hasApplied"));
									g.setCode(_d.getString("giftCode"));
									g.setName(_d.getString("name"));
									g.setGold(_d.getString("costScore"));
									g.setStatus(_d.getString("giftStatus"));
									try {
										db.insertGiftInfo(g);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								break;
							default:
								break;
							}
							// Sent for any parsed status, so a non-200 reply still re-queries and
							// shows whatever the store holds.
							handler.sendEmptyMessage(0);
						} catch (JSONException e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}
				});

	}

}
