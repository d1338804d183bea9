/*
 * Runs a phone-number sign-in screen in two steps. First it asks the sendsms/sendSMS.json endpoint
 * to text a verification code. Then it posts the phone number, that code and device details to
 * sdkuser/loginByPhone.json. Both HTTP callbacks report back by sending numbered messages to the
 * handler built in initView. That handler shows toasts, runs the resend countdown on the code
 * button and, on success, records the sign-in and closes the host activity. The click handlers,
 * network callbacks and countdown Runnable all share the handler, the views and timeout, so
 * initView (called from onActivityCreated) must run before any click.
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
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.renlania.weiuu.activity.NRegisterActivity;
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

public class NLogin_Phone_Fragment extends BaseFragment implements View.OnClickListener {

	private View view;

	private EditText register_username;
	private Button register_btn;
	private EditText identifying;
	private Button identifying_btn;
	/**
	 * Seconds left before the code button is usable again; message 112 sets it to 60 and each
	 * mRunnable run takes one off.
	 */
	private int timeout;
	private TextView uc_login_btn;

	public static NLogin_Phone_Fragment newInstance() {
		NLogin_Phone_Fragment newFragment = new NLogin_Phone_Fragment();
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.nphone_login, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
	}

	/**
	 * The Runnable never reschedules itself: it only decrements timeout and sends message 9, and
	 * handling of 9 decides whether another run is posted a second later.
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			timeout = timeout - 1;
			handler.sendEmptyMessage(9);
		}
	};

	/**
	 * 初始化控件和消息处理
	 */

	public void initView() {
		// The handler is the single place where network results and timer ticks touch the UI: 0
		// means success, 20 carries a server message in obj, 2 and any unknown code mean failure,
		// and 112 and 9 drive the countdown.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 8:
					// A duration of 1 is the value of Toast.LENGTH_LONG.
					Toast.makeText(NLogin_Phone_Fragment.this.context, "验证码不正确",
							1).show();
					break;
				case 7:
					break;
				case 11: {
					String chptcha = msg.getData().getString("chptcha");
					identifying_btn.setText(chptcha);
					break;
				}
				case 1:
					Toast.makeText(NLogin_Phone_Fragment.this.context,
							"该用户名已经注册", 1).show();
					break;
				case 0:
					Toast.makeText(NLogin_Phone_Fragment.this.context, "登录成功",
							1).show();
					// The id comes from the stored UserInfo, not from msg.obj, so it reflects what
					// the login callback wrote.
					MobclickAgent.onProfileSignIn(new UserInfo(
							NLogin_Phone_Fragment.this.context).getId());
					getActivity().finish();
					break;
				case 20: {
					String message = (String) msg.obj;
					Toast.makeText(NLogin_Phone_Fragment.this.context, message,
							1).show();
					break;
				}
				case 112:// 计时
					identifying_btn.setClickable(false);
					identifying_btn.setEnabled(false);
					// Trace: 112 sets 60 and runs mRunnable at once, giving 59. Message 9 then
					// shows "(59)" and schedules the next run. After the run that reaches 0,
					// message 9 restores the plain label and re-enables the button, so the button
					// stays locked for about 59 seconds.
					timeout = 60;
					handler.post(mRunnable);
					break;

				case 9:// 计时
					if (timeout > 0) {
						handler.postDelayed(mRunnable, 1000);
						identifying_btn.setText("获取验证码(" + timeout + ")");
					} else {
						identifying_btn.setClickable(true);
						identifying_btn.setEnabled(true);
						identifying_btn.setText("获取验证码");
					}
					break;
				case 2:
				default:
					Toast.makeText(NLogin_Phone_Fragment.this.context, "登陆失败",
							1).show();
					break;
				}
				// Timer ticks must not close the progress dialog or re-enable login; every other
				// message ends a request, so it does both.
				if (msg.what != 9 && msg.what != 112) {
					ProgressDialog.cancel();
					register_btn.setEnabled(true);
				}
				super.handleMessage(msg);
			};
		};

		register_btn = (Button) view.findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);

		identifying_btn = (Button) view.findViewById(R.id.identifying_btn);
		identifying_btn.setOnClickListener(this);

		register_username = (EditText) view.findViewById(R.id.register_username);
		identifying = (EditText) view.findViewById(R.id.identifying);

		uc_login_btn = (TextView) view.findViewById(R.id.uc_login_btn);
		uc_login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), NRegisterActivity.class));
				getActivity().finish();
			}
		});

		// Prefills the phone field from the Base64-decoded contents of the stored file weiuu3,
		// skipping the literal text "null" as well as an empty result.
		String phone = new String(Base64.decode(Until.readFileSdcard(
				getActivity(), "weiuu3").getBytes(), Base64.NO_PADDING));
		if (!TextUtils.isEmpty(phone) && !phone.equals("null"))
			register_username.setText(phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.identifying_btn: {
			// This branch checks the raw text, so a number with surrounding spaces fails
			// isMobileNO here, while the login branch below trims first.
			if (TextUtils.isEmpty(register_username.getText().toString()))
				showToast("手机号不能为空");
			else if (!isMobileNO(register_username.getText().toString()))
				showToast("请输入合法的手机号码");
			else
				getIdentifying(register_username.getText().toString(), 5);
			break;
		}

		case R.id.register_btn:
			// Fields are trimmed before checking, and the phone format is checked before the code,
			// so only the first failing rule is reported.
			String userName = register_username.getText().toString().trim();
			String identify = identifying.getText().toString().trim();

			if (TextUtils.isEmpty(userName))
				showToast("手机号不能为空");
			else if (!isMobileNO(userName))
				showToast("请输入合法的手机号码");
			else if (TextUtils.isEmpty(identify))
				showToast("验证码不能为空");
			else {
				register(userName, identify);
			}

			break;
		default:
			break;
		}
	}

	/** 获取验证码 **/
	private void getIdentifying(String mobile, int type) {
		// The JSON body holds only the send type and phone number. Request type 5 comes from the
		// code-button click.
		SmsBean sms = new SmsBean();
		sms.setSendType(type);
		sms.setPhone(mobile);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(sms);
		final RequestParams params = new RequestParams();
		StringEntity retParams = null;
		try {
			retParams = new StringEntity(pString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setContentType("application/json");
		params.setBodyEntity(retParams);

		WeiUUControler.getInstance(application);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.BASE_URL
				+ "sendsms/sendSMS.json", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// Failures toast the exception text directly, with no handler message, so
						// the countdown does not start.
						Toast.makeText(context, exception.toString(),
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							int flag = object.getInt("statuscode");
							String mesgString = object.getString("message");
							// Only statuscode 200 starts the countdown. Any other status just
							// shows the server message and leaves the button clickable for another
							// try.
							switch (flag) {
							case 200: {
								handler.sendEmptyMessage(112);
								Toast.makeText(context, mesgString,
										Toast.LENGTH_LONG).show();
								break;
							}
							default: {
								Toast.makeText(context, mesgString,
										Toast.LENGTH_LONG).show();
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
	 * Shows a progress dialog and disables the login button. It then gathers install and device
	 * details, posts them with the phone and code, and turns the JSON reply into handler messages
	 * that close the dialog again.
	 */
	private void register(String userName, String identify) {
		ProgressDialog.show(getActivity(), "正在登陆，请稍后……", false, true, true); // 登录进度对话框

		PackageManager manager = context.getPackageManager();
		String fromid = "";
		String packetid = "";
		try {
			ApplicationInfo appinfo = manager.getApplicationInfo(
					context.getPackageName(), 0);
			// If the package lookup fails, both fromid and packetid stay empty strings and are
			// still sent.
			fromid = Until.getzip(appinfo.sourceDir);
			packetid = Until.getPacketIdZip(appinfo.sourceDir, context);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String macAddress;
		WifiManager wifiMgr = (WifiManager) getActivity().getSystemService(
				Context.WIFI_SERVICE);
		// The MAC stays null when there is no WifiManager or no connection info.
		WifiInfo info = (null == wifiMgr ? null
				: wifiMgr.getConnectionInfo());
		if (null != info) {
			macAddress = info.getMacAddress();
		} else {
			macAddress = null;
		}

		// Re-enabled by the handler when any message other than 9 or 112 arrives, which covers
		// success, server rejection, bad JSON and HTTP failure.
		register_btn.setEnabled(false);

		UserInfoForRegister send = new UserInfoForRegister();
		send.setPhone(userName);// 手机号
		send.setPacketId(packetid);// 自己的包ID
		send.setOsVersion(Build.VERSION.SDK);// 固件版本
		send.setMac(macAddress);// mac地址
		send.setInviteUid(fromid);// 邀请者用户ID
		send.setImsi(Until.getIMSI(getActivity()));// imsi码
		send.setImei(Until.getIMEI(getActivity()));// imei码
		send.setDeviceName(Build.MODEL);// 设备型号
		send.setChptcha(identify);// 验证码
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(send);

		final RequestParams params = new RequestParams();
		StringEntity retParams = null;
		try {
			retParams = new StringEntity(pString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.setContentType("application/json");
		params.setBodyEntity(retParams);

		WeiUUControler.getInstance(application);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.BASE_URL
				+ "sdkuser/loginByPhone.json", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							int flag = object.getInt("statuscode");
							String mesgString = object.getString("message");
							switch (flag) {
							case 200: {
								JSONObject data = object.optJSONObject("data");
								String uuid = data.optString("uuid");

								// Message 0 is queued, not handled inline. If this callback runs
								// on the handler's thread, the success handling reads the UserInfo
								// id only after the fields below have been written.
								Message msg = handler.obtainMessage();
								msg.what = 0;
								msg.obj = data.optString("id");
								handler.sendMessage(msg);

								UserInfo userInfo = new UserInfo(application);
								userInfo.setId(data.optString("id"));
								userInfo.setUuid(data.optString("uuid"));
								userInfo.setToken(data.optString("token"));
								userInfo.setPhone(data.optString("phone"));
								userInfo.setUsername(data
										.optString(("username")));
								userInfo.setImg(data.optString("img"));
								userInfo.setNickName(data.optString("nickName"));
								userInfo.setToken(data.optString("token"));
								MyApplication.getInstance().setToken(
										data.optString("token"));
								userInfo.setUb(data.optString("points"));
								userInfo.setJifen(data.optString("points"));
								userInfo.setQQ(data.optString("qq"));
								userInfo.setEmail(data.optString("email"));
								userInfo.setZfb(data.optString("zfb"));
								userInfo.setCft(data.optString("cft"));
								userInfo.setSign(data.optString("sign"));
								break;
							}
							// A non-200 status forwards the server's message text as message 20 so
							// it is shown verbatim.
							default: {
								Message failMsg = handler.obtainMessage();
								failMsg.what = 20;
								failMsg.obj = mesgString;
								handler.sendMessage(failMsg);
								break;
							}
							}
						} catch (JSONException e) {
							// An unparsable reply is treated like a network failure and shows the
							// generic failure toast.
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * 匹配电话号码
	 * 
	 * @param mobiles
	 * @return
	 */
	private boolean isMobileNO(String mobiles) {
		// The whole input must match: 11 digits, starting with 1 and then 3–8. For example,
		// 13812345678 passes, while 12812345678 and a 10-digit number fail.
		Pattern p = Pattern.compile("[1][3-8]\\d{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 判断字母数字规则字符
	 * 
	 * @param chars
	 * @return
	 */
	private boolean isCharNo(String chars) {
		// One leading letter or digit followed by 5 to 16 letters, digits, dots or underscores, so
		// accepted lengths run from 6 to 17; "a.b_c1" passes.
		Pattern p = Pattern
				.compile("^[a-zA-Z\\d]{1}([a-zA-Z0-9]|[._]){5,16}$");
		Matcher m = p.matcher(chars);
		return m.matches();
	}

	/**
	 * 判断邮箱规则字符
	 * 
	 * @param strEmail
	 * @return
	 */
	private boolean isEmail(String strEmail) {
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	/**
	 * 判断密码规则字符
	 * 
	 * @param strPwd
	 * @return
	 */
	private boolean isPassWord(String strPwd) {
		// Because matches() checks the whole string, the password must be 6 to 16 characters, all
		// taken from letters, digits and the listed symbols.
		String strPattern = "[A-Za-z0-9@!#$%^&*.~_]{6,16}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strPwd);
		return m.matches();
	}

	/**
	 * Hands the check to WeiUUControler, which reports through the shared handler; that handler
	 * re-enables register_btn, not uc_login_btn.
	 */
	private void login(String userName, String password) {
		ProgressDialog.show(getActivity(), "正在登录，请稍后……", false, true, true); // 登录进度对话框
		uc_login_btn.setEnabled(false);
		String pwd = password;
		WeiUUControler.getInstance(application).login(getActivity(), userName,
				pwd, "", handler);
	}
}
