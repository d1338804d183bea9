package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.R;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.MD5;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置新密码: last step of "forgot password". The phone was verified by SMS code in
 * ResetPasswordActivity ("phone" and "username" extras); the new password is sent MD5-hashed to
 * user/resetPassword.json {phone, username, newPwd}.
 */
public class NewPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_new_pwd, et_new_pwd2;
	private String phone, username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_password);
		setActionBarTitle("设置新密码");
		phone = getIntent().getStringExtra("phone");
		username = getIntent().getStringExtra("username");
		((TextView) findViewById(R.id.tv_new_pwd_user)).setText("账号：" + username);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd2 = (EditText) findViewById(R.id.et_new_pwd2);
		findViewById(R.id.btn_new_pwd).setOnClickListener(this);
		// 0: saved; 1: failed, with the text to show in obj.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				removeLoading();
				switch (msg.what) {
				case 0:
					showToast("密码修改成功");
					hiddeKey(et_new_pwd);
					finish();
					break;
				case 1:
					showToast((String) msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		String pwd = et_new_pwd.getText().toString().trim();
		String pwd2 = et_new_pwd2.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			showToast("新密码不能为空");
		} else if (pwd.length() < 6) {
			showToast("新密码长度不能少于6位");
		} else if (pwd.length() > 16) {
			showToast("新密码长度不能大于16位");
		} else if (!Pattern.matches("[A-Za-z0-9@!#$%^&*.~_]{6,16}$", pwd)) {
			showToast("新密码包含特殊字符，请重新输入");
		} else if (!pwd.equals(pwd2)) {
			showToast("两次输入的密码不一致");
		} else {
			save(pwd);
		}
	}

	private void save(String pwd) {
		showLoading();
		JSONObject JSONData = new JSONObject();
		try {
			JSONData.put("phone", phone);
			JSONData.put("username", username);
			JSONData.put("newPwd", MD5.GetMD5Code(pwd));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		try {
			params.setBodyEntity(new StringEntity(JSONData.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST,
				WeiUUControler.getInstance(application).BASE_URL
						+ "user/resetPassword.json", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						handler.obtainMessage(1, "修改失败").sendToTarget();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							if (object.optInt("statuscode") == 200) {
								handler.sendEmptyMessage(0);
							} else {
								handler.obtainMessage(1, object.optString("message", "修改失败"))
										.sendToTarget();
							}
						} catch (JSONException e) {
							handler.obtainMessage(1, "修改失败").sendToTarget();
						}
					}
				});
	}
}
