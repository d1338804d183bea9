/*
 * Runs a gift search against the server and shows the results in a pull-to-refresh list. Each
 * refresh, whether from startup, onResume, a pull or serachGift, goes through refresh(), which
 * starts a GetGiftTask only when none is running; the task posts the request for the stored
 * giftName. The response callback rebuilds listGiftCache and sends message 0, and the handler
 * copies that cache into listGift, the list the adapter holds. Status 1079 shows a header view
 * over the returned suggestions, and status 200 removes it again.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.BaseActivity;
import com.renlania.weiuu.activity.GiftDetailFramentActivity;
import com.renlania.weiuu.adapter.SearchGiftAdapter;
import com.renlania.weiuu.bean.Gift;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.utill.ShowToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGiftFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>{

	/**
	 * Created in onCreateView, so init(), which sets its adapter, must run after the view exists.
	 */
	PullToRefreshListView mListView;
	private SearchGiftAdapter mAdapter;
	private Cursor mCursor = null;
	/**
	 * The same list object is passed to mAdapter, so the handler changes the displayed rows in
	 * place and then calls notifyDataSetChanged.
	 */
	private List<Gift> listGift;
	/**
	 * Filled by the response callback and only copied into listGift inside the handler.
	 */
	private List<Gift> listGiftCache = new ArrayList<Gift>();
	private View head;
	/**
	 * Tracks whether head is attached, so addHeaderView and removeHeaderView each run once for
	 * each change of state.
	 */
	private boolean isHeadViewShow;
	/**
	 * Empty means no giftName parameter is sent; a name set by serachGift is reused by every later
	 * refresh.
	 */
	private String giftName = "";
	private TextView textview;

	public static SearchGiftFragment newInstance() {
		SearchGiftFragment newFragment = new SearchGiftFragment();
		return newFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init() builds the handler and adapter before initData() starts the first request, which
		// depends on them.
		init();
		initData();
		isHeadViewShow = false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = null;
		// With no parent container no view is built and null is returned.
		if (container == null) {
			return null;
		}
		rootView = inflater.inflate(R.layout.activity_fragment_find, null);
		mListView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
		mListView.setOnRefreshListener(this);
		//初始化头布局
		head=LayoutInflater.from(context).inflate(R.layout.integral_find_head, null);
		textview=(TextView)head.findViewById(R.id.tv_integra_gift_my);
		textview.setText("抱歉，没有找到相关的礼包，小编精心为您推荐了以下几款~");
		
		return rootView;
	}

	private void init() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Skips UI updates for messages that arrive after the fragment has left its
				// activity.
				if (getActivity() == null) {
					return;
				}

				switch (msg.what) {
				// Message 0 is sent after every parsed response, including the default branch's
				// cleared cache, so an unmatched status shows an empty list and the toast.
				case 0:
					listGift.clear();
					listGift.addAll(listGiftCache);
					mAdapter.notifyDataSetChanged();
					if (listGift.size() == 0) {
						((BaseActivity) getActivity()).showToast("没有搜索到相关礼包");
					}
					break;

				case 3:
					new ShowToast(getActivity(), "删除失败，请检查网络是否畅通！");
					break;
				default:
					break;
				}

				// Messages with any other code, such as the 2 sent on failure, fall through to
				// default and leave the list unchanged.
				super.handleMessage(msg);
			}

		};

		listGift = new ArrayList<Gift>();
		mAdapter = new SearchGiftAdapter(getActivity(), bitmapUtils, listGift);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	private void initData() {
		refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list counts its header rows before the adapter's items, so the item is looked up
		// through the list, which gives null for a header row.
		Gift gift = (Gift) parent.getItemAtPosition(position);
		if (gift == null) {
			return;
		}
		Intent intent = new Intent(getActivity(),
				GiftDetailFramentActivity.class);
		intent.putExtra("id", gift.getId());
		// The user id is added only when a second user object is present.
		if (application.getUser_2() != null) {
			intent.putExtra("userId", application.getUser_2().getUserId());
		}
		intent.putExtra("unionId", "find");
		intent.putExtra("title", gift.getTitle());
		intent.putExtra("desc", gift.getDesc());
		intent.putExtra("info", gift.getInfo());
		intent.putExtra("count", gift.getCount());
		intent.putExtra("head", gift.getHead());
		intent.putExtra("coin", gift.getCoin());
		intent.putExtra("apply", gift.getApply());
		intent.putExtra("gold", gift.getCostScore());		
		intent.putExtra("status", gift.getStatus());
		intent.putExtra("endTime", DateUtil.getMDHTime(gift.getValidTime()));
		// avaiList and giftType, when set, must hold integer strings, because parseInt throws on
		// anything else.
		if (gift.getAvaiList() != null) {
			intent.putExtra("avaiList", Integer.parseInt(gift.getAvaiList()));
		}
		if (gift.getGiftType() != null) {
			intent.putExtra("giftType", Integer.parseInt(gift.getGiftType()));
		}
		intent.putExtra("gameName", gift.getGameName());
		intent.putExtra("acitvityType", "0");
		startActivity(intent);
	}

	public void serachGift(String giftName) {
		// The name is stored before refresh() so the task reads the new value; if a task is
		// already running, no new request is made for it.
		this.giftName = giftName;
		refresh();
	}

	@Override
	public void onResume() {
		// On first start this follows the refresh from onActivityCreated, and it is skipped if
		// that task is still running.
		refresh();
		super.onResume();
	}

	private void getGift(String giftName) {
		RequestParams params = new RequestParams();
		// An empty name omits the parameter entirely rather than sending an empty value.
		if (!giftName.equals("")){
			try {
				// The name is URL-encoded as UTF-8 before being added as a body parameter.
				params.addBodyParameter("giftName", URLEncoder.encode(giftName,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		WeiUUControler.getInstance(application);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.BASE_URL + "union/searchGifts.json",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						handler.sendEmptyMessage(2);

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObjectAll = new JSONObject(arg0.result);
							int status = jsonObjectAll.getInt("statuscode");
							switch (status) {
							case 200:
								// A normal result removes the suggestions header if an earlier
								// 1079 response added it.
								if (isHeadViewShow) {
									mListView.getRefreshableView().removeHeaderView(head);
									isHeadViewShow = false;
								}
								JSONObject data = jsonObjectAll.optJSONObject("data");
								// getJSONArray throws JSONException when "gifts" is absent, which
								// goes to the catch that sends message 2 and leaves the cache as
								// it was.
								JSONArray gitfsArray = data.getJSONArray("gifts");
								// Any other status clears the cache as well, so the previous
								// results are not shown again.
								listGiftCache.clear();
								for (int i = 0; i < gitfsArray.length(); i++) {

									JSONObject jsonObject = gitfsArray.getJSONObject(i);
									Gift gift = new Gift();
									gift.setUnionsid("find");
									gift.setId(jsonObject.getString("id"));
									gift.setTitle(jsonObject.getString("name"));
									gift.setDesc(jsonObject.getString("goodsList"));
									gift.setInfo(jsonObject.getString("instr"));
									gift.setCount(jsonObject.getString("avaiNum"));
									gift.setHead(jsonObject.getString("gameImg"));
									gift.setCoin(jsonObject.getString("price"));
									gift.setApply(jsonObject.getString("hasApplied"));
									gift.setAvaiList(jsonObject.getString("avaiList"));
									gift.setCode(jsonObject.getString("giftCode"));
									gift.setName(jsonObject.getString("name"));	
									gift.setCostScore(jsonObject.getString("costScore"));
									gift.setGiftType(jsonObject.getString("giftType"));
									// A missing endDate is stored as 0 instead of throwing.
									gift.setValidTime(jsonObject.optLong("endDate", 0));
									listGiftCache.add(gift);
								}
								break;
							// Status 1079 shows the header text over the returned gifts; these
							// entries set fewer fields than the 200 case, leaving avaiList,
							// giftType and the valid time unset.
							case 1079:
								if (!isHeadViewShow) {
									mListView.getRefreshableView().addHeaderView(head);
									isHeadViewShow = true;
								}
								JSONObject data2 = jsonObjectAll.optJSONObject("data");
								JSONArray gitfsArray2 = data2.getJSONArray("gifts");
								listGiftCache.clear();
								for (int i = 0; i < gitfsArray2.length(); i++) {
									JSONObject jsonObject = gitfsArray2.getJSONObject(i);
									Gift gift2 = new Gift();
									gift2.setUnionsid("find");
									gift2.setId(jsonObject.getString("id"));
									gift2.setTitle(jsonObject.getString("name"));
									gift2.setDesc(jsonObject.getString("goodsList"));
									gift2.setInfo(jsonObject.getString("instr"));
									gift2.setCount(jsonObject.getString("avaiNum"));
									gift2.setHead(jsonObject.getString("gameImg"));
									gift2.setCoin(jsonObject.getString("price"));
									gift2.setApply(jsonObject.getString("hasApplied"));
									gift2.setCode(jsonObject.getString("giftCode"));
									gift2.setName(jsonObject.getString("name"));	
									gift2.setCostScore(jsonObject.getString("costScore"));
									listGiftCache.add(gift2);
								}
								break;
							default:
								listGiftCache.clear();
								break;
							}
							// The handler applies the cache for every branch above, so the
							// displayed list always matches the latest parsed response.
							handler.sendEmptyMessage(0);
						} catch (JSONException e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Reuses the same guarded refresh, so pulling while a request task is still running does
		// not start a second one.
		refresh();

	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// 刷新任务
	private GenericTask getGiftTask;
	/**
	 * Shared by every GetGiftTask; it ends the pull-to-refresh animation when a task finishes,
	 * whatever its result.
	 */
	private TaskListener getGiftTaskListener = new TaskAdapter() {

		@Override
		public String getName() {
			return "GetGift";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (mListView != null) {
				mListView.onRefreshComplete();
			}
		}

	};

	private void refresh() {
		// A new task is created only when there is none yet or the previous one is no longer
		// RUNNING.
		if (getGiftTask == null
				|| getGiftTask.getStatus() != AsyncTask.Status.RUNNING) {
			getGiftTask = new GetGiftTask();
			getGiftTask.setListener(getGiftTaskListener);
			getGiftTask.execute();
		}

	}

	class GetGiftTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// getGift returns once the request is handed to httpUtils; the list itself is updated
			// later by the callback and handler.
			try {
				getGift(giftName);
			} catch (Exception ex) {
				ex.printStackTrace();
				// Only an exception thrown while starting the request gives FAILED; response
				// errors are handled in the callback.
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}

}
