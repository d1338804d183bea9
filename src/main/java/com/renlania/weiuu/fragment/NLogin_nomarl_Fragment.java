/*
 * Runs a username-and-password sign-in screen. The username and password fields are prefilled from
 * stored files, and the login itself is delegated to WeiUUControler, which reports back through
 * the handler built in initView. Other buttons open the registration and password-reset screens.
 * Success records the sign-in, posts a gift-refresh event on EventBus and closes the host
 * activity.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NRegisterActivity;
import com.renlania.weiuu.activity.ResetPasswordActivity;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.widget.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class NLogin_nomarl_Fragment extends BaseFragment implements
		View.OnClickListener {

	private View view;
	private Button uc_login_btn;
	private TextView uc_phone_register_btn;
	private TextView forgetPassword;
	private EditText uc_username;
	private EditText uc_password;
	private UserInfo mUserInfo;

	public static NLogin_nomarl_Fragment newInstance() {
		NLogin_nomarl_Fragment newFragment = new NLogin_nomarl_Fragment();
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.nlogin_nomal, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	/**
	 * 初始化控件和消息处理
	 */

	private void initView() {
		// Created before any login so the success branch can read the id stored by the login call
		// when message 0 arrives.
		mUserInfo = new UserInfo(context);
		// Handles results from WeiUUControler.login: 0 is success, while -7 and -16 show the
		// message in obj or a default text when it is null. Every message, including unknown
		// codes, closes the progress dialog and re-enables the login button.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					showToast("登录成功");
					MobclickAgent.onProfileSignIn(mUserInfo.getId());
					EventBus.getDefault().post(
							new RefreshGiftMessage("refresh_my_gift"));
					getActivity().finish();
					break;
				case -7:
					String message = (String) msg.obj;
					if (message != null)
						showToast(message);
					else
						showToast("登录失败");
					break;
				case -16:
					String message1 = (String) msg.obj;
					if (message1 != null)
						showToast(message1);
					else
						showToast("该用户由于非法操作已经被屏蔽，请与工作人员联系！");
					break;
				default:
					break;
				}
				ProgressDialog.cancel();
				uc_login_btn.setEnabled(true);
				super.handleMessage(msg);
			};
		};
		uc_login_btn = (Button) view.findViewById(R.id.uc_login_btn);
		uc_login_btn.setOnClickListener(this);
		uc_phone_register_btn = (TextView) view
				.findViewById(R.id.uc_phone_register_btn);
		uc_phone_register_btn.setOnClickListener(this);
		forgetPassword = (TextView) view.findViewById(R.id.forgetPassword);
		forgetPassword.setOnClickListener(this);
		uc_username = (EditText) view.findViewById(R.id.uc_username);
		uc_password = (EditText) view.findViewById(R.id.uc_password);

		String phone = new String(Base64.decode(Until.readFileSdcard(
				getActivity(), "weiuu3").getBytes(), Base64.NO_PADDING));
		String savedUsername = new String(Base64.decode(Until.readFileSdcard(
				getActivity(), "weiuu1").getBytes(), Base64.NO_PADDING));
		String savedPassword = new String(Base64.decode(Until.readFileSdcard(
				getActivity(), "weiuu2").getBytes(), Base64.NO_PADDING));

		// Saved credentials from weiuu1 and weiuu2 are used only when the decoded weiuu3 value is
		// empty or "null"; otherwise both fields stay blank.
		if (TextUtils.isEmpty(phone) || phone.equals("null")) {
			uc_username.setText(savedUsername);
			uc_password.setText(savedPassword);
		}
		uc_username.addTextChangedListener(new TextWatcher() {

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
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uc_phone_register_btn: {
			Intent registerIntent = new Intent(context,
					NRegisterActivity.class);
			startActivity(registerIntent);
			break;
		}
		case R.id.forgetPassword: {
			Intent forgetIntent = new Intent(context,
					ResetPasswordActivity.class);
			startActivity(forgetIntent);
			break;
		}
		case R.id.uc_login_btn:
			String userName = uc_username.getText().toString().trim();
			String pwd = uc_password.getText().toString().trim();
			if (TextUtils.isEmpty(userName))
				showToast("用户名不能为空");
			else if (TextUtils.isEmpty(pwd))
				showToast("密码不能为空");
			else {
				login(userName, pwd);
				// The "first" flag is cleared as soon as a login is started, whether or not it
				// later succeeds.
				MyApplication.getInstance().applicationSP.putValue("first", false);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Disables the login button and shows a dialog until the handler receives a result. The empty
	 * fourth argument and the handler are passed straight to WeiUUControler.
	 */
	private void login(String userName, String password) {
		ProgressDialog.show(getActivity(), "正在登录，请稍后……", false, true, true); // 登录进度对话框
		uc_login_btn.setEnabled(false);
		String pwd = password;
		WeiUUControler.getInstance(application).login(getActivity(), userName,
				pwd, "", handler);
	}
}
