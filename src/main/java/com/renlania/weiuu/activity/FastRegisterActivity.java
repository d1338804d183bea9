/*
 * Registers the user automatically with the phone number read from the SIM. The number becomes the
 * username, and its last six characters become the initial password, which is hashed with MD5 and
 * POSTed to user/register.json. The HTTP callback turns the response into a message code for the
 * Handler: 0 for success, 1 for an existing account, 2 for failure. The Handler then opens the
 * success screen, or opens login after two seconds. If no number can be read, the activity
 * switches to manual registration after three seconds.
 */
package com.renlania.weiuu.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.R;
import com.renlania.weiuu.utill.MD5;
import com.renlania.weiuu.utill.SIMCardInfo;
import com.renlania.weiuu.utill.WeiUULog;

import org.json.JSONException;
import org.json.JSONObject;

public class FastRegisterActivity extends BaseActivity
{
	private TextView tips;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_register_activity);
		login_ui();
	}

	private void login_ui()
	{
		// The Handler is assigned before register runs because the HTTP callbacks deliver their
		// results only through it, and it runs on the main thread where starting activities and
		// showing toasts is allowed.
		handler = new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg)
			{
				switch (msg.what)
				{
				case 0:
					// 成功
					showToast("注册成功！");
					intent = new Intent(context, RegisterSuccessActivity.class);
					// msg.obj carries the userId string that onSuccess extracted from the
					// response's data object.
					intent.putExtra("userId", msg.obj.toString());
					intent.putExtra("name", phoneNumber);
					// Recomputes the same six-character suffix that was hashed and sent as the
					// password, so the success screen can show the plaintext; for example,
					// 13812345678 gives 345678.
					intent.putExtra("password", phoneNumber.substring(phoneNumber.length() - 6, phoneNumber.length()));
					startActivity(intent);
					finish();
					break;
				case 1:
					// 账号已存在
					showToast("该账号已存在，请输入帐号登录");
					handler.postDelayed(new Runnable()
					{
						
						@Override
						public void run()
						{
							Intent i = new Intent(context, LoginActivity.class);
							startActivity(i);
							finish();
						}
					}, 2000);
					break;
				case 2:
					// 失败
					showToast("注册失败");
					handler.postDelayed(new Runnable()
					{
						
						@Override
						public void run()
						{
							Intent i = new Intent(context, LoginActivity.class);
							startActivity(i);
							finish();
						}
					}, 2000);
					break;

				default:
					break;
				}
				// Runs for every message code, so the loading indicator started in register is
				// dismissed on success, an existing account or failure alike.
				removeLoading();
				super.handleMessage(msg);
			}
		};

		actionBar.setTitle("一键注册");
		tips = (TextView) findViewById(R.id.tips);
		tips.setText("将自动获取你的手机号为用户名\n初始密码为您手机后6位数字");
		showToast("注册中，请稍候...");

		SIMCardInfo mSIMCardInfo = new SIMCardInfo(this);
		phoneNumber = mSIMCardInfo.getNativePhoneNumber();
		// A null or empty number cannot serve as the username, so registration is skipped and the
		// user is sent to manual registration.
		if (phoneNumber == null || phoneNumber.length() == 0)
		{
			showToast("获取手机号码失败，转手动注册");
			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					Intent i = new Intent(context, RegisterActivity.class);
					startActivity(i);
					finish();
				}
			}, 3000);
		} else
		{
			// Assumes the number has at least six characters to take the suffix from.
			register(phoneNumber, phoneNumber.substring(phoneNumber.length() - 6, phoneNumber.length()));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			// The action bar's home button closes this screen.
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private String phoneNumber;

	private void register(String userName, String pwd)
	{
		showLoading();
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", userName);
		// Only the MD5 hash of the password leaves the device; the type and packetId values are
		// fixed for this registration path.
		params.addBodyParameter("password", MD5.GetMD5Code(pwd));
		params.addBodyParameter("type", String.valueOf(1));
		params.addQueryStringParameter("packetId", "1");

		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUConfig.BASE_URL + "user/register.json", params, new RequestCallBack<String>()
		{
			@Override
			public void onFailure(HttpException error, String message)
			{
				handler.sendEmptyMessage(2);
				WeiUULog.e("onFailure", error.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				try
				{
					JSONObject object = new JSONObject(responseInfo.result);
					// A missing or non-integer statuscode throws JSONException, which the catch
					// below turns into message 2.
					int flag = object.getInt("statuscode");
					WeiUULog.e("onSuccess", responseInfo.result);
					// 判断返回值
					switch (flag)
					{
					case 200:
						JSONObject object2 = object.optJSONObject("data");
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.obj = object2.optString("userId");
						handler.sendMessage(msg);
						break;
					// Status 1022 marks an already registered username; every code other than 200
					// and 1022 is treated as a failure.
					case 1022:
						// 用户已存在,转跳转登录界面
						handler.sendEmptyMessage(1);
						break;
					default:
						handler.sendEmptyMessage(2);
						break;
					}
				} catch (JSONException e)
				{
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
		});
	}
	public void readShortMessage() {
		 ContentResolver cr = getContentResolver();
		 Cursor cursor = cr.query(Uri.parse("content://sms/inbox"), null,
		   "type = ?", new String[]{"2"}, null);
		 while (cursor.moveToNext()) {
		  int phoneColumn = cursor.getColumnIndex("address");
		  int smsColumn = cursor.getColumnIndex("body");
		  cursor.getString(phoneColumn);
		  cursor.getString(smsColumn);
		 }
		 cursor.close();
		}

}
