/*
 * Edits the user profile. onCreate fills the nickname, QQ, sign and email fields from UserInfo.
 * Stored QQ, sign or email values that are null or the literal "null" are shown as blank. The
 * bottom button validates the input, then commitToService posts JSON to user/updateProfile.json.
 * If the reply has statuscode 200 and data.success equals "true", the fields are saved into
 * UserInfo and message 10 shows a toast and closes the screen. Every other outcome sends message
 * 1, which only dismisses the progress dialog.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.User;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.widget.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NPersonalDataActivity extends BaseActivity implements View.OnFocusChangeListener{
	private TextView bar_text;
	private TextView bottom_button;
	private String nicheng,qq,youxiang,qianming;
	private EditText nicheng_edit,QQ_edit,youxiang_edit,qianming_edit;
	private User mUser;
	private UserInfo userInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = new UserInfo(this);
		setContentView(R.layout.nactivity_personal_data);
		setActionBarTitle("个人资料");
		bottom_button=(TextView) findViewById(R.id.bottom_button);
		intiListener();
		nicheng_edit=(EditText) findViewById(R.id.nicheng_edit);
		nicheng_edit.setOnFocusChangeListener(this);
		QQ_edit=(EditText) findViewById(R.id.QQ_edit);
		QQ_edit.setOnFocusChangeListener(this);
		youxiang_edit=(EditText) findViewById(R.id.youxiang_edit);
		youxiang_edit.setOnFocusChangeListener(this);
		qianming_edit=(EditText) findViewById(R.id.qianming_edit);
		
		nicheng_edit.setText(userInfo.getNickName());
		if(userInfo.getQQ()==null||userInfo.getQQ().equals("null")||userInfo.getQQ()==""){
			QQ_edit.setText("");
		}else{
			QQ_edit.setText(userInfo.getQQ());
		}
		
		if(userInfo.getSign()==null||userInfo.getSign().equals("null")||userInfo.getSign()==""){
			qianming_edit.setText("");
		}else{
			qianming_edit.setText(userInfo.getSign());
		}
		
		if(userInfo.getEmail()==null||userInfo.getEmail().equals("null")||userInfo.getEmail()==""){
			youxiang_edit.setText("");
		}else{
			youxiang_edit.setText(userInfo.getEmail());
		}
		
	}
	private void intiListener() {
		bottom_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Validation uses trimmed text, but the request and the saved profile read the
				// fields again without trimming.
				String name=nicheng_edit.getText().toString().trim();
				qq=QQ_edit.getText().toString().trim();
				youxiang=youxiang_edit.getText().toString().trim();
				// Checks run in order and only the first failure is shown. An empty QQ or an empty
				// email passes, so only the nickname is required.
				if(name.length()<=0){
					showToast("昵称不能为空");
				}else if(qq.length()>0 && !isQQ(qq)){
					showToast("请输入正确的QQ号码");
				}else if(youxiang.length()>0 && !isEmail(youxiang)){
					showToast("请输入正确的邮箱号码");
				}else{
					commitToService();
				}
			}
		});
	}
	
	private void commitToService(){
		// The dialog opened here is dismissed by the handler whichever message comes back.
		ProgressDialog.show(this, "正在修改，请稍后...", false, true, true);
		JSONObject paramdata = null;
		try {
			paramdata = new JSONObject();
			mUser = new User();
			mUser.setSign(qianming_edit.getText().toString());
			mUser.setNickName(nicheng_edit.getText().toString());
			mUser.setQq(QQ_edit.getText().toString());
			mUser.setEmail(youxiang_edit.getText().toString());
			paramdata.put("id", userInfo.getId());
			paramdata.put("username", userInfo.getUsername());
			// Only sign and nickname are URL-encoded as UTF-8; qq and email go out as typed. For
			// example, the nickname "a b" is sent as "a+b".
			paramdata.put("sign", URLEncoder.encode(mUser.getSign(), "UTF-8"));
			paramdata.put("nickName",
					URLEncoder.encode(mUser.getNickName(), "UTF-8"));
			paramdata.put("qq", QQ_edit.getText().toString());
			paramdata.put("email", youxiang_edit.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		StringEntity mStringEntity = null;
		try {
			// The request body is the JSON text; after URL encoding, the nickname and sign contain
			// only ASCII characters.
			mStringEntity = new StringEntity(paramdata.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(mStringEntity);

		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler
				.getInstance(application).BASE_URL
				+ "user/updateProfile.json", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							// Both statuscode 200 and data.success equal to "true" are required. A
							// missing key throws JSONException, which is routed to message 1 like
							// any other failure.
							int statuscode = object.getInt("statuscode");
							if (statuscode == 200) {
								JSONObject object2 = object
										.getJSONObject("data");
								if (object2.getString("success").equals("true")) {
									// The local profile is updated only after the server confirms,
									// using what the fields contain at that moment.
									userInfo.setNickName(nicheng_edit.getText().toString());
									userInfo.setQQ(QQ_edit.getText().toString());
									userInfo.setSign(qianming_edit.getText().toString());
									userInfo.setEmail(youxiang_edit.getText().toString());
									
									mHandler.sendEmptyMessage(10);
								} else {
									mHandler.sendEmptyMessage(1);
								}
							}else{
								mHandler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(1);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The exception text is shown as a long toast before the dialog is
						// dismissed.
						Toast.makeText(context, error.toString(),
								Toast.LENGTH_LONG).show();
						mHandler.sendEmptyMessage(1);
					}
				});
	}
	
	/**
	 * Message codes: 10 means success and shows a toast, then finishes; 1 and 11 only dismiss the
	 * dialog; 8 also shows a verification-code toast. This file only sends 1 and 10. The cancel
	 * after the switch runs for every message, including unknown codes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ProgressDialog.cancel();
				break;
			case 8:
				showToast("验证码不正确");
				ProgressDialog.cancel();
				break;
			case 10:
				ProgressDialog.cancel();
				Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 11:
				ProgressDialog.cancel();
				break;
			default:
				break;
			}
			ProgressDialog.cancel();
		}

	};
	
	/**
	 * Registered on the nickname, QQ and email fields, but the only branch is default, so a change
	 * of focus does nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/***
	 * 判断是否是QQ号码
	 * @param QQ
	 * @return
	 */
	private boolean isQQ(String QQ) {
		// matches() must cover the whole string: one digit from 1 to 9, one more digit, then 4 to
		// 10 digits, for 6 to 12 digits in total. For example, "12345" fails and "123456" passes.
		Pattern p = Pattern.compile("[1-9][0-9]\\d{4,10}");
		Matcher m = p.matcher(QQ);
		return m.matches();
	}
	
	/*
	 * 判断Email格式是否正确
	 */
	public boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
}
