/*
 * Shows a pull-to-refresh list of games for one type id, using the local T_GAME table as a cache.
 * getGameList first re-reads the cached rows into the adapter, then posts a paged request. On
 * success it rewrites that type's rows and messages the handler, which re-queries and swaps the
 * cursor again. Callers pass a refresh flag (0 first load, 1 reload from page 1, 2 load more), and
 * failures use it to decide whether to step mCurrentPage back and which pull directions stay
 * enabled. The handler and adapter used by getGameList are created in onActivityCreated, and a
 * FollowMessage posted on the default EventBus reloads page 1.
 */
package com.renlania.weiuu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.GameListAdapter;
import com.renlania.weiuu.bean.GameList;
import com.renlania.weiuu.bean.TopicNum;
import com.renlania.weiuu.bean.message.FollowMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.DeviceInfo;
import com.renlania.weiuu.utill.MD5;
import com.renlania.weiuu.utill.Util;
import com.renlania.weiuu.utill.WeiUULog;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the one-argument constructor. The id is also put in the arguments
 * bundle so that onCreate can read it back after the system recreates the fragment through the
 * empty constructor.
 */
@SuppressLint("ValidFragment")
public class GameListFragment extends BaseFragment implements OnRefreshListener<ListView>, OnTouchListener {

	private final String TAG = "GameListFragment";
	private GameListAdapter mAdapter;
	/**
	 * Total page count reported by the server. It is read only while it is still 0 or below, and a
	 * value above 1 turns on pulling from the end.
	 */
	private int mPageCount;
	@ViewInject(R.id.lv_game)
	PullToRefreshListView mListView;
	/**
	 * Cursor over the T_GAME rows whose type equals mCid. Each getData call replaces it, and it
	 * reaches the adapter through changeCursor.
	 */
	private Cursor mCursor;
	/**
	 * Page most recently requested. onRefresh resets it to 1 or increments it, and a failed
	 * load-more steps it back by one.
	 */
	private int mCurrentPage = 1;
	/**
	 * "No more games" footer, inflated once and reused. It is added when the server reports the
	 * end of the list and removed after a successful reload.
	 */
	private View footView;
	private TextView titleTextView;
	private View rootView;
	/**
	 * Type id, sent as the "type" query parameter and used as the key for rows in T_GAME.
	 */
	private String mCid;

	public GameListFragment() {
	}

	public GameListFragment(String id) {
		mCid = id;
		Bundle args = new Bundle();
		args.putString("id", id);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration is paired with the unregister in onDestroy, so onEvent can be called for as
		// long as the fragment exists, not only while its view does.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		// Reads the id from the arguments, not from the constructor field, so a recreated instance
		// still gets it.
		mCid = getArguments().getString("id");
	}

	public static GameListFragment newInstance(String id) {
		GameListFragment newFragment = new GameListFragment(id);
		return newFragment;
	}

	/**
	 * page and pageSize go into the query as strings. refreshFlag controls the loading indicator
	 * (flag 0 only) and how each failure path resets the list mode.
	 */
	private void getGameList(final String page, final String pageSize, final int refreshFlag) {
		// Shows whatever is cached for this type at once, before the network answers.
		getData(mCid);
		mAdapter.changeCursor(mCursor);
		// Message 1 makes the handler query again and end any running refresh animation. It
		// requires the handler from onActivityCreated.
		this.handler.sendEmptyMessage(1);
		if (refreshFlag == 0) {
			fragmentToActivity.showLoading();
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("protocol", "queryForumModelPaging2");
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("num", pageSize);
		params.addQueryStringParameter("type", mCid);
		// A logged-in user is identified by user id, and otherwise the device IMEI is sent
		// instead.
		if (application.getUser_2() != null) {
			params.addQueryStringParameter("userid", application.getUser_2().getUserId());
		} else {
			params.addQueryStringParameter("imei", DeviceInfo.getIMEI(getActivity()));
		}
		params.addQueryStringParameter("packetid", Util.getPacketid(getActivity()));
		// The verifier is the MD5 of the packet id joined with a fixed suffix. The same packet id
		// is also sent on its own.
		params.addQueryStringParameter("verifier",
				MD5.GetMD5Code(Util.getPacketid(getActivity()) + "weiuu"));
		WeiUULog.d(TAG, "" + params.getQueryStringParams());
		httpUtils.send(HttpMethod.POST, WeiUUControler.getInstance(application).BASE_URL_PHP, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				mListView.onRefreshComplete();
				fragmentToActivity.removeLoading();
				fragmentToActivity.showToast("\u52a0\u8f7d\u6570\u636e\u5931\u8d25");
				// On failure, flag 0 allows only pulling from the start. Flag 1 also keeps loading
				// more if a page count is known. Flag 2 undoes onRefresh's increment, so after
				// page 3 fails mCurrentPage goes back to 2 and the next pull asks for page 3
				// again.
				switch (refreshFlag) {
				case 0:
					mListView.setMode(Mode.PULL_FROM_START);
					break;
				case 1:
					if (mPageCount > 0)
						mListView.setMode(Mode.BOTH);
					else
						mListView.setMode(Mode.PULL_FROM_START);
					break;
				case 2:
					mCurrentPage = mCurrentPage - 1;
					mListView.setMode(Mode.BOTH);
					break;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				fragmentToActivity.removeLoading();
				try {
					WeiUULog.d(TAG, response.result);
					JSONObject result = new JSONObject(response.result);
					int status = result.getInt("status");
					if (status == 200) {
						// The page count is taken from the first successful reply only. For
						// example, pagenum 4 enables both directions, while pagenum 1 leaves the
						// current mode.
						if (mPageCount <= 0) {
							mPageCount = result.getInt("pagenum");
							if (mPageCount > 1) {
								mListView.setMode(Mode.BOTH);
							}
						}
						JSONArray gameJsonArray = result.getJSONArray("data");
						// Cached rows for this type are deleted only when page 1 brings at least
						// one item. An empty first page leaves the older rows in place.
						if (gameJsonArray.length() > 0 && page.equals("1")) {
							try {
								db.deleteGameListType(mCid);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Each game is inserted separately, so a failed insert loses only that
						// row.
						for (int i = 0; i < gameJsonArray.length(); i++) {
							JSONObject gameJsonObject = gameJsonArray.getJSONObject(i);
							GameList game = new GameList();
							game.setType(mCid);
							game.setGameId(gameJsonObject.optString("id", ""));
							game.setGameIcon(gameJsonObject.optString("logo", ""));
							game.setGameTitle(gameJsonObject.optString("app_name", ""));
							game.setGameDescr(gameJsonObject.optString("description", ""));
							game.setTitleNum(gameJsonObject.optInt("titlenum"));
							game.setUnionsNum(gameJsonObject.optInt("unionsnum"));
							game.setUserNum(gameJsonObject.optInt("usernum"));
							game.setIsJoin(gameJsonObject.optInt("isJoin"));
							// The user list is stored as its JSON text. If the key is missing, no
							// user icons are set.
							JSONArray userList = gameJsonObject.optJSONArray("userList");
							if (userList != null) {
								game.setUserIcons(gameJsonObject.optJSONArray("userList").toString());
							}
							// The nested "data" value is kept twice: parsed into a TopicNum and as
							// raw JSON text.
							game.setTopicNum(TopicNum.parse(gameJsonObject.optString("data", "")));
							game.setTopicNumJson(gameJsonObject.optString("data", ""));
							try {
								db.insertGameList(game);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// After a successful reload from page 1, the end-of-list footer goes away
						// and loading more is allowed again.
						if (refreshFlag == 1) {
							mListView.getRefreshableView().removeFooterView(footView);
							mListView.setMode(Mode.BOTH);
						}
						// The cursor is not swapped here. The handler re-queries the table so that
						// the list shows the rows just written.
						handler.sendEmptyMessage(1);
					} else if (status == -100) {
						int error = result.getInt("error");
						switch (error) {
						case 1010:
							mListView.onRefreshComplete();
							mListView.setMode(Mode.PULL_FROM_START);
							if (footView == null) {
								footView = LayoutInflater.from(getActivity()).inflate(
										R.layout.list_foot_view, null);
							}
							titleTextView = (TextView) footView.findViewById(R.id.tv_title);
							titleTextView.setText("\u5df2\u65e0\u66f4\u591a\u6e38\u620f");
							mListView.getRefreshableView().setFooterDividersEnabled(true);
							// Removing the footer before adding it keeps repeated end-of-list
							// replies from stacking several copies of it.
							mListView.getRefreshableView().removeFooterView(footView);
							mListView.getRefreshableView().addFooterView(footView, null, false);
							break;
						default:
							// Any other error code takes back a load-more page increment and turns
							// off loading more.
							if (refreshFlag == 2) {
								mCurrentPage = mCurrentPage - 1;
							}
							mListView.setMode(Mode.PULL_FROM_START);
							mListView.onRefreshComplete();
							break;
						}
					}
				} catch (JSONException e) {
					// A reply that is not the expected JSON is treated like a failed request:
					// toast, take back a load-more increment, start-only mode.
					mListView.onRefreshComplete();
					fragmentToActivity.showToast("\u52a0\u8f7d\u6570\u636e\u5931\u8d25");
					if (refreshFlag == 2) {
						mCurrentPage = mCurrentPage - 1;
					}
					mListView.setMode(Mode.PULL_FROM_START);
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Skipped when a cursor already exists. onCreateView reuses the same rootView, and its
		// list still holds the adapter set on first creation.
		if (mCursor == null) {
			WeiUULog.e("onActivityCreated", "onActivityCreated");
			getData(mCid);
			if (mAdapter == null) {
				mAdapter = new GameListAdapter(getActivity(), mCursor, false, bitmapUtils);
			}
			mListView.setAdapter(mAdapter);
		}
		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// The list starts with pulling from the start only. Loading more is enabled later from the
		// server's page count.
		mListView.setMode(Mode.PULL_FROM_START);
		mListView.getRefreshableView().setFooterDividersEnabled(true);
		mListView.getRefreshableView().setHeaderDividersEnabled(true);
		mListView.setOnRefreshListener(this);
		View topicEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_topic_view, null);
		mListView.setEmptyView(topicEmptyView);
		// The handler is rebuilt on each onActivityCreated. Message 1 either creates and attaches
		// the adapter or re-queries and swaps the cursor. Every message ends the refresh
		// animation.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (mAdapter == null) {
						mAdapter = new GameListAdapter(getActivity(), mCursor, false, bitmapUtils);
						mListView.setAdapter(mAdapter);
					} else {
						getData(mCid);
						mAdapter.changeCursor(mCursor);
					}
					break;
				}
				mListView.onRefreshComplete();
				super.handleMessage(msg);
			}

		};
		WeiUULog.e("GAME", "" + "getGameList");
		// First load: page mCurrentPage, six items, flag 0 so the loading indicator is shown.
		getGameList(mCurrentPage + "", "6", 0);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view and its injected fields are kept across view recreation. The view is
		// detached from any old parent first, because Android throws when a view that already has
		// a parent is added to another one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_gamelist, null);
			ViewUtils.inject(this, rootView);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (null != parent) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The edge that was pulled picks the request: the start reloads page 1 with flag 1, and
		// the end asks for the next page with flag 2.
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
			mCurrentPage = 1;
			getGameList(mCurrentPage + "", "6", 1);
		} else {
			// The page is advanced before the request, and each load-more failure path in
			// getGameList decrements it again.
			mCurrentPage++;
			getGameList(mCurrentPage + "", "6", 2);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Every touch on the root view goes to onTouch below, which consumes it.
		view.setOnTouchListener(this);
		super.onViewCreated(view, savedInstanceState);
	}

	// Consume touches so they do not reach views underneath this fragment
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

	/**
	 * Runs the query only when T_GAME exists. Otherwise mCursor keeps its previous value, which is
	 * null before the first successful query. Query errors are printed and leave mCursor
	 * unchanged.
	 */
	private void getData(String type) {
		WeiUULog.d("getData", "getData");
		if (db.tabIsExist("T_GAME")) {
			StringBuilder sb = new StringBuilder();
			sb.append("select * from ").append("T_GAME").append(" where ").append("type").append(" = ?");
			String[] selectionArgs = { type };
			try {
				mCursor = db.queryData2Cursor(sb.toString(), selectionArgs);
				for (int i = 0; i < mCursor.getCount(); i++) {
					WeiUULog.d("getData", mCursor.getString(9));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * EventBus delivers a posted FollowMessage to this onEvent method. It reloads page 1 with flag
	 * 1, so no loading indicator appears.
	 */
	public void onEvent(FollowMessage message) {
		WeiUULog.d(TAG, "==refresh===");
		mCurrentPage = 1;
		getGameList(mCurrentPage + "", "6", 1);
	}
}
