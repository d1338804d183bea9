/*
 * Lets the user edit one piece of text passed in through the launching intent and returns the
 * edited text as the activity result. onCreate installs the custom action-bar view before login_ui
 * looks up its button and title, so that order is needed. The send button hides the soft keyboard,
 * puts the text under the "text" extra of a result intent and finishes with RESULT_OK, while the
 * home item finishes without setting a result. register builds a POST request and turns the
 * server's JSON reply into handler messages.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.R;
import com.renlania.weiuu.utill.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTextActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Send button inside the custom action-bar view; it can only be found after setCustomView in
	 * onCreate.
	 */
	private Button sendBtn;
	private TextView mTitle;
	private EditText edittext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		actionBar.setCustomView(R.layout.edit_send_btn_view);
		actionBar.setDisplayShowCustomEnabled(true); 
		sendBtn = (Button)findViewById(R.id.header_send_btn);
		mTitle = (TextView)findViewById(R.id.header_title);
		login_ui();
	}

	/**
	 * Fills the title bar and edit box from the "title" and "text" extras and wires the send
	 * button. The "text" extra must be present, because its length is read to put the cursor at
	 * the end: for "abc" the selection lands at index 3.
	 */
	private void login_ui() {
		actionBar.setTitle(getIntent().getStringExtra("title"));
		edittext = (EditText) findViewById(R.id.edit);
		edittext.setText(getIntent().getStringExtra("text"));
		edittext.setSelection(getIntent().getStringExtra("text").length()); 
		sendBtn.setText("完成");
		mTitle.setText(getIntent().getStringExtra("title"));
		sendBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		        // The token comes from the focused view; the keyboard is hidden before finish so
		        // it does not stay open over the caller.
		        imm.hideSoftInputFromWindow(getCurrentFocus() 
		                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		        Intent intent = new Intent(EditTextActivity.this, UpdateUserInfoActivity.class);
		        intent.putExtra("text", edittext.getText().toString());
		        setResult(RESULT_OK, intent);
		        finish();
			}
			
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private void register(String userName, String pwd) {
		showLoading();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("protocol", "userRegister");
		params.addQueryStringParameter("type", "0");
		params.addQueryStringParameter("phonenumber", userName);
		params.addQueryStringParameter("pwd", MD5.GetMD5Code(pwd));
		params.addQueryStringParameter("packetid", "1");
		params.addQueryStringParameter("verifier",
				MD5.GetMD5Code("1weiuu"));
		// Reply handling: status 200 sends message 0 carrying data.user_id; status -100 sends 1
		// when error is 1003 and 2 otherwise; any other status sends nothing; a network failure or
		// unparsable JSON sends 2.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				WeiUUConfig.BASE_URL_PHP, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							int flag = object.getInt("status");
							switch (flag) {
							case 200:
								JSONObject data = object.optJSONObject("data");
								Message msg = handler.obtainMessage();
								msg.what = 0;
								msg.obj = data.optString("user_id");
								handler.sendMessage(msg);
								break;
							case -100:
								int code = object.getInt("error");
								if (code == 1003) {
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(2);
								}
								break;
							default:
								break;
							}

						} catch (JSONException e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}
				});
	}


}
