/*
 * Lets the signed-in user change their password. A button listener checks the old, new and
 * repeated passwords on the UI thread, then modify posts the MD5 digests of the old and new
 * password as JSON to the changePassword endpoint. The xUtils callback either reports a failure
 * itself or passes success and parse errors to the Handler built in initView. That Handler shows
 * the result, stores the new password in UserInfo and closes the screen. initView must run before
 * initOnclickListener, because the listeners attach to the views it looks up.
 */
package com.renlania.weiuu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.MD5;
import com.renlania.weiuu.widget.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NChangePdActivity extends BaseActivity {
	private Button bottom_button;
	private TextView forget_text;
	/**
	 * Local user store: read for the id when submitting, and written with the new password on
	 * success.
	 */
	private UserInfo userinfo;
	
	private EditText oldpd_edit,newpd_edit,quedingpd_edit;
	private View oldpd_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nactivity_change_pd);
		
		userinfo = new UserInfo(NChangePdActivity.this);
		setActionBarTitle("修改密码");
		initView();
		initOnclickListener();
	}

	private void initView() {
		// Runs on the main thread: message 0 is success from modify, 1 a response that could not
		// be parsed as JSON. Every message, whatever its code, ends by closing the progress dialog
		// opened in modify.
		handler = new Handler(){
			 
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0://修改成功
					showToast("修改成功");
					// Reads the new password back from the field, so the stored value is the same
					// trimmed text that passed validation.
					userinfo.setPwd(newpd_edit.getText().toString().trim());
					finish();
					break;
				case 1://修改失败
					showToast("修改失败");
					
					break;
				case 2:
					showToast("修改失败");
					
					break;
				default:
					break;
				}
				ProgressDialog.cancel();
				super.handleMessage(msg);
			}
		};
		
		bottom_button = (Button) findViewById(R.id.bottom_button);
		oldpd_edit = (EditText) findViewById(R.id.oldpd_edit);
		newpd_edit = (EditText) findViewById(R.id.newpd_edit);
		quedingpd_edit = (EditText) findViewById(R.id.quedingpd_edit);
		forget_text = (TextView) findViewById(R.id.forget_text);
	}

	private void initOnclickListener() {
		bottom_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String oldpd = oldpd_edit.getText().toString().trim();
				String new1 = newpd_edit.getText().toString().trim();
				String new2 = quedingpd_edit.getText().toString().trim();

				// Checks run in a fixed order and stop at the first failure, so one tap shows at
				// most one toast: old password first, then the new one, then the repeat.
				if (TextUtils.isEmpty(oldpd)) {
					Toast.makeText(context, "旧密码不能为空", Toast.LENGTH_LONG).show();
				} else if(oldpd.length() < 6){
					Toast.makeText(context, "旧密码长度不能少于6位", Toast.LENGTH_LONG).show();
				} else if (oldpd.length() > 16) {
					Toast.makeText(context, "旧密码长度不能大于16位",
							Toast.LENGTH_LONG).show();
					
				} else if (!isPassWord(oldpd)) {
					// Reached only for 6 to 16 characters, so failing isPassWord here means a
					// character outside the allowed set, e.g. "abc 1234" with its space.
					Toast.makeText(context, "旧密码包含特殊字符，请重新输入",
							Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(new1)) {
					Toast.makeText(context, "新密码不能为空", Toast.LENGTH_LONG).show();
				} else if (new1.length() < 6) {
					Toast.makeText(context, "新密码长度不能少于6位", Toast.LENGTH_LONG).show();
				} else if (new1.length() > 16) {
					Toast.makeText(context, "新密码长度不能大于16位", Toast.LENGTH_LONG).show();
				} else if (!isPassWord(new1)) {
					Toast.makeText(context, "新密码包含特殊字符，请重新输入",
							Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(new2)) {
					Toast.makeText(context, "请重复输入新密码", Toast.LENGTH_LONG).show();
				} else if (!new1.equals(new2)) {
					// Equality is tested only after the new password has passed its own checks, so
					// the repeat needs no separate length or character test.
					Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
				} else {
					modify(userinfo.getId(), new1, oldpd);
				}

			}
		});
		
		forget_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(NChangePdActivity.this,
						ResetPasswordActivity.class));
			}
		});				
				
	}

	private void modify(String username, String password,
			String oldpassword) {
		ProgressDialog.show(this, "正在修改,请稍后……", false, true, true);
		JSONObject JSONData = new JSONObject();
		try {
			// The id is read from a fresh UserInfo, and both passwords are sent only as MD5
			// digests.
			JSONData.put("id", new UserInfo(context).getId());
			JSONData.put("newPwd", MD5.GetMD5Code(password));
			JSONData.put("pwd", MD5.GetMD5Code(oldpassword));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		StringEntity mStringEntity = null;
		try {
			mStringEntity = new StringEntity(JSONData.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		// The body goes out as a JSON document rather than as form fields.
		params.setContentType("application/json");

		params.setBodyEntity(mStringEntity);

		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				WeiUUControler.getInstance(application).BASE_URL
						+ "user/changePassword.json",
				params,
				new RequestCallBack<String>() {
					// Network-level failure: shows the library's error text and closes the dialog
					// here, because no Handler message is sent on this path.
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, error.toString(),
								Toast.LENGTH_LONG).show();
						ProgressDialog.cancel();
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						try {

							JSONObject jsonObject = new JSONObject(result.result);
							int flag = jsonObject.optInt("statuscode");
							String message = jsonObject.optString("message");
							// Only statuscode 200 counts as success. Any other value, including a
							// missing one (optInt gives 0), shows the server's message and closes
							// the dialog without leaving the screen.
							if (flag == 200) {
								NChangePdActivity.this.handler.sendEmptyMessage(0);

							} else {
								Toast.makeText(context, message,
										Toast.LENGTH_LONG).show();
								ProgressDialog.cancel();
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							// A body that is not valid JSON is reported as failure through message
							// 1.
							NChangePdActivity.this.handler.sendEmptyMessage(1);
						}
					}

				});
	}
	/**
	 * Whole-string match: 6 to 16 characters, each a letter, a digit or one of @!#$%^&*.~_. For
	 * example, "pass_123" passes, "pass 123" fails on the space, and "ab12" fails on length.
	 */
	private boolean isPassWord(String strPwd) {
		String strPattern = "[A-Za-z0-9@!#$%^&*.~_]{6,16}$";

		Pattern pattern = Pattern.compile(strPattern);
		Matcher matcher = pattern.matcher(strPwd);
		return matcher.matches();
	}
	
}
