/*
 * First step of password recovery. The user enters a phone number, requests an SMS code, types it
 * and submits it for checking. If the check passes, NewPasswordActivity opens with the phone and
 * the server-supplied username, and this screen finishes. Both requests POST an SmsBean with
 * sendType 2 as JSON. Their callbacks report through integer codes to one handler, which shows
 * toasts, dismisses loading and recomputes whether submit is clickable. The same handler drives
 * the resend countdown through mRunnable and code 9, and reads username and message, which the
 * callbacks write.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.SmsBean;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.widget.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面
 * 
 */
public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText register_username;// 电话号码
	private Button register_btn;// 提交验证码
	private EditText identifying;// 验证
	private Button identifying_btn;// 获取验证码
	private String userId = null;
	/**
	 * The "flag" extra; when it equals "guide", the action-bar Home button does not close the
	 * screen.
	 */
	private String flag;
	private TextView find_other;
	/**
	 * Filled from "data.username" by either callback and forwarded to NewPasswordActivity on code
	 * 0.
	 */
	private String username= "";
	/**
	 * Server "message" text from the send-code response, shown for code 11.
	 */
	String message;
	/**
	 * Seconds left before the code can be requested again; set to 60 on request and decremented by
	 * mRunnable.
	 */
	private int timeout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password_activity);
		setActionBarTitle("找回密码");
		login_ui();
		getSharedPreferences("user", 0);

	}

	private void login_ui() {
		// Codes: 0 check passed, 1 check request failed, 2 other check status, 8 status 1041, 9
		// countdown tick, 11 server message, 7 nothing. Anything else, such as the -1 sent on
		// send-code failure, shows a timeout toast.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Intent intent = new Intent(context,
							NewPasswordActivity.class);
					intent.putExtra("phone",register_username.getText().toString().trim());
					intent.putExtra("username", username);
					startActivity(intent);
					finish();
					break;
				case 9:
					// Each tick reposts mRunnable one second later while time remains. From 60 the
					// label shows 59 down to 1, then at 0 the button is re-enabled and the chain
					// stops.
					if(timeout > 0){
						handler.postDelayed(mRunnable, 1000);
						identifying_btn.setText("获取验证码("+timeout+")");
					}else{
						identifying_btn.setEnabled(true);
						identifying_btn.setText("获取验证码");
					}
					
					break;
				case 1:
					showToast("验证码错误");
					break;
				case 8:
					showToast("验证码不正确");
					break;
				case 11:
					showToast(message);
					break;
				case 7:
					break;
				case 2:
					showToast("验证码错误");
					break;
				default:
					showToast("链接超时");
					break;
				}
				// This cleanup runs for every code, countdown ticks included, so a tick also
				// dismisses any loading dialog still showing.
				removeLoading();
				ProgressDialog.cancel();
				// Recomputed after every message, because verify disables the button while its
				// request runs.
				register_btn.setClickable(!TextUtils.isEmpty(identifying.getText().toString())
						&& !TextUtils.isEmpty(register_username.getText().toString()));
			}
		};
		flag = getIntent().getStringExtra("flag");

		// login_ui runs after setActionBarTitle in onCreate, so this title replaces "找回密码".
		actionBar.setTitle("获取验证码");

		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
		identifying_btn = (Button) findViewById(R.id.identifying_btn);
		identifying_btn.setOnClickListener(this);
		register_username = (EditText) findViewById(R.id.register_username);
		identifying = (EditText) findViewById(R.id.identifying);
		identifying.addTextChangedListener(mTextWatcher);
		register_username.addTextChangedListener(mTextWatcher);
		// Starts unclickable; mTextWatcher enables it once both fields have text.
		register_btn.setClickable(false);
		find_other = (TextView) findViewById(R.id.find_other);
		find_other.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// With flag "guide", Home skips the keyboard hiding and finish here; super is still
			// called below.
			if (flag != null && flag.equals("guide")) {
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
				finish();
			}

			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/*
	 * 监听输入框内容的改变
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only non-emptiness of both fields is checked here; the phone format is checked when
			// a code is requested. The background swap mirrors the clickable state.
			if (!TextUtils.isEmpty(identifying.getText().toString())
					&& !TextUtils.isEmpty(register_username.getText()
							.toString())

			) {
				register_btn.setClickable(true);
				register_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.selector_reg_btn));
			} else {
				register_btn.setClickable(false);
				register_btn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.btn_pb_blue_bar_nomal));
			}
		}
	};

	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			timeout--;
			handler.sendEmptyMessage(9);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			verify(register_username.getText().toString(), identifying
					.getText().toString());
			break;
		case R.id.identifying_btn:
			// Checks run in order: empty, then pattern, then length. The first that fails shows
			// its toast and nothing is sent.
			if (TextUtils.isEmpty(register_username.getText().toString())) {
				showToast("手机号码不能为空");

			} else if (!isMobileNO(register_username.getText().toString())) {
				showToast("您输入的号码不存在");

			} else if (register_username.getText().toString().length() != 11) {
				showToast("手机号不存在，请输入正确的手机号码");

			} else {
				// The request goes out, the button is disabled, and the countdown starts. Posting
				// the runnable means the first tick runs almost at once and already lowers 60 to
				// 59.
				getIdentifying(register_username.getText().toString());
				identifying_btn.setEnabled(false);
				timeout = 60;
				handler.post(mRunnable);
			}

			break;

		case R.id.useragreement:
			Intent intent = new Intent(this, UserAgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.find_other:
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", WeiUUConfig.PASSWORD);
			intent.putExtra("name", "找回密码");
			startActivity(intent);
			break;
		}
	}

	/* 获取短信验证码 */
	private void getIdentifying(String mobile) {
		showLoading();
		ProgressDialog.show(ResetPasswordActivity.this, "请稍后……", false, true,
				true);
		SmsBean sms = new SmsBean();
		sms.setSendType(2);
		sms.setPhone(mobile);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(sms);
		RequestParams params = new RequestParams();
		StringEntity retParams = null;
		try {
			// If this throws, retParams stays null and is still set as the body below.
			retParams = new StringEntity(pString);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		httpUtils
				.send(HttpRequest.HttpMethod.POST,
						WeiUUControler.getInstance(application).BASE_URL
								+ "sendsms/sendSMS.json", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// -1 has no case of its own, so the handler's default timeout
								// toast shows.
								handler.sendEmptyMessage(-1);
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {

									JSONObject object = new JSONObject(
											responseInfo.result);
									Until.Log(responseInfo.result);
									// This local flag hides the field of the same name, and it
									// reads "statuscode", not "status".
									int flag = object.getInt("statuscode");
									message = object.getString("message");
									switch (flag) {
									case 200: {
										JSONObject obj = object
												.getJSONObject("data");
										// On 200, only an empty username sends code 11. A
										// non-empty one sends nothing, and the countdown keeps
										// running.
										username = obj.getString("username");	
										if(TextUtils.isEmpty(username)){
											handler.sendEmptyMessage(11);
										}
										
									}
										break;
									default: {
										handler.sendEmptyMessage(11);
										break;
									}
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						});
	}

	/**
	 * 验证
	 */
	private void verify(String mobile, String chptcha) {
		showLoading();
		register_btn.setClickable(false);
		SmsBean sms = new SmsBean();
		sms.setSendType(2);
		sms.setPhone(mobile);
		sms.setChptcha(chptcha);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(sms);
		RequestParams params = new RequestParams();
		StringEntity retParams = null;
		try {
			retParams = new StringEntity(pString);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		httpUtils
				.send(HttpRequest.HttpMethod.POST,
						WeiUUControler.getInstance(application).BASE_URL
								+ "sendsms/checkChptcha.json", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								handler.sendEmptyMessage(1);
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {

									JSONObject object = new JSONObject(
											responseInfo.result);
									// 200 stores username and sends 0 to open the next screen;
									// 1041 sends 8; every other status sends 2. A JSON error sends
									// nothing, so the button stays unclickable until another
									// message arrives.
									int flag = object.getInt("statuscode");
									switch (flag) {
									case 200: {
										JSONObject obj = object
												.getJSONObject("data");
										username = obj.getString("username");	
										handler.sendEmptyMessage(0);
									}
										break;
									default: {
										if (flag == 1041) {
											handler.sendEmptyMessage(8);
										} else {
											handler.sendEmptyMessage(2);
										}
										break;
									}
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						});
	}

	/**
	 * 判断是否是正确手机号码
	 * 
	 */
	private boolean isMobileNO(String mobiles) {
		// Whole-string match of 11 digits: "1", a digit 3–8, then nine digits. "13812345678"
		// passes and "12812345678" fails.
		Pattern p = Pattern.compile("[1][3-8]\\d{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 判断是不是邮箱
	 */
	private boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();

	}

	// 验证密码 6-16位数字 字母 部分特殊字符
	private boolean isPassWord(String strPwd) {
		// 6 to 16 characters, each a letter, digit or one of @!#$%^&*.~_; "abc123" passes and "abc
		// 12" fails on the space.
		String strPattern = "^[A-Za-z0-9@!#$%^&*.~_]{6,16}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strPwd);
		return m.matches();
	}

}
