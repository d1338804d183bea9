/*
 * Shows a quick registration form and talks to the server in two HTTP steps: a captcha request for
 * the entered username, then a JSON registration post. onCreateView inflates the layout, and
 * onActivityCreated then calls initView, which must run after it because it looks up every widget
 * in that view and builds the Handler. The network callbacks touch no widgets; they post numbered
 * messages to the Handler, which shows the matching toast, hides the progress dialog and
 * re-enables the register button. On success a UserInfo is filled from the response, a close event
 * goes out on EventBus and the host activity finishes.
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.UserAgreementActivity;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.UserInfoForRegister;
import com.renlania.weiuu.bean.message.RefreshUserInfoMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.MD5;
import com.renlania.weiuu.widget.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NQuickRegister_Fragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Root of the inflated layout; null until onCreateView runs, so initView cannot be called
	 * before it.
	 */
	private View view;
	private EditText register_username, register_password, identifying;
	private Button register_btn, identifying_btn;
	private CheckBox check;
	private TextView userAgreement, uc_login_btn;

	public static NQuickRegister_Fragment newInstance() {
		NQuickRegister_Fragment newFragment = new NQuickRegister_Fragment();
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.nquick_register, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView needs the view created in onCreateView, which the framework runs before this
		// callback.
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void initView() {

		// Codes posted by the callbacks: 0 registration succeeded, 1 username already taken, 2 or
		// any unlisted code failure, 8 wrong captcha, 11 captcha text to show, and 7 and 9 show
		// nothing.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(context, "注册成功", Toast.LENGTH_LONG).show();
					EventBus.getDefault()
							.post(new RefreshUserInfoMessage("close"));
					// Reads the id from a fresh UserInfo, relying on register's success branch
					// having set it; sendMessage only queues this message, so when that callback
					// runs on this handler's thread its setters finish first.
					MobclickAgent.onProfileSignIn(new UserInfo(context).getId());
					if (getActivity() != null) {
						getActivity().finish();
					}
					break;
				case 1:
					Toast.makeText(context, "该用户名已经注册", Toast.LENGTH_LONG)
							.show();
					break;
				case 2:
					Toast.makeText(context, "注册失败", Toast.LENGTH_LONG).show();
					break;
				case 11:
					Bundle bundle = msg.getData();
					String chptcha = bundle.getString("chptcha");
					// The message field from the captcha response becomes the captcha button's own
					// text.
					identifying_btn.setText(chptcha);
					break;
				case 7:
				case 9:
					break;
				case 8:
					Toast.makeText(context, "验证码不正确", Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(context, "注册失败", Toast.LENGTH_LONG).show();
					break;
				}
				// Runs after every code, including 7 and 11, so any finished request stops the
				// spinner and lets the user submit again.
				ProgressDialog.cancel();
				register_btn.setEnabled(true);
				super.handleMessage(msg);
			}
		};

		register_btn = (Button) view.findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
		identifying_btn = (Button) view.findViewById(R.id.identifying_btn);
		identifying_btn.setOnClickListener(this);
		register_username = (EditText) view.findViewById(R.id.register_username);
		register_password = (EditText) view.findViewById(R.id.register_password);
		identifying = (EditText) view.findViewById(R.id.identifying);
		check = (CheckBox) view.findViewById(R.id.check);
		userAgreement = (TextView) view.findViewById(R.id.useragreement);
		uc_login_btn = (TextView) view.findViewById(R.id.uc_login_btn);

		uc_login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login screen is started only when the application's activity count is
				// exactly 2; the host activity is finished in every case.
				if (MyApplication.getInstance().activityCount() == 2) {
					startActivity(new Intent(getActivity(), NLoginActivity.class));
				}
				getActivity().finish();
			}
		});
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the box makes the register button clickable with the active background;
				// unchecking reverses both.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.identifying_btn:
			// The captcha request checks the raw, untrimmed username, while the register branch
			// trims it first.
			if (TextUtils.isEmpty(register_username.getText().toString())) {
				showToast("帐号不能为空");
				return;
			}
			if (!isCharNo(register_username.getText().toString())) {
				showToast("用户名共6-16位，由数字、字母和下划线的组成");
				return;
			}
			// The username is sent as the mobile parameter.
			getIdentifying(register_username.getText().toString());
			break;
		case R.id.register_btn:
			// Checks run in order and stop at the first failure with its own toast; e.g. the
			// password abc12 stops at the under-6-characters check before the character-set check
			// is reached.
			String userName = register_username.getText().toString().trim();
			String pwd = register_password.getText().toString().trim();
			String identify = identifying.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				showToast("帐号不能为空");
				return;
			}
			if (!isCharNo(userName)) {
				showToast("用户名共6-16位，由数字、字母和下划线的组成");
				return;
			}
			if (userName.length() > 16) {
				showToast("用户名共6-16位，由数字、字母和下划线的组成");
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				showToast("密码不能为空");
				return;
			}
			if (pwd.length() < 6) {
				showToast("密码长度不能小于6位");
				return;
			}
			if (pwd.length() > 16) {
				showToast("密码长度不能大于16位");
				return;
			}
			if (!isPassWord(pwd)) {
				showToast("密码包含特殊字符");
				return;
			}
			if (pwd.contains(" ")) {
				showToast("密码包含特殊字符");
				return;
			}
			if (TextUtils.isEmpty(identify)) {
				showToast("验证码不能为空");
				return;
			}
			register(userName, pwd, identify);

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

	/**
	 * Posts type 6 and the given value to the captcha endpoint; statuscode 200 forwards the
	 * message field as code 11, any other statuscode or a transport failure sends 7, and a body
	 * that isn't valid JSON is only logged.
	 */
	private void getIdentifying(String mobile) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "6");
		params.addBodyParameter("mobile", mobile);

		WeiUUControler.getInstance(application);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				WeiUUControler.BASE_URL + "user/getChptcha.json",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						handler.sendEmptyMessage(7);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject object = new JSONObject(arg0.result);
							int flag = object.getInt("statuscode");
							switch (flag) {
							case 200:
								String chptcha = object.getString("message");
								Bundle bundle = new Bundle();
								bundle.putString("chptcha", chptcha);
								Message message = new Message();
								message.what = 11;
								message.setData(bundle);
								handler.sendMessage(message);

								break;

							default:
								handler.sendEmptyMessage(7);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * 进行注册操作
	 * 
	 * @param userName
	 *            用户名
	 * @param pwd
	 *            密码
	 * @param identify
	 *            验证码
	 */
	private void register(String userName, String pwd, String identify) {

		// This dialog is closed by the Handler once any result code arrives.
		ProgressDialog.show(getActivity(), "正在注册，请稍后……", false, true, true);
		PackageManager pManager = context.getPackageManager();
		ApplicationInfo appInfo = null;
		String fromid = "";
		String packetid = "";
		// fromid and packetid are derived from the installed APK at sourceDir; if the package
		// lookup throws, both stay empty strings.
		try {
			appInfo = pManager.getApplicationInfo(context.getPackageName(), 0);
			fromid = Until.getzip(appInfo.sourceDir);
			packetid = Until.getPacketIdZip(appInfo.sourceDir, context);// 渠道
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		WifiManager wifiMgr = (WifiManager) getActivity().getSystemService(
				Context.WIFI_SERVICE);
		// A missing WifiManager or missing connection info leaves the MAC null, and it is sent
		// that way.
		WifiInfo info = (null == wifiMgr ? null : wifiMgr
				.getConnectionInfo());
		String wifiMacAddress = null;
		if (null != info) {
			wifiMacAddress = info.getMacAddress();
		}

		// Stays disabled until the Handler re-enables it, so a second tap cannot start a parallel
		// registration.
		register_btn.setEnabled(false);
		UserInfoForRegister send = new UserInfoForRegister();
		send.setUsername(userName);
		// Only the MD5 digest of the password goes into the request; the plain password is kept
		// for UserInfo on success.
		send.setPwd(MD5.GetMD5Code(pwd));
		send.setPacketId(packetid);
		send.setOsVersion(Build.VERSION.SDK);
		send.setMac(wifiMacAddress);
		send.setInviteUid(fromid);
		send.setImsi(Until.getIMSI(getActivity()));
		send.setImei(Until.getIMEI(getActivity()));
		send.setDeviceName(Build.MODEL);
		send.setChptcha(identify);

		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		// Gson turns the bean's fields into the JSON body; if the StringEntity cannot be built,
		// the body entity set below stays null.
		String pString = gson.toJson(send);
		RequestParams params = new RequestParams();
		StringEntity retParams = null;
		try {
			retParams = new StringEntity(pString);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		params.setContentType("application/json");
		params.setBodyEntity(retParams);

		WeiUUControler.getInstance(application);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				WeiUUControler.BASE_URL + "sdkuser/register.json",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject object = new JSONObject(arg0.result);
							// Statuscode 200 carries a data object; 1022 maps to code 1, 1040 to
							// the silent code 7, 1041 to code 8, and anything else to 2.
							int flag = object.getInt("statuscode");

							switch (flag) {
							case 200:
								JSONObject object2 = object.optJSONObject("data");
								String uuid = object2.optString("uuid");

								Message msg = handler.obtainMessage();
								msg.what = 0;
								msg.obj = object2.optString("id");
								handler.sendMessage(msg);

								// Stores the response's id, uuid, token, phone, username and
								// nickname, plus the plain password typed into the form.
								UserInfo userInfo = new UserInfo(application);
								userInfo.setId(object2.optString("id"));
								userInfo.setUuid(object2.optString("uuid"));
								userInfo.setToken(object2.optString("token"));
								userInfo.setPhone(object2.optString("phone"));
								userInfo.setUsername(object2
										.optString("username"));
								userInfo.setNickName(object2
										.optString("nickName"));

								userInfo.setPwd(pwd);

								break;
							case 1022:
								handler.sendEmptyMessage(1);
								break;
							case 1040:
								handler.sendEmptyMessage(7);
								break;
							case 1041:
								handler.sendEmptyMessage(8);
								break;

							default:
								handler.sendEmptyMessage(2);
								break;
							}
						} catch (JSONException e) {
							// A response that isn't valid JSON is reported as a general failure,
							// so the dialog still closes.
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}
				});
	}

	// 判断手机号码的合法性

	private boolean isMobileNO(String mobiles) {
		// Matches a 1, one or more digits from 3 to 8, then exactly nine digits; e.g. 13812345678
		// matches as 1, 3 and 812345678.
		Pattern p = Pattern.compile("[1][3-8]+\\d{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private boolean isCharNo(String chars) {
		// Accepts 6 to 16 characters: a letter or digit first, then 5 to 15 letters, digits, dots
		// or underscores; e.g. user_01 passes, while ab_12 has only 5 characters and fails.
		Pattern p = Pattern.compile("^[a-zA-Z\\d]{1}([a-zA-Z0-9]|[._]){5,15}$");
		Matcher m = p.matcher(chars);
		return m.matches();
	}

	private boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	private boolean isPassWord(String strPwd) {
		// matches() needs the whole string to be 6 to 16 characters drawn from letters, digits and
		// @!#$%^&*.~_, so a space or any other symbol fails; e.g. pass#123 passes.
		String strPattern = "[A-Za-z0-9@!#$%^&*.~_]{6,16}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strPwd);
		return m.matches();
	}
}
