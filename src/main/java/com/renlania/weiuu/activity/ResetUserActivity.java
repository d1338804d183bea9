/*
 * Lets the signed-in user bind an account name and password to their account. publishOnClick
 * checks both fields and, when a current user exists, register runs a GenericTask in the
 * background. The task sends the user id, the name, an MD5 hash of the password and a value
 * derived from the installed package file to the reset-user call. It turns the returned status
 * code into a message for the handler built in onCreate. On the main thread the handler shows a
 * toast, or on success clears the quick_join flag and closes, and it removes the loading indicator
 * after every message.
 */
package com.renlania.weiuu.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.MD5;
import com.renlania.weiuu.utill.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetUserActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate, so both fields are null before that call.
	 */
	@ViewInject(R.id.et_name)
	EditText register_username;

	@ViewInject(R.id.et_pwd)
	EditText register_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rest_user);
		setActionBarTitle("绑定账号");

		setActionBarPublishText("确定");
		// Injection must come after setContentView, because the annotated ids are looked up in
		// that layout.
		ViewUtils.inject(this);
		// Assigns the inherited handler that register's task posts to: 0 success, 1 account
		// exists, 8 wrong code, 7, 9 and 11 silent, anything else a failure toast.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					MyApplication.getInstance().applicationSP
							.putValue("quick_join", false);
					Util.showSoftInputKey(context, register_username, false);
					Util.showSoftInputKey(context, register_password, false);
					finish();
					break;
				case 1:
					showToast("该账号已存在");
					break;
				case 2:
					// error message
					showToast("注册失败");
					break;
				case 7:
					break;

				case 8:
					showToast("验证码不正确");
					break;
				case 9:
					break;
				case 11:
					break;
				default:
					// error message
					showToast("注册失败");
					break;
				}
				// Runs for every message, so the spinner from showLoading is cleared on success
				// and on each error alike.
				removeLoading();
				super.handleMessage(msg);
			};
		};

	}

	@Override
	public void publishOnClick() {
		ResetUser();

	}

	/**
	 * Checks run in order and the first failure shows its toast and stops; for example "abc" fails
	 * isCharNo. With no current user nothing happens and no toast is shown.
	 */
	private void ResetUser() {
		String userName = register_username.getText().toString().trim();
		String pwd = register_password.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			showToast("帐号不能为空");
		} else if (!isCharNo(userName)) {
			showToast("用户名共6-16位，由数字、字母和下划线的组成");
		} else if (TextUtils.isEmpty(pwd)) {
			showToast("密码不能为空");
		} else if (pwd.length() < 6) {
			showToast("密码长度不能小于6位");
		} else if (pwd.length() > 16) {
			showToast("密码长度不能大于16位");
		} else if (!isPassWord(pwd)) {
			showToast("密码包含特殊字符");
		} else if (MyApplication.getInstance().getUser_2() != null) {
			register(userName, pwd);
		}
	}

	private void register(final String userName, final String pwd) {
		// Paired with removeLoading in the handler, which every outcome of the task reaches.
		showLoading();
		new GenericTask() {

			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				PackageManager manager = context.getPackageManager();
				ApplicationInfo appinfo;
				try {
					appinfo = manager.getApplicationInfo(
							context.getPackageName(), 0);

				// The installed package's sourceDir path goes through Until.getzip, and the result
				// is sent as fromid.
				String	fromid = Until.getzip(appinfo.sourceDir);
					WeiuuData<Integer> data = WeiUUControler.getInstance(
							application).resetUserInfo( MyApplication
									.getInstance().getUser_2().getUserId(),userName,
									MD5.GetMD5Code(pwd),fromid);
					// Maps 200 to message 0, 1057 to 1, 1040 to 7, 1041 to 8 and every other code
					// to 2.
					switch (data.getStatuscode()) {
					
					case 200:
						Message msg = handler.obtainMessage();
						msg.what = 0;
						handler.sendMessage(msg);
						// Saves the entered name and the unhashed password through two UserInfo
						// instances after posting the success message.
						new UserInfo(MyApplication.getInstance())
								.setUsername(userName);
						new UserInfo(MyApplication.getInstance())
								.setPwd(pwd);
						break;
					case 1057:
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

				} catch (Exception e2) {
					handler.sendEmptyMessage(2);
					e2.printStackTrace();
				}
				// Returns OK whatever happened, because the outcome reaches the UI only through
				// the handler.
				return TaskResult.OK;
			}

		}.execute();
	}

	private boolean isMobileNO(String mobiles) {
		// Needs a leading 1, one or more digits 3 to 8, then exactly nine digits; "13812345678"
		// matches as 1, 3 and nine more digits.
		Pattern p = Pattern.compile("[1][3-8]+\\d{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private boolean isCharNo(String chars) {
		// First character is a letter or digit, followed by 5 to 15 letters, digits, dots or
		// underscores, for 6 to 16 in total; "user_01" passes and "_user1" fails.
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
		// matches() needs the whole string to be 6 to 16 of these characters, so "abc123!" passes
		// and "abc 123" fails on the space.
		String strPattern = "[A-Za-z0-9@!#$%^&*.~_]{6,16}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strPwd);
		return m.matches();
	}


	@Override
	public void onClickBackFinish() {
		// Hides the keyboard for both fields before the base back handling finishes the screen.
		Util.showSoftInputKey(context, register_username, false);
		Util.showSoftInputKey(context, register_password, false);
		super.onClickBackFinish();
	}

}
