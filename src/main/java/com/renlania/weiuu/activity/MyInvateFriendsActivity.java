/*
 * Shows the users the current user has invited, in a list with pull-to-refresh turned off.
 * FriendsPterImpl gets this activity as its FriendsView and is started with onRefresh. Its
 * callbacks showProgress, hideProgress and setFriendsItem map onto the loading indicator and the
 * adapter's user list. While the list is empty, the empty view offers a button that opens a share
 * dialog with an invite link carrying the stored user id.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.MyInvateAdapter;
import com.renlania.weiuu.bean.hr.User;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.user.friends.FriendsPter;
import com.renlania.weiuu.user.friends.FriendsPterImpl;
import com.renlania.weiuu.user.friends.FriendsView;
import com.renlania.weiuu.widget.ShareDialog;

import java.util.List;

//我的邀请

public class MyInvateFriendsActivity extends BaseActivity implements FriendsView {
	PullToRefreshListView myinvate_listView;

	MyInvateAdapter myInvateAdapter;
	List<User> usrs;

	FriendsPter fPter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinvate);
		setActionBarTitle("我的邀请");

		myinvate_listView = (PullToRefreshListView) findViewById(R.id.myinvate_listView);
		myinvate_listView.setMode(PullToRefreshBase.Mode.DISABLED);
		View mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_myd_view, null);
		TextView button_dy = (TextView) mEmptyView.findViewById(R.id.button_dy);
		TextView text = (TextView) mEmptyView.findViewById(R.id.text);
		button_dy.setText("我要邀请");
		text.setText("邀请成功有积分，可兑换礼包哦~~");
		button_dy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserInfo info = new UserInfo(MyInvateFriendsActivity.this);
				String id = info.getId();
				String url = "http://www.sample-games.example/download.php?userId=";
				// Without a stored user id, the link is shared with an empty userId value.
				if (!TextUtils.isEmpty(id)) {
					url = url.concat(id);
				}
				ShareDialog vDialog = new ShareDialog(MyInvateFriendsActivity.this, "第五游戏", "我第五游戏告诉你一百种找到游戏礼包的方法！", null, url);
				vDialog.show();

			}
		});
		myinvate_listView.getRefreshableView().setSelector(R.color.transparent);
		myinvate_listView.setEmptyView(mEmptyView);

		// usrs is not assigned in this class, so the adapter starts with null until setFriendsItem
		// supplies data.
		myInvateAdapter = new MyInvateAdapter(usrs, this);
		myinvate_listView.setAdapter(myInvateAdapter);
		fPter = new FriendsPterImpl(this);
		fPter.onRefresh();
	}

	@Override
	public void showProgress() {
		showLoading();
	}

	@Override
	public void hideProgress() {
		removeLoading();
	}

	@Override
	public void setFriendsItem(WeiuuData<List<User>> userData) {
		// A null response or null data leaves the current list unchanged.
		if (userData == null || userData.getData() == null) {
		} else {
			myInvateAdapter.setUsers(userData.getData());
			myInvateAdapter.notifyDataSetChanged();
		}
	}
}
