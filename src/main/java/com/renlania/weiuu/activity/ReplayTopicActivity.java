/*
 * Posts a reply to a topic. The topic id comes from the launching intent and the user id from
 * UserInfo. The "发布" menu action checks login and sends both, with the typed text, to the PHP
 * endpoint. The HTTP callbacks never touch the UI. They post message 0 (success) or 1 (failure) to
 * the handler built in init, so init must run before any request is made.
 */
package com.renlania.weiuu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.MD5;
import com.renlania.weiuu.utill.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复话题
 * 
 */
public class ReplayTopicActivity extends BaseActivity {

	@ViewInject(R.id.et_content)
	EditText mContent;

	/**
	 * Topic id from the "id" extra, sent as "titleid"; null if the extra is absent.
	 */
	private String mId;
	private String mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replay_topic);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		intent = getIntent();
		if (intent != null) {
			mId = intent.getStringExtra("id");
		}
		mUserId = new UserInfo(this).getId();
		// Created on the main thread during onCreate, so it is bound to the main looper and
		// handleMessage may update views. Code 0 means the reply was accepted and 1 means any
		// failure.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					showToast("回复成功");
					// Result code 0 is set before finishing, so the caller's onActivityResult
					// receives it only after a successful reply.
					setResult(0);
					finish();
					break;
				case 1:
					showToast("回复失败");
					break;
				default:
					break;
				}
				// Runs for every message, so the loading indicator shown in publishTopic is
				// dismissed on both success and failure.
				removeLoading();
				super.handleMessage(msg);
			}
		};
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
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add("发布").setIcon(R.drawable.ic_commit)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem paramMenuItem) {
						// A null user from the application means not logged in: the login screen
						// opens and nothing is posted.
						if (application.getUser_2() == null) {
							showToast("请先登录");
							intent = new Intent(context, NLoginActivity.class);
							startActivity(intent);
						} else {
							publishTopic();
						}
						return false;
					}
				});
		MenuItemCompat.setShowAsAction(item,
				MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	private void publishTopic() {
		// Trimmed first, so whitespace-only text counts as empty and no request is sent.
		String content = mContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入回复内容");
		} else {
			showLoading();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("protocol", "createReplyInterFace");
			params.addQueryStringParameter("titleid", mId);
			params.addQueryStringParameter("userid", mUserId);
			params.addQueryStringParameter("content", content);
			params.addQueryStringParameter("packetid",
					Util.getPacketid(this));
			// The verifier is the MD5 of the packet id followed by the fixed text "weiuu", e.g.
			// packet id "abc" hashes "abcweiuu". It is tied to the packetid parameter above.
			params.addQueryStringParameter(
					"verifier",
					MD5.GetMD5Code(new StringBuilder()
							.append(Util.getPacketid(this)).append("weiuu")
							.toString()));

			httpUtils.send(HttpRequest.HttpMethod.POST,
					WeiUUControler.getInstance(application).BASE_URL_PHP,
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// Only an integer "status" of 200 is success; another value, a
								// missing field or an unparsable body all end in message 1.
								if (200 == new JSONObject(responseInfo.result).getInt("status")) {
									handler.sendEmptyMessage(0);
								} else {
									handler.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								handler.sendEmptyMessage(1);
								e.printStackTrace();
							}
						}
					});
		}
	}

}
