package com.renlania.weiuu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.DeviceInfo;
import com.renlania.weiuu.utill.MD5;
import com.renlania.weiuu.utill.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements OnClickListener {

	private EditText register_username;// 注册的手机号或邮箱
	private EditText register_password, register_password2;// 注册的密码
	private Button register_btn;// 注册按钮
	private TextView userAgreement;
	private CheckBox check;
	private String flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		login_ui();
	}

	private void login_ui() {

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					break;
				case 1:
					showToast("该账号已存在");
					break;
				case 2:
					showToast("注册失败");
					break;
				default:
					showToast("注册失败");
					break;
				}
				removeLoading();
				register_btn.setEnabled(true);

				super.handleMessage(msg);
			}
		};

		flag = getIntent().getStringExtra("flag");

		actionBar.setTitle("注册");
		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
		register_username = (EditText) findViewById(R.id.register_username);
		register_password = (EditText) findViewById(R.id.register_password);
		register_password2 = (EditText) findViewById(R.id.register_password2);
		check = (CheckBox) findViewById(R.id.check);
		userAgreement = (TextView) findViewById(R.id.useragreement);
		check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					register_btn.setClickable(true);
					register_btn.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.selector_reg_btn));
				} else {
					register_btn.setClickable(false);
					register_btn.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.btn_pb_blue_bar_nomal));
				}

			}
		});
		userAgreement.setOnClickListener(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (flag != null && flag.equals("guide")) {
				// 从引导页进入时不关闭
			}else{
				((InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
				
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		if (flag != null) {
			if (flag.equals("guide")) {
			}
			
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.register_btn:
			hiddeKey(register_username);
			String userName = register_username.getText().toString().trim();
			String pwd = register_password.getText().toString().trim();
			String repwd = register_password2.getText().toString().trim();

			if (TextUtils.isEmpty(userName)) {
				showToast("用户名不能为空");
				break;
			}

			if (isMobileNO(userName) || isEmail(userName)) {
				if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(repwd)) {
					showToast("密码不能为空");
					break;
				} else {
					if (pwd.length() < 6) {
						showToast("密码长度过短，请输入6-16位的密码");
						break;
					} else if (pwd.length() > 16) {
						showToast("密码长度过长，请输入6-16位的密码");
						break;
					}else if (!isPassWord(pwd)) {
						showToast("密码包含特殊字符！请重新输入");
						break;
					} else {
						if (!pwd.equals(repwd)) {
							showToast("两次输入的密码不一致");
							break;
						} else
							// 注册
							register(userName, pwd);
					}

				}

			} else {
				showToast("用户名请填写正确的手机号或邮箱");
				break;
			}

			break;
		case R.id.useragreement:
			
			Intent intent = new Intent(this, UserAgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 注册信息
	 * 
	 */
	private void register(String userName, String pwd) {
		showLoading();
		register_btn.setEnabled(false);
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", userName);
		params.addBodyParameter("password", MD5.GetMD5Code(pwd));
		params.addBodyParameter("type", String.valueOf(0));
		params.addQueryStringParameter("packetId",Util.getPacketid(this));
		String allApps=DeviceInfo.getAllAppsAsName(MyApplication.getInstance());
		params.addBodyParameter("allApps", Base64.encodeToString(allApps.getBytes(), Base64.DEFAULT));
		httpUtils.send(
				HttpMethod.POST,
				WeiUUControler.getInstance(application).BASE_URL + "user/register.json",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							int flag = object.getInt("statuscode");
							switch (flag) {
							case 200:
								JSONObject object2 = object
										.optJSONObject("data");
								Message msg = handler.obtainMessage();
								msg.what = 0;
								msg.obj = object2.optString("userId");
								handler.sendMessage(msg);
								break;
							case 1022:
								handler.sendEmptyMessage(1);
								break;

							default:
								handler.sendEmptyMessage(2);
								break;
							}

						} catch (JSONException e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}

					}
				});

	}

	/*
	 * 验证手机格式
	 */
	private boolean isMobileNO(String mobiles) {
		String telRegex = "^[1][3-8]\\d{9}";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/*
	 * 验证邮箱格式
	 */
	private boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	
	//验证密码格式
	private boolean isPassWord(String strPwd) {
		String strPattern = "^[A-Za-z0-9@!#$%^&*.~_]{6,16}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strPwd);
		return m.matches();
	}

}
