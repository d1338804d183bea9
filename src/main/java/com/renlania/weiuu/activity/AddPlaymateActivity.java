/*
 * Playmate search screen. On start it asks for recommendations with an empty key, and the search
 * button asks again with the typed key. Every reply arrives as a message to one handler, which
 * picks its action by msg.what: show a toast, fill the list, or, for 231, send a friend request
 * for a playmate that the adapter passes back through the same handler.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.AddPlaymateAdapter;
import com.renlania.weiuu.bean.Playmate;
import com.renlania.weiuu.interfaces.impl.UserImpl;

import java.util.List;

/**
 * 添加玩伴界面
 * 
 */
public class AddPlaymateActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.et_content)
	EditText mEditText;// 搜索输入框
	@ViewInject(R.id.btn_search)
	TextView mAdd;// 搜索按钮
	@ViewInject(R.id.lv_playmate)
	ListView lv_playmate;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	private UserImpl userImpl;

	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_playmate);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// -100 is a failed request, 200 carries the list, 10001 is a user that does not
				// exist, and 231 carries the Playmate to add.
				case -100:
					showToast("请求失败啦");
					break;
				case 200:
					@SuppressWarnings("unchecked")
					List<Playmate> pList = (List<Playmate>) msg.obj;
					// A null list keeps the current adapter; an empty list replaces it with an
					// empty one.
					if (pList != null) {
						AddPlaymateAdapter adapter = new AddPlaymateAdapter(context, bitmapUtils, pList, handler);
						lv_playmate.setAdapter(adapter);
					}

					// The title comes from the list and the key. For example, the first load
					// leaves key null, so a non-empty result reads "推荐玩伴", while a search for
					// "abc" that finds rows reads "找到以下玩伴".
					if (pList == null || pList.size() == 0) {
						tv_title.setText("没有找到相关玩伴");
					} else {
						if (!TextUtils.isEmpty(key)) {
							tv_title.setText("找到以下玩伴");
						} else {
							tv_title.setText("推荐玩伴");
						}
					}

					break;
				case 10001:
					showToast("不存在的用户");
					break;
				case 231:
					Playmate playmate = (Playmate) msg.obj;
					// getUser_2 rebuilds the user from stored data on each call, and the add is
					// skipped when no user id is stored.
					if (application.getUser_2() != null) {
						addFriend(playmate.userId, playmate.nickName, playmate.head, "好友验证消息",
								application.getUser_2().getUserId(), application.getUser_2().getNickName(),
								application.getUser_2().getHead(), null);
					}
					break;
				default:
					break;
				}
				// Runs for every message, including unknown codes, so loading is hidden whatever
				// the reply.
				removeLoading();
				super.handleMessage(msg);
			}
		};
		userImpl = UserImpl.getInstance(httpUtils);
		actionBar.setTitle(getIntent().getStringExtra("title"));
		mAdd.setOnClickListener(this);
		// The first request uses an empty key and does not call showLoading.
		userImpl.searchPlaymate("", handler);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			hiddeKey(mEditText);
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			hiddeKey(mEditText);
			// The trimmed text is stored in key even when it is empty, so the title logic sees the
			// latest input; input of only spaces sends no request.
			key = mEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(key)) {// 输入不为空则进行搜索
				showLoading();
				userImpl.searchPlaymate(key, handler);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加好友
	 * 
	 * @param receiverId
	 *            被加的人的id
	 * @param msgToName
	 *            被加的人的名字
	 * @param msgToHead
	 *            被加的人的头像
	 * @param msgContent
	 *            消息内容
	 * @param msgFromId
	 *            要加别人的人的id
	 * @param msgFromName
	 *            要加别人的人的名字
	 * @param msgFromHead
	 *            要加别人的人的头像
	 * @param handler
	 *            结果回调
	 */
	private void addFriend(String receiverId, String msgToName, String msgToHead, String msgContent,
			String msgFromId, String msgFromName, String msgFromHead, Handler handler) {
		userImpl.applyAddFriend("-1", receiverId, msgContent, msgFromId, handler);
	}
}
