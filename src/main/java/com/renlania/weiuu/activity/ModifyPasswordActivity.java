/*
 * Lets a signed-in user change their password. onClick checks the three fields in a fixed order
 * and shows one toast for the first rule that fails. modify then posts the username and MD5 hashes
 * of the old and new passwords to user/changePwd.json. The HTTP callback maps the server's
 * statuscode to a message code and posts it to the handler created in login_ui. That handler shows
 * the result, removes the loading indicator, and on success hides the keyboard and closes the
 * screen. The username comes from the stored user record loaded in login_ui, or from UserInfo when
 * that record has no name.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.UserManager;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.MD5;
import com.renlania.weiuu.utill.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mModifyBtn;
	private EditText mOldPassword;
	private EditText mNewPassword1;
	private EditText mNewPassword2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password_activity);
		mModifyBtn = (Button) findViewById(R.id.modify_btn);
		mOldPassword = (EditText) findViewById(R.id.old_password);
		mNewPassword1 = (EditText) findViewById(R.id.new_password1);
		mNewPassword2 = (EditText) findViewById(R.id.new_password2);
		login_ui();
	}

	private UserManager userManager = null;

	private void login_ui() {
		// The handler is assigned here and used by modify's callbacks, so login_ui must run before
		// any request is sent. Codes: 0 success, 1 unrecognised statuscode, 2 request failure or
		// unparsable JSON, 3 wrong old password.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					showToast("修改成功");
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					finish();
					break;
				case 1:
					showToast("修改失败");
					break;
				case 2:
					showToast("修改失败");
					break;
				case 3:
					showToast("原始密码错误");
					break;
				default:
					break;
				}
				// Runs after every code, including unknown ones, so the loading indicator started
				// in modify is always removed.
				removeLoading();
				super.handleMessage(msg);
			}
		};
		setActionBarTitle("修改密码");
		mModifyBtn.setOnClickListener(this);
		try {
			// A failed lookup is swallowed and leaves userManager null, which makes onClick fall
			// back to UserInfo.
			userManager = db.queryUseManager(application.getUser_2().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_btn:
			String old = mOldPassword.getText().toString().trim();
			String new1 = mNewPassword1.getText().toString().trim();
			String new2 = mNewPassword2.getText().toString().trim();
			if (TextUtils.isEmpty(old)) {
				showToast("原始密码不能为空");
			} else if (TextUtils.isEmpty(new1)) {
				showToast("新密码不能为空");
			} else if(new1.length()<6){
				showToast("密码长度不能少于6位");
			}else if(new1.length()>16){
				showToast("密码长度不能大于16位");
			}else if(!isPassWord(new1)){
				showToast("新密码包含特殊字符，请重新输入");
			} else if (TextUtils.isEmpty(new2)) {
				showToast("请重复输入新密码");
			} else if (!new1.equals(new2)) {
				showToast("两次输入的密码不一致");
			} else {
				// Prefers the stored record's name; if the record or its name is missing and the
				// user id is also null, the click does nothing.
				if(userManager!=null && userManager.getName()!=null){
					modify(userManager.getName(), old, new1);	
				}else{
					if(application.getUser_2().getUserId()!=null){
						try {
							modify(new UserInfo(context).getUsername(), old, new1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		}
	}
	/**
	 * onClick passes the old password as the second argument and the new password as the third;
	 * only their MD5 hashes are sent.
	 */
	private void modify(final String dbname,final String name, final String password) {
		showLoading();
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", dbname);
		params.addBodyParameter("password", MD5.GetMD5Code(name));
		params.addBodyParameter("nPwd", MD5.GetMD5Code(password));
		// packetId goes in the query string, while the other three values go in the POST body.
		params.addQueryStringParameter("packetId", Util.getPacketid(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.getInstance(application).BASE_URL + "user/changePwd.json", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// getInt throws JSONException when statuscode is missing or not numeric; that
					// is caught below and reported as code 2.
					int flag = object.getInt("statuscode");
					switch (flag) {
					case 200:
						try {
							// The local record gets the hash of the new password; a failure here
							// is ignored and does not block the success message.
							db.updateUseManagerPassword(dbname, MD5.GetMD5Code(password));
						} catch (Exception e) {}
						UserInfo mInfo = new UserInfo(ModifyPasswordActivity.this.context);
						// UserInfo receives the new password as typed, while the record above
						// stores its MD5 hash.
						mInfo.setPwd(password);
						Message msg = handler.obtainMessage();
						msg.what = 0;
						handler.sendMessage(msg);
						break;
					// Both 1023 and 1081 map to code 3, the wrong-old-password message.
					case 1023:
						handler.sendEmptyMessage(3);
						break;
					case 1081:
						handler.sendEmptyMessage(3);
						break;
					default:
						handler.sendEmptyMessage(1);
						break;
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
		});
	}
	
	private boolean isPassWord(String strPwd){
		// With matches() the whole string must be 6 to 16 characters from letters, digits and
		// @!#$%^&*.~_; "abc123" passes, while "abc 123" fails on the space.
		String strPattern = "[A-Za-z0-9@!#$%^&*.~_]{6,16}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m= p.matcher(strPwd);
		return m.matches();	
	}
}
