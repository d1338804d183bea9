/*
 * Phone-number sign-in screen that registers or logs in a user with a texted code. The code button
 * validates the number and POSTs it to the SMS endpoint; a 200 reply starts a 60-second countdown
 * that keeps the button disabled. The register button checks the number and code, then POSTs them
 * with device and package details to the phone login endpoint. Network callbacks and the countdown
 * all report through one Handler by message code. On status 200 the returned profile is stored in
 * UserInfo and the host activity finishes. The agreement checkbox controls whether the register
 * button can be clicked.
 */
package com.renlania.weiuu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.UserAgreementActivity;
import com.renlania.weiuu.bean.hr.SmsBean;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.UserInfoForRegister;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.widget.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NPhone_Fragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Root view from onCreateView; initView finds every widget in it, so it must exist before
	 * onActivityCreated runs.
	 */
	private View view;
	private EditText register_username, identifying;
	private Button register_btn, identifying_btn;
	private CheckBox check;
	private TextView userAgreement, uc_login_btn;

	public static NPhone_Fragment newInstance() {
		NPhone_Fragment fragment = new NPhone_Fragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.nphone_register, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	/**
	 * The handler is built before any listener is set, because the click handlers, the countdown
	 * runnable and the network callbacks all send messages to it.
	 */
	public void initView() {
		// Every message except the countdown ones ends by cancelling the progress dialog and
		// re-enabling the register button.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Login success: reports the sign-in to analytics with the stored user id and
				// closes the host activity.
				case 0:// 登陆成功
					Toast.makeText(context, "登陆成功", Toast.LENGTH_LONG).show();
					MobclickAgent.onProfileSignIn(new UserInfo(context).getId());
					getActivity().finish();
					break;
				case 1:
					Toast.makeText(context, "该用户名已经注册", Toast.LENGTH_LONG)
							.show();
					break;
				case 2:
					Toast.makeText(context, "注册失败", Toast.LENGTH_LONG).show();
					break;
				case 20:
					// Shows the server's own message text for a status code other than 200.
					String message = (String) msg.obj;
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					break;
				case 7:
					break;
				case 11:// 显示验证码
					// Sets the code button text from the bundle key "chptcha".
					String chptcha = msg.getData().getString("chptcha");
					identifying_btn.setText(chptcha);
					break;
				// Starts the countdown: the code button is disabled, timeout is set to 60, and
				// mRunnable is posted to run at once.
				case 112:
					identifying_btn.setClickable(false);
					identifying_btn.setEnabled(false);
					timeout = 60;
					handler.post(mRunnable);
					break;
				// mRunnable lowers timeout before sending 9. From 60 the first tick shows "(59)",
				// one tick follows each second, and the tick that brings timeout to 0 re-enables
				// the button, about 59 s after the start.
				case 9:
					if (timeout > 0) {
						handler.postDelayed(mRunnable, 1000);
						identifying_btn.setText("获取验证码(" + timeout + ")");
					} else {
						identifying_btn.setClickable(true);
						identifying_btn.setEnabled(true);
						identifying_btn.setText("获取验证码");
					}
					break;
				case 8:
					Toast.makeText(context, "验证码不正确", Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(context, "注册失败", Toast.LENGTH_LONG).show();
					break;
				}
				// Countdown codes are excluded so that ticks never cancel the dialog or re-enable
				// the register button while a registration may still be pending.
				if (msg.what != 9 && msg.what != 112) {
					ProgressDialog.cancel();
					register_btn.setEnabled(true);
				}
				super.handleMessage(msg);
			}
		};
		register_btn = (Button) view.findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
		identifying_btn = (Button) view.findViewById(R.id.identifying_btn);
		identifying_btn.setOnClickListener(this);
		register_username = (EditText) view.findViewById(R.id.register_username);
		identifying = (EditText) view.findViewById(R.id.identifying);
		check = (CheckBox) view.findViewById(R.id.check);
		userAgreement = (TextView) view.findViewById(R.id.useragreement);
		uc_login_btn = (TextView) view.findViewById(R.id.uc_login_btn);
		uc_login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the application's activity count is exactly 2, the login screen is opened
				// before this activity finishes; otherwise the activity just finishes.
				if (MyApplication.getInstance().activityCount() == 2) {
					startActivity(new Intent(getActivity(), NLoginActivity.class));
				}
				getActivity().finish();
			}
		});

		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only clickability and background change here; enabled state is managed
				// separately by register and the handler.
				if (isChecked) {
					register_btn.setClickable(true);
					register_btn
							.setBackgroundResource(R.drawable.selector_reg_btn);
				} else {
					register_btn.setClickable(false);
					register_btn
							.setBackgroundResource(R.drawable.selector_noreg_btn);
				}
			}
		});
		userAgreement.setOnClickListener(this);
	}



	/**
	 * Seconds left on the code button; mRunnable lowers it and the handler reads and resets it.
	 */
	private int timeout;
	/**
	 * Each run takes one second off and sends 9; the handler decides whether to schedule the next
	 * run.
	 */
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
		case R.id.identifying_btn:
			// The number is checked as typed, without trimming, so surrounding spaces make
			// isMobileNO fail here.
			if (TextUtils.isEmpty(register_username.getText().toString())) {
				showToast("手机号不能为空");
			} else {
				if (isMobileNO(register_username.getText().toString())) {
					// Send type 5 is passed to the SMS request.
					getIdentifying(register_username.getText().toString(), 5);
				} else {
					showToast("请输入合法的手机号码");
				}
			}
			break;
		case R.id.register_btn:// 注册
			// The checks run in order, and the first failure shows a toast and returns before any
			// request is sent.
			String userName = register_username.getText().toString().trim();
			String identify = identifying.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				showToast("手机号不能为空");
				return;
			}
			if (isMobileNO(userName) == false) {
				showToast("请输入合法的手机号码");
				return;
			}
			if (TextUtils.isEmpty(identify)) {
				showToast("验证码不能为空");
				return;
			}
			register(userName, identify);
			break;
		case R.id.useragreement:
			Intent intent = new Intent(getActivity(),
					UserAgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 发送验证码
	@SuppressWarnings("deprecation")
	private void getIdentifying(String mobile, final int type) {
		SmsBean sms = new SmsBean();
		sms.setSendType(type);
		sms.setPhone(mobile);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(sms);
		RequestParams params = new RequestParams();
		StringEntity retParams = null;
		try {
			retParams = new StringEntity(pString);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		WeiUUControler controler = WeiUUControler.getInstance(application);
		httpUtils.send(HttpRequest.HttpMethod.POST, controler.BASE_URL + "sendsms/sendSMS.json", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						Toast.makeText(context, exception.toString(),
								Toast.LENGTH_LONG).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject object = new JSONObject(responseInfo.result);
							// A 200 status starts the countdown through message 112, and every
							// status shows the server message; malformed JSON is only logged and
							// does not start the countdown.
							int flag = object.getInt("statuscode");
							String mesgString = object.getString("message");
							switch (flag) {
							case 200:
								handler.sendEmptyMessage(112);
								Toast.makeText(context, mesgString,
										Toast.LENGTH_LONG).show();
								break;
							default:
								Toast.makeText(context, mesgString,
										Toast.LENGTH_LONG).show();
								break;
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				});
	}

	// 注册
	@SuppressWarnings({ "deprecation" })
	private void register(String userName, String identify) {
		// The progress dialog stays up until the handler processes a result message and cancels
		// it.
		ProgressDialog.show(getActivity(), "正在注册，请稍后……", false, true, true);
		String fromid = "";// 邀请码
		String packetid = "";// 渠道号
		String macAddress = null;
		PackageManager manager = context.getPackageManager();
		ApplicationInfo appinfo;
		try {
			appinfo = manager.getApplicationInfo(context.getPackageName(), 0);
			// The invite code and channel id are read from the installed package file; if the
			// package lookup fails, both stay "".
			fromid = Until.getzip(appinfo.sourceDir);
			packetid = Until.getPacketIdZip(appinfo.sourceDir,context);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		WifiManager wifiMgr = (WifiManager) getActivity().getSystemService(
				Context.WIFI_SERVICE);
		// The MAC stays null when there is no Wi-Fi manager or no connection info.
		WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
				.getConnectionInfo());
		if (null != wifiInfo) {
			macAddress = wifiInfo.getMacAddress();
		}
		// Blocks repeated submits until a result message re-enables the button.
		register_btn.setEnabled(false);
		UserInfoForRegister send = new UserInfoForRegister();
		send.setPhone(userName);
		send.setPacketId(packetid);
		// Build.VERSION.SDK is the deprecated string form of the API level, hence the deprecation
		// suppression.
		send.setOsVersion(Build.VERSION.SDK);
		send.setMac(macAddress);
		send.setInviteUid(fromid);
		send.setImsi(Until.getIMSI(getActivity()));
		send.setImei(Until.getIMEI(getActivity()));
		send.setDeviceName(Build.MODEL);
		send.setChptcha(identify);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(send);
		RequestParams params = new RequestParams();
		StringEntity retParams = null;
		try {
			retParams = new StringEntity(pString);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		WeiUUControler controler = WeiUUControler.getInstance(application);
		httpUtils.send(HttpRequest.HttpMethod.POST, controler.BASE_URL + "sdkuser/"
				+ "loginByPhone.json", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						// A network failure is shown as a generic failure, and the same message
						// re-enables the register button.
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {

						try {
							JSONObject object = new JSONObject(info.result);
							int statusCode = object.getInt("statuscode");
							String str = object.getString("message");
							switch (statusCode) {
							case 200:
								JSONObject data = object
										.optJSONObject("data");
								data.optString("uuid");
								// Message 0 carries the user id and is sent before the profile
								// fields are written below.
								Message msg = handler.obtainMessage();
								msg.what = 0;
								msg.obj = data.optString("id");
								handler.sendMessage(msg);
								UserInfo userInfo = new UserInfo(application);
								userInfo.setId(data.optString("id"));
								userInfo.setUuid(data.optString("uuid"));
								userInfo.setToken(data.optString("token"));
								userInfo.setPhone(data.optString("phone"));
								userInfo.setUsername(data.optString("username"));
								// A missing key is saved as an empty string.
								userInfo.setImg(data.optString("img"));
								userInfo.setNickName(data.optString("nickName"));
								userInfo.setToken(data.optString("token"));

								MyApplication.getInstance().setToken(data
										.optString("token"));
								// The "points" value is stored both as ub and as jifen.
								userInfo.setUb(data.optString("points"));
								userInfo.setJifen(data.optString("points"));
								userInfo.setQQ(data.optString("qq"));
								userInfo.setEmail(data.optString("email"));
								userInfo.setZfb(data.optString("zfb"));
								userInfo.setCft(data.optString("cft"));
								userInfo.setSign(data.optString("sign"));
								break;
							default:
								// Any other status shows the server message through case 20, which
								// also re-enables the register button.
								Message msg1 = handler.obtainMessage();
								msg1.what = 20;
								msg1.obj = str;
								handler.sendMessage(msg1);
								break;
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON is handled like a network failure.
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 验证手机号码
	 * 
	 * @param mobiles
	 * @return 验证成功返回true，验证失败返回false
	 */
	private boolean isMobileNO(String mobiles) {
		// One 1, then one digit from 3 to 8, then nine digits. "13812345678" passes.
		Pattern p = Pattern.compile("[1][3-8]\\d{9}");
		// matches() requires the whole string to fit, so a 12-digit "138123456789" or a number
		// with spaces fails.
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 验证用户名
	 * 
	 * @param chars
	 */
	@SuppressWarnings("unused")
	private boolean isCharNo(String chars) {
		// The first character must be a letter or digit, followed by 5 to 16 letters, digits, dots
		// or underscores, 6 to 17 characters in all; "ab_cde" passes and "_abcde" fails.
		Pattern p = Pattern.compile("^[a-zA-Z\\d]{1}([a-zA-Z0-9]|[._]){5,16}$");
		Matcher m = p.matcher(chars);
		return m.matches();
	}

	/**
	 * 验证邮箱
	 * 
	 * @param strEmail
	 */
	@SuppressWarnings("unused")
	private boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	// 验证密码
	@SuppressWarnings("unused")
	private boolean isPassWord(String strPwd) {
		// Accepts 6 to 16 characters from the listed set; since matches() checks the whole string,
		// the trailing $ adds nothing, and a 5-character "abc12" fails.
		String strPattern = "[A-Za-z0-9@!#$%^&*.~_]{6,16}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strPwd);
		return m.matches();
	}

}
