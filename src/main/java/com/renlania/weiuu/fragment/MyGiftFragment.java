/*
 * Shows the signed-in user's gifts from a local table and refreshes that table from the server.
 * onActivityCreated first builds the Handler, then sets up the empty view, then loads. loadData
 * binds a cursor to the adapter and posts the user id over HTTP. On success the server rows
 * replace the table and message 0 makes the handler re-query and swap the cursor. Message 2 only
 * ends the pull-to-refresh state. EventBus is registered from onCreate to onDestroy, so a
 * FollowMessage reloads the page after the login state changes.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.adapter.MyGiftAdapter;
import com.renlania.weiuu.bean.Gift;
import com.renlania.weiuu.bean.message.FollowMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的礼包
 * 
 */
public class MyGiftFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	
	/**
	 * Owned by this fragment: loadData closes the cursor it replaces, and onDestroy closes the
	 * last one.
	 */
	private Cursor mCursor = null;
	private MyGiftAdapter mAdapter;
	PullToRefreshListView mListView;
	/**
	 * Set only by loadData when a user exists; pull-down refresh reuses it.
	 */
	private String userId;
	ImageView iv_mygift_bg;//我的礼包空页面
	private TextView loginTV;//我的礼包空页面登录button
	private TextView tv_look_more;//空页面未登录前的button
	
	public static Fragment newInstance(){
		MyGiftFragment newFragment = new MyGiftFragment();
		return newFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_gift, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// init must run first: it creates the handler that getGift's callbacks post to.
		init();
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// mCursor is non-null only after a signed-in load, so returning to the page re-queries
		// only in that case.
		if(mCursor != null){
			handler.sendEmptyMessage(0);
		}
		
	}
	private void initData()
	{
		View mEmptyView = LayoutInflater.from(context).inflate(R.layout.mygift_no_data_view, null);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.setOnRefreshListener(this);
		mListView.setEmptyView(mEmptyView);
		//空页面背景图片
		iv_mygift_bg=(ImageView) mEmptyView.findViewById(R.id.iv_mygift_bg);
		//空页面更多按钮
		tv_look_more=(TextView) mEmptyView.findViewById(R.id.tv_look_more);
		//空页面登录按钮
		loginTV = (TextView)mEmptyView.findViewById(R.id.gift_login_tv);
		
		//判断是否登录 ，改变空页面背景
		if(MyApplication.getInstance().getUser_2()!=null ){
			mEmptyView.setBackgroundResource(R.drawable.interest);
			iv_mygift_bg.setBackgroundResource(R.color.transparent);
			tv_look_more.setVisibility(View.GONE);
			loginTV.setVisibility(View.GONE);
		}else{
			mEmptyView.setBackgroundResource(R.color.transparent);
			loginTV.setVisibility(View.VISIBLE);
			tv_look_more.setVisibility(View.VISIBLE);
		}
		
		//空页面登录点击事件
		loginTV.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				  // The button only opens login when no user is present; otherwise the click does
				  // nothing.
				  if (MyApplication.getInstance().getUser_2()==null ) {
					  Intent intent=new Intent(getActivity(),NLoginActivity.class);
					  getActivity().startActivity(intent);
				  }
			}
		});
		loadData();
		
	}
	
	private void loadData(){
		// Without a user nothing is queried or fetched, and the list shows its empty view with the
		// login prompt.
		if (MyApplication.getInstance().getUser_2() != null) {
			userId = MyApplication.getInstance().getUser_2().getUserId();
			Cursor oldCursor = mCursor;
			try {
				mCursor = db.queryMyGift();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the query threw, mCursor still equals oldCursor, so it is kept rather than closed
			// under the new adapter.
			if (oldCursor != null && oldCursor != mCursor) oldCursor.close();
			mAdapter = new MyGiftAdapter(getActivity(), mCursor, bitmapUtils);
			mListView.setAdapter(mAdapter);
			getGift(userId);
		}
	}
	
	private void init(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Message 0 reloads rows from the table; any other code, such as 2 from a failure,
				// falls through to only stop the refresh indicator below.
				switch (msg.what) {
				case 0:
					try {
						mCursor = db.queryMyGift();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(mAdapter != null) mAdapter.changeCursor(mCursor);
					break;

				default:
					break;
				}
				// Runs for every message, so both success and failure end the pull-down spinner.
				mListView.onRefreshComplete();
				super.handleMessage(msg);
			}
		};
		mListView.setOnItemClickListener(this);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	private String getCursorString(Cursor cursor, String col){
		// getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, rather
		// than returning -1.
		return cursor.getString(cursor.getColumnIndexOrThrow(col));
	}
	
	/**
	 * 通过HTTP去服务端获取当前用户的礼包列表
	 */
	private void getGift(String userId){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		WeiUUControler.getInstance(application);
		httpUtils.send(HttpRequest.HttpMethod.POST, 
				new StringBuilder(String.valueOf(WeiUUControler.BASE_URL)).append("union/listMyGifts.json").toString(),
				params, 
				new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				fragmentToActivity.showLoading();
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(2);
				fragmentToActivity.removeLoading();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				fragmentToActivity.removeLoading();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int flag=jsonObject.getInt("statuscode");
					// Only status 200 rewrites the table. Other codes leave it as it was, but
					// message 0 is still sent, so the list re-reads the existing rows.
					switch (flag) {
					case 200:
						JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("myGifts");
						JSONObject object;
						try {
							// The table is emptied before inserting so it mirrors the server list
							// exactly. A failed delete is only logged, and the inserts still run.
							db.deleteMyGift();
						}catch (Exception e) {
							e.printStackTrace();
						}
						for(int i=0; i<jsonArray.length(); i++){
							object = jsonArray.getJSONObject(i);
							Gift gift = new Gift();
							gift.setId(object.getString("id"));
							gift.setTitle(object.getString("name"));
							gift.setHead(object.getString("gameImg"));
							gift.setDesc(object.getString("instr"));
							gift.setCode(object.getString("giftCode"));
							// A missing endDate is stored as 0, and a missing totalGiftNum becomes
							// 0 through optInt's default.
							gift.setValidTime(object.optLong("endDate", 0));
							gift.setTotalGiftNum(object.optInt("totalGiftNum"));
							db.insertMyGiftInfo(gift);
						}
						break;
					default:
						break;
					}
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					// A malformed response sends 2, so the spinner stops without re-querying.
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Reuses the id from the last loadData; before a signed-in load it is null.
		getGift(userId);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
	}
	
	@Override
	public void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		if (mCursor != null) mCursor.close();
		super.onDestroy();
	}
	/**
	 * EventBus calls this for each FollowMessage posted while the fragment is registered. Only the
	 * two buttons are toggled here; the empty view's background keeps whatever initData set.
	 */
	public void onEvent(FollowMessage event) {
		//登录成功后，更新本页面
		if(MyApplication.getInstance().getUser_2()!=null){
			tv_look_more.setVisibility(View.GONE);
			loginTV.setVisibility(View.GONE);
		}else{
			loginTV.setVisibility(View.VISIBLE);
			tv_look_more.setVisibility(View.VISIBLE);
		}
		loadData();
	}
}
