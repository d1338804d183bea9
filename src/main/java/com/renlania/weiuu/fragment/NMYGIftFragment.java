/*
 * Shows the user's gifts from a local cache and replaces that cache from the server.
 * onActivityCreated runs init, which builds the Handler, before initData, which binds the list to
 * a cursor from db.queryMyGift and then calls getGift. The HTTP callbacks and onResume report back
 * through that Handler. Message 0 re-queries the cache and swaps the new cursor into the adapter,
 * while every message, including 2 for failures, ends the pull-to-refresh animation. mCursor is
 * shared by these steps and is closed in onDestroy.
 */
package com.renlania.weiuu.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.NMyGiftAdapter;
import com.renlania.weiuu.bean.Gift;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NMYGIftFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	PullToRefreshListView mListView;
	private NMyGiftAdapter mAdapter;
	private Cursor mCursor = null;
	private Handler handler;
	private String userId;
	private View mEmptyView;
	
	public static Fragment newInstance(){
		NMYGIftFragment newFragment = new NMYGIftFragment();
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nactivity_gift, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must run first, because initData ends in a network request whose callbacks, like
		// onResume, send messages to the Handler that init creates.
		init();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reading the cache on each resume shows gifts stored while the fragment was hidden. It
		// is skipped when the first query failed and left mCursor null.
		if (mCursor != null) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onDestroy() {
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		userId = new UserInfo(getActivity()).getId();
		getGift(userId);
	}

	/**
	 * This is left empty because initData sets the list to PULL_FROM_START, so the list does not
	 * offer this pull direction.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view,null);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.setOnRefreshListener(this);
		mListView.setEmptyView(mEmptyView);
		
		loadData();
	}

	/**
	 * 从缓存库中获取数据，然后请求服务器
	 */
	private void loadData() {
		userId = new UserInfo(getActivity()).getId();
		try {
			
			// If the query throws, mCursor stays null and the adapter is built over no cursor, but
			// the server request below still runs.
			mCursor = db.queryMyGift();

		} catch (Exception e) {

			e.printStackTrace();
		}
		mAdapter = new NMyGiftAdapter(getActivity(), mCursor, bitmapUtils);
		mListView.setAdapter(mAdapter);
		getGift(userId);
	}

	/**
	 * 从服务器中获取数据
	 * 
	 * @param userId
	 */
	private void getGift(String userId) {
		RequestParams params = new RequestParams();
		// The user id is sent as a form field in the POST body.
		params.addBodyParameter("userId", userId);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				WeiUUControler.getInstance(application).BASE_URL + "gift/listMyGifts.json", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure stores nothing, and message 2 only stops the refresh
						// indicator.
						handler.sendEmptyMessage(2);

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject object = new JSONObject(arg0.result);
							// getInt throws JSONException when statuscode is missing, which leads
							// to message 2. Any code other than 200 skips parsing but still sends
							// message 0, so the list is reloaded from the unchanged cache.
							int flag = object.getInt("statuscode");
							switch (flag) {
							case 200:
								JSONObject data = object.optJSONObject("data");
								JSONArray jsonArray = data
										.getJSONArray("myGifts");
								try {
									// The cache is cleared before the items are read. If a later
									// item fails to parse, only the items before it are stored and
									// message 2 is sent.
									db.deleteMyGift();
								} catch (Exception e) {

									e.printStackTrace();
								}
								for (int j = 0; j < jsonArray.length(); j++) {

									JSONObject jsonObject = jsonArray
											.getJSONObject(j);

										Gift gift = new Gift();
										// Fields read with getString are required, and a missing
										// one throws JSONException. The dates and totalGiftNum use
										// opt readers, so a missing value is stored as 0.
										gift.setId(jsonObject.getString("id"));
										gift.setTitle(jsonObject.getString("name"));
										gift.setHead(jsonObject.getString("gameImg"));
										gift.setDesc(jsonObject.getString("instr"));
										gift.setCode(jsonObject.getString("giftCode"));
										gift.setCostScore(jsonObject.getString("costScore"));
										gift.setCoin(jsonObject.getString(("price")));
										gift.setAvaiList(jsonObject.getString("goodsList"));

										gift.setValidTime(jsonObject
												.optLong("endDate"));

										gift.setBeginTime(jsonObject
												.optLong("begindate"));

										gift.setTotalGiftNum(jsonObject
												.optInt("totalGiftNum"));
										db.insertMyGiftInfo(gift);

								}

								break;
							default:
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

	/**
	 * 初始化Handler和列表点击事件
	 */
	private void init() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					try {
						mCursor = db.queryMyGift();

					} catch (Exception e) {

						e.printStackTrace();
					}
					if (mAdapter != null) {
						// The freshly queried cursor is swapped in so that the list shows the rows
						// getGift has just written.
						mAdapter.changeCursor(mCursor);

					}

					break;

				default:
					break;
				}
				// This runs for every message type, so the refresh indicator stops on success and
				// on failure alike.
				mListView.onRefreshComplete();
				super.handleMessage(msg);
			}
		};

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					
			}
		});
	}


}
