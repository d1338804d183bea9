/*
 * Shows one gift's details, taken entirely from intent extras, and lets the user apply for it.
 * init reads the extras and enables the apply button only when apply is "false" and count is not
 * zero. It then fills the views, partly with colored HTML, and installs the handler. A click POSTs
 * userId, unionId and the gift id to union/applyGift2.json. Status 200 sends message 0, which
 * disables the button, marks the gift applied in the local database and shows a toast; every other
 * outcome sends 1, which only clears the loading view.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包详情
 */
public class GiftDetailActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.head)
	ImageView mHead;
	@ViewInject(R.id.title)
	TextView mTitle;
	@ViewInject(R.id.desc)
	TextView mdDesc;
	@ViewInject(R.id.coin)
	TextView mCoin;
	@ViewInject(R.id.unions_sign)
	Button mSign;
	@ViewInject(R.id.info)
	TextView mInfo;
	@ViewInject(R.id.count)
	TextView mCount;
	@ViewInject(R.id.jinbi)
	TextView mJinbi;
	private String userId;
	private String unionId;
	private String id;
	private String title;
	private String desc;
	private String info;
	private String count;
	private String head;
	private String coin;
	private String apply;
	private String gold;
	
	/** 字体颜色*/
	private final String FONT_COLOR_S ="<font color='#ff7e00'>";
	private final String FONT_COLOR_E ="</font>";
	private final String FONT_COLOR_S1 ="<font color='#7d7d7d'>";
	private final String FONT_COLOR_E1 ="</font>";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_detail);
		ViewUtils.inject(this);
		actionBar.setTitle("礼包详情");
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {
		id = getIntent().getStringExtra("id");
		unionId = getIntent().getStringExtra("unionId");
		userId = getIntent().getStringExtra("userId");
		title = getIntent().getStringExtra("title");
		desc = getIntent().getStringExtra("desc");
		info = getIntent().getStringExtra("info");
		count = getIntent().getStringExtra("count");
		head = getIntent().getStringExtra("head");
		coin = getIntent().getStringExtra("coin");
		apply = getIntent().getStringExtra("apply");
		gold = getIntent().getStringExtra("gold");
		mSign.setOnClickListener(this);
		// apply must be non-null and count a decimal integer, or this line throws; apply "false"
		// with count "3" enables the button, while count "0" or apply "true" disables it.
		if (apply.equals("false") && Integer.valueOf(count) != 0) {
			mSign.setEnabled(true);
			mSign.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.selector_reg_btn));
		} else {
			mSign.setEnabled(false);
			mSign.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_pb_blue_bar_nomal));
		}
		mTitle.setText(title);
		// Each "x" and the text after it, up to the next full-width comma, turn orange, and the
		// rest stays grey: "金币x2，经验x5" becomes grey "金币", orange "x2", comma, grey "经验", orange
		// "x5".
		mdDesc.setText(Html.fromHtml(FONT_COLOR_S1+(desc.replace("x", FONT_COLOR_E1+FONT_COLOR_S+"x")).replace("，",FONT_COLOR_E+"，"+FONT_COLOR_S1)+FONT_COLOR_E));
		// Keeps only the part before the first ".", so "12.00" shows as "￥12". A coin without a
		// "." is shown whole.
		mCoin.setText("￥" + (coin.indexOf(".") >= 0 ? coin.substring(0, coin.indexOf(".")) : coin));
		mInfo.setText(info);
		// Renders a grey "金币：" label, the gold amount in orange, then a grey "个"; the count line
		// below follows the same pattern.
		mJinbi.setText(Html.fromHtml(FONT_COLOR_S1+"金币："+FONT_COLOR_E1+FONT_COLOR_S+gold+FONT_COLOR_E1+FONT_COLOR_S1+"个"+FONT_COLOR_E1));
		mCount.setText(Html.fromHtml(FONT_COLOR_S1+"剩余："+FONT_COLOR_E1+FONT_COLOR_S+count+FONT_COLOR_E1+FONT_COLOR_S1+"份"+FONT_COLOR_E1));
		bitmapUtils.display(mHead, head);
		// Created at the end of init, so it exists before any click can start applyGift.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Disables the button straight away so the same gift cannot be applied for
					// again from this screen.
					mSign.setEnabled(false);
					mSign.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.btn_pb_blue_bar_nomal));
					try {
						// Marks this gift as applied in the local database, keyed by unionId and
						// the gift id.
						db.updateApply(unionId, id);
					} catch (Exception e) {
						e.printStackTrace();
					}
					showToast("申请成功");
					break;
				default:
					break;
				}
				// Runs for message 0 and for message 1 alike, so the loading view shown by
				// applyGift is always dismissed.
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

	private void applyGift(String userId, String unionId, String giftId) {
		showLoading();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("unionId", unionId);
		params.addBodyParameter("giftId", giftId);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.getInstance(application).BASE_URL + "union/applyGift2.json",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException e, String s) {
						// Message 1 reaches the handler's default branch, so a network failure
						// leaves the button enabled for another try.
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							System.out.println("onSuccess "
									+ responseInfo.result);
							// Only statuscode 200 counts as success; a reply without this key
							// throws JSONException and is handled as a failure.
							int flag = object.getInt("statuscode");
							switch (flag) {
							case 200:
								handler.sendEmptyMessage(0);
								break;
							default:
								// dismiss the loading view on any other status
								handler.sendEmptyMessage(1);
								break;
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(1);
							e.printStackTrace();
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		// The apply button is the only view registered with this listener, via init.
		switch (v.getId()) {
		case R.id.unions_sign:
			applyGift(userId, unionId, id);
			break;
		}
	}
}
