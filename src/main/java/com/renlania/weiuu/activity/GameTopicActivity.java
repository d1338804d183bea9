/*
 * Shows one game forum: a header with the game's icon and counts, a follow toggle, and a
 * pull-to-refresh list of its topics fetched from a PHP endpoint. init wires the views and a
 * Handler, then reads the forum id and name from the launching intent and calls getGameDetail.
 * That call loads the game details plus the first page of topics; the network callbacks parse JSON
 * into mList and mGame and send what-codes 0 to 3 to the Handler, which updates the views. Pulling
 * from the end fetches the next page through getTopic. Pulling from the start, or returning from
 * EditTopicActivity with result 0, clears mList and reloads everything. The follow button runs
 * FollowGameTask, whose listener flips mGame's join flag and posts a FollowMessage on EventBus.
 */
package com.renlania.weiuu.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.TopicAdapter;
import com.renlania.weiuu.bean.Game;
import com.renlania.weiuu.bean.Topic;
import com.renlania.weiuu.bean.message.FollowMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.utill.MD5;
import com.renlania.weiuu.utill.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameTopicActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener{
	@ViewInject(R.id.lv_topic)
	PullToRefreshListView mListView;
	/**
	 * Backing list shared with TopicAdapter; both fetch callbacks append to it and the refresh
	 * paths clear it, so the adapter only needs notifyDataSetChanged to show changes.
	 */
	private List<Topic> mList;
	private TopicAdapter mAdapter;
	private String mId;
	private String mTitle;
	@ViewInject(R.id.bang_touxiang)
	ImageView mHead;
	@ViewInject(R.id.tv_gh)
	TextView mGongHui;
	@ViewInject(R.id.tv_cy)
	TextView mChenYuan;
	@ViewInject(R.id.tv_join)
	TextView mJoin;
	@ViewInject(R.id.tv_zhuti)
	TextView mZhuti;
	private View footView;
	private TextView titleTextView;
	private ProgressBar progressBar;
	/**
	 * Null until the first successful detail response, which is why the follow click checks it
	 * before use.
	 */
	private Game mGame;
	/**
	 * Total page count from the server's "pagenum"; it is only read while still zero or less, so
	 * once a positive count arrives later responses leave it unchanged.
	 */
	private int mPageCount;
	/**
	 * Last page requested through getTopic; onRefresh increments it before the call, and only a
	 * network failure or a JSON parse error in getTopic rolls it back.
	 */
	private int mCurrentPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_topic);
		ViewUtils.inject(this);
		
		init();
	}
	
	private void init() {
		mList = new ArrayList<Topic>();
		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mHead.setOnClickListener(this);
		mChenYuan.setOnClickListener(this);
		mGongHui.setOnClickListener(this);
		// Start with only pull-down enabled; the first detail response switches to BOTH when more
		// than one page exists, which enables pull-up paging.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		// Inflated once and reused; it is attached only when the server reports no more topics and
		// removed again on a pull-down reload.
		footView = LayoutInflater.from(context).inflate(R.layout.list_foot_view, null);
		titleTextView = (TextView) footView.findViewById(R.id.tv_title);
		progressBar = (ProgressBar) footView.findViewById(R.id.pb);
		titleTextView.setText("已无更多帖子");
		
		mJoin.setOnClickListener(this);
		mListView.setEmptyView(LayoutInflater.from(context).inflate(R.layout.empty_topic_view, null));
		
		// Every message, whatever its code, ends with onRefreshComplete and removeLoading, so both
		// the pull indicator and the full-screen loading overlay are cleared after success or
		// failure.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// The adapter is created lazily on the first successful detail load and wraps
					// mList itself, so later loads only need notifyDataSetChanged.
					if(mAdapter == null){
						mAdapter = new TopicAdapter(mList, context, bitmapUtils);
						mListView.setAdapter(mAdapter);
					}
					bitmapUtils.display(mHead, mGame.getGameIcon());
					// The fan count shown comes from Util.randomFollows, not from the parsed
					// userNum.
					mChenYuan.setText("粉丝" + String.valueOf(Util.randomFollows()));
					mZhuti.setText("主题" + mGame.getTitleNum());
					mGongHui.setText("公会" + String.valueOf(mGame.getUnionsNum()));
					// isJoin of 1 means the user already follows this game; any other value shows
					// the follow prompt.
					if(mGame.getIsJoin() == 1){
						Drawable ygzDrawable = GameTopicActivity.this.getResources().getDrawable(R.drawable.ic_ygz);
						mJoin.setCompoundDrawablesWithIntrinsicBounds(null, ygzDrawable, null, null);
						mJoin.setText("已关注");
					}else{
						Drawable gzDrawable = GameTopicActivity.this.getResources().getDrawable(R.drawable.ic_gz);
						mJoin.setCompoundDrawablesWithIntrinsicBounds(null, gzDrawable, null, null);
						mJoin.setText("关注");
					}
					mAdapter.notifyDataSetChanged();
					break;
				case 1:
					showToast("加载数据失败");
					break;
				// Code 2 comes from getTopic after a further page has been appended to mList.
				case 2://加载更多帖子
					mAdapter.notifyDataSetChanged();
					break;
				// Code 3 means the server answered with error 1010; the footer is shown and the
				// mode goes back to pull-down only, so pulling up no longer requests pages.
				case 3://没有更多了，添加底部
					mListView.onRefreshComplete();
					mListView.getRefreshableView().addFooterView(footView, null, false);
					mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					break;
				default:
					break;
				}
				mListView.onRefreshComplete();
				removeLoading();
				super.handleMessage(msg);
			}
			
		};
		
		// Expects the extras "name" (used as action bar title and passed on as "title") and "id"
		// (the forum id sent as forumid).
		intent = getIntent();
		if(intent != null){
			mTitle = intent.getStringExtra("name");
			actionBar.setTitle(mTitle);
			mId = intent.getStringExtra("id");
			getGameDetail(mId, false);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Posting a topic needs a logged-in user; otherwise the login screen opens instead of the
		// editor.
		MenuItem item1 = menu.add("发布话题").setIcon(R.drawable.icon_edit_n).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if(application.user != null){
					intent = new Intent(context, EditTopicActivity.class);
					intent.putExtra("id", mId);
					intent.putExtra("title", mTitle);
					startActivityForResult(intent, 0);
				}else {
					Toast.makeText(context, "未登陆", Toast.LENGTH_SHORT).show();
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
				// Returning false leaves the click unconsumed, so onOptionsItemSelected also
				// receives it and passes it to super.
				return false;
			}
		});
		
		MenuItemCompat.setShowAsAction(item1, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 is also Activity.RESULT_CANCELED, so the list reloads both when the editor
		// reports 0 and when it is simply closed with back.
		switch (resultCode) {
		case 0:
			mList.clear();
			// Paging restarts at 1 because getGameDetail returns the first page again.
			mCurrentPage = 1;
			getGameDetail(mId, false);
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void getGameDetail(String id, final boolean isRefresh) {
		// A pull-down reload already shows the pull indicator, so the full-screen loading overlay
		// is used only for the initial load and the reload after editing.
		if(!isRefresh){
			showLoading();
		}
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("protocol", "queryForum");
		params.addQueryStringParameter("forumid", id);
		params.addQueryStringParameter("packetid", "1");
		params.addQueryStringParameter("verifier", MD5.GetMD5Code("1weiuu"));
		// userid is added only when a user is logged in; the parsed isJoin flag comes from this
		// same response.
		if(application.user != null){
			params.addQueryStringParameter("userid", application.user.getUserId());
		}
		
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUConfig.BASE_URL_PHP, params, 
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String message) {
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject root = new JSONObject(responseInfo.result);
							int flag = root.getInt("status");
							// getInt throws when "pagenum" is missing, which lands in the
							// JSONException branch and reports failure even for a status-200
							// response.
							if(mPageCount <= 0){
								mPageCount = root.getInt("pagenum");
								if(mPageCount > 1){
									mListView.setMode(PullToRefreshBase.Mode.BOTH);
								}else{
									mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
							}
							if(flag == 200){
								JSONObject gameJson = root.getJSONObject("data");
								mGame = new Game();
								mGame.setTitleNum(gameJson.optInt("titlenum", 0));
								mGame.setUnionsNum(gameJson.optInt("societynum", 0));
								mGame.setUserNum(gameJson.optInt("usernum"));
								mGame.setGameIcon(gameJson.optString("logo"));
								mGame.setIsJoin(gameJson.optInt("isJoin"));
								mGame.setName(gameJson.optString("app_name"));
								
								JSONArray array = gameJson.optJSONArray("titlelist");
								// A missing titlelist leaves mList unchanged; each topic falls
								// back to empty strings or 0 for missing fields.
								for(int i = 0; array != null && i < array.length(); i++){
									JSONObject topicJson = array.getJSONObject(i);
									Topic topic = new Topic();
									topic.setTid(topicJson.optString("id",""));
									topic.setTitle(topicJson.optString("title", ""));
									topic.setReplayNum(topicJson.optInt("replynum", 0));
									topic.setNickName(topicJson.optString("nickname", ""));
									topic.setFlag(topicJson.optInt("IS_TOP", 0));
									topic.setCreateAt(DateUtil.getTimestamp(topicJson.optString("last_reply_time", "")));
									topic.setIcon(topicJson.optString("img", ""));
									topic.setUserId(topicJson.optString("user_id"));
									mList.add(topic);
								}
								
								// On a pull-down reload the footer from an earlier end of list is
								// removed and the mode reset, so paging can be offered again when
								// there is more than one page.
								if(isRefresh){
									mListView.getRefreshableView().removeFooterView(footView);
									if(mPageCount > 1){
										mListView.setMode(PullToRefreshBase.Mode.BOTH);
									}else{
										mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									}
								}
								handler.sendEmptyMessage(0);
							}else{
								handler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(1);
							e.printStackTrace();
						}
					}
		});
	}
	
	/**
	 * pageSize carries the page number taken from mCurrentPage and is sent as the "page"
	 * parameter.
	 */
	private void getTopic(String id, String pageSize){
		final RequestParams params = new RequestParams();
		params.addQueryStringParameter("protocol", "queryForumPaging");
		params.addQueryStringParameter("forumid", id);
		params.addQueryStringParameter("packetid", "1");
		params.addQueryStringParameter("verifier", MD5.GetMD5Code("1weiuu"));
		params.addQueryStringParameter("page", pageSize);
		
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUConfig.BASE_URL_PHP, params, 
			new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException exception, String message) {
					mCurrentPage--;
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject root = new JSONObject(responseInfo.result);
						int flag = root.getInt("status");
						if(flag == 200){
							JSONArray array = root.optJSONArray("data");
							for(int i = 0; array != null && i < array.length(); i++){
								JSONObject topicJson = array.getJSONObject(i);
								Topic topic = new Topic();
								topic.setTid(topicJson.optString("id",""));
								topic.setTitle(topicJson.optString("title", ""));
								topic.setReplayNum(topicJson.optInt("replynum", 0));
								topic.setNickName(topicJson.optString("nickname", ""));
								topic.setFlag(topicJson.optInt("IS_TOP", 0));
								topic.setCreateAt(DateUtil.getTimestamp(topicJson.optString("last_reply_time", "")));
								topic.setIcon(topicJson.optString("img", ""));
								topic.setUserId(topicJson.optString("user_id"));
								mList.add(topic);
							}
							handler.sendEmptyMessage(2);
						}else if(flag == -100){
							int error = root.getInt("error");
							switch (error) {
							case 1010://没有更多帖子
								handler.sendEmptyMessage(3);
								break;

							default:
								handler.sendEmptyMessage(1);
								break;
							}
						}else{
							handler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						mCurrentPage--;
						handler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				}
		
			});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent(context, TopicReplayActivity.class);
		// The pull-to-refresh list puts its header row at position 0, so positions are shifted by
		// one; tapping the first topic gives position 1 and reads mList index 0.
		String topicId = mList.get(position - 1).getTid();
		String title = mList.get(position - 1).getTitle();
		intent.putExtra("id", topicId);
		// "title" carries the forum name and "title2" the tapped topic's title.
		intent.putExtra("title", mTitle);
		intent.putExtra("title2", title);
		startActivity(intent);
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Do work to refresh the list here.
		String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// The gesture decides the action: a pull from the start clears mList and reloads details
		// and the first page; a pull from the end asks for the page after mCurrentPage, for
		// example page 2 after the first load.
		if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
			mList.clear();
			mCurrentPage = 1;
			getGameDetail(mId, true);
		}else{
			mCurrentPage++;
			getTopic(mId, String.valueOf(mCurrentPage));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_gh:
			goGroupActivity();
			break;
		case R.id.tv_cy:
			goFollowActivity();
			break;
		case R.id.tv_join:
			// Ignored until the detail load has filled mGame, because the toggle direction comes
			// from mGame's join flag.
			if(mGame == null){
				break;
			}
			if(application.user != null){
				followGame(mId, application.user.getUserId(), mGame.getIsJoin());
			}else{
				Toast.makeText(context, "未登陆", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void goFollowActivity() {
	}

	private void goGroupActivity() {
	}
	
	/**
	 * isJoin is the state before the click; FollowGameTask uses it to decide whether this call
	 * follows or unfollows.
	 */
	private void followGame(String gameId, String userId, int isJoin){
		final TaskParams taskParams = new TaskParams();
		taskParams.put("gameId", gameId);
		taskParams.put("userId", userId);
		taskParams.put("isJoin", isJoin);
		
		final GenericTask task = new FollowGameTask();
		task.setListener(taskListener);
		task.execute(taskParams);
	}
	
	private TaskListener taskListener = new TaskAdapter() {
		
		@Override
		public String getName() {
			return "FollowMessage";
		}
		
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Both outcomes post the same FollowMessage on EventBus; the button image, text and
			// mGame's join flag are updated locally to match the action taken, with no new detail
			// fetch.
			if(result == TaskResult.FOLLOW){
				EventBus.getDefault().post(new FollowMessage(1, "follow"));
				Drawable ygzDrawable = GameTopicActivity.this.getResources().getDrawable(R.drawable.ic_ygz);
				mJoin.setCompoundDrawablesWithIntrinsicBounds(null, ygzDrawable, null, null);
				mJoin.setText("已关注");
				mGame.setIsJoin(1);
				Toast.makeText(context, R.string.ub_follow_scuess, Toast.LENGTH_SHORT).show();
			}else if(result == TaskResult.UNFOLLOW){
				EventBus.getDefault().post(new FollowMessage(1, "follow"));
				Drawable gzDrawable = GameTopicActivity.this.getResources().getDrawable(R.drawable.ic_gz);
				mJoin.setCompoundDrawablesWithIntrinsicBounds(null, gzDrawable, null, null);
				mGame.setIsJoin(0);
				mJoin.setText("关注");
				Toast.makeText(context, R.string.ub_unfollow_scuess, Toast.LENGTH_SHORT).show();
			}else if(result == TaskResult.FAILED){
				Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Runs the follow call through WeiUUControler on the task's background path and turns the
	 * outcome into a TaskResult for taskListener.
	 */
	class FollowGameTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult result = null;
			try {
				String gameId = params[0].getString("gameId");
				String userId = params[0].getString("userId");
				int isJoin = params[0].getInt("isJoin");
				WeiUUControler.getInstance(application).followGame(gameId, userId, isJoin);
				
				// The result follows from the input flag, not from any server reply: 0 (not
				// following) gives FOLLOW, anything else gives UNFOLLOW, and any exception from
				// the call gives FAILED.
				if(isJoin == 0){
					result = TaskResult.FOLLOW;
				}else{
					result = TaskResult.UNFOLLOW;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}
		
	}
}
