/*
 * Claims a gift code when the button is tapped, sending a user who isn't logged in to the login
 * screen instead. The claim is a POST of user id and gift id to the gift-apply endpoint; the
 * callback resets the label, reads the JSON status code, posts a follow event and stores the code
 * on 200, and toasts the outcome.
 */
package com.renlania.weiuu.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.bean.message.FollowMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class RobGiftClickListener implements View.OnClickListener {
	private Context context;
	private String giftId;

	public RobGiftClickListener(Context context, String giftId) {
		this.context = context;
		this.giftId = giftId;
	}

	@Override
	public void onClick(View v) {
		// 校验用户是否登录
		if (MyApplication.getInstance().getUser_2() == null) {
			// 去登录
			toLogin();
		} else {
			// 请求接口领取，toast提示
			final TextView view = (TextView) v;
			// The label shows progress and returns to "抢礼包" once any reply or network failure arrives.
			view.setText("正在抢");
			applyGift(view, MyApplication.getInstance().getUser_2().getUserId(), giftId);
		}
	}

	private void toLogin() {
		Intent intent = new Intent(this.context, NLoginActivity.class);
		context.startActivity(intent);
	}

	private void applyGift(final TextView view, final String userId, final String giftId) {

		// Both ids go as form body fields; a null userId or giftId is sent as given.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("giftId", giftId);
		final MyApplication application = MyApplication.getInstance();
		// The request runs asynchronously; exactly one of onSuccess or onFailure later resets the
		// label.
		application.httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.getInstance(application).BASE_URL + "union/applyGift.json",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							view.setText("抢礼包");
							JSONObject obj = new JSONObject(responseInfo.result);
							Log.d("RobGift: ", responseInfo.result);

							// optJSONObject yields null when "data" is absent, while getInt throws
							// if "statuscode" is missing, which the catch below turns into a
							// failure toast.
							JSONObject data = obj.optJSONObject("data");
							int type = obj.getInt("statuscode");
							// Status codes other than 200 and 1054 show no toast, leaving only the
							// reset label.
							switch (type) {
							case 200:
								// The follow event is posted before the code is read, so listeners
								// are told even if reading "codes" then throws.
								EventBus.getDefault().post(new FollowMessage(1, "follow"));
								String gift_code = data.getString("codes");
								// A database error is only logged; the success toast still shows.
								try {
									application.db.updateGift(
											giftId,
											userId, "find", gift_code);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Toast.makeText(application, "获取礼包成功", Toast.LENGTH_SHORT).show();
								break;
							case 1054:
								Toast.makeText(application, "获取礼包失败", Toast.LENGTH_SHORT).show();
								break;
							}
						} catch (JSONException e) {
							// Unparsable replies count as a failed claim.
							Toast.makeText(application, "获取礼包失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Network or HTTP errors give the same toast as a 1054 reply.
						view.setText("抢礼包");
						Toast.makeText(application, "获取礼包失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
