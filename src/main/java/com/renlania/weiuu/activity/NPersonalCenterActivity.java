/*
 * The personal center menu. onCreate wires six rows to this activity as their click listener and
 * fills the phone, nickname and account labels from UserInfo. onResume rereads the phone, so
 * returning from the binding screen shows the current binding state. onClick dispatches on the
 * view id: log out, open the profile, bind the phone, change the password, reset the password, or
 * open the help page. Throughout the file, a phone counts as unbound when it is null, "", a single
 * space, or the literal text "null".
 */
package com.renlania.weiuu.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({ "NewApi", "ResourceAsColor" }) @TargetApi(Build.VERSION_CODES.HONEYCOMB) public class NPersonalCenterActivity extends BaseActivity implements View.OnClickListener{
	private TextView bar_text;
	private Button bottom_button;
	private TextView nichen_text,name_text;
	private View ziliao_button,banding_button,xiugai_button,zhaomima_button;
	private TextView banding_text;
	private TextView phone_text;
	private View banzhu_button,top_infobutton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_personal_activity);
		setActionBarTitle("个人中心");
		
		ziliao_button=findViewById(R.id.ziliao_button);
		ziliao_button.setOnClickListener(this);
		banding_button=findViewById(R.id.banding_button);
		banding_button.setOnClickListener(this);
		xiugai_button=findViewById(R.id.xiugai_button);
		xiugai_button.setOnClickListener(this);
		zhaomima_button=findViewById(R.id.zhaomima_button);
		zhaomima_button.setOnClickListener(this);
		bottom_button=(Button) findViewById(R.id.bottom_button);
		bottom_button.setOnClickListener(this);
		banzhu_button=findViewById(R.id.banzhu_button);
		banzhu_button.setOnClickListener(this);
		
		banding_text=(TextView) findViewById(R.id.banding_text);
		phone_text=(TextView) findViewById(R.id.phone_text);
		nichen_text=(TextView) findViewById(R.id.nichen_text);
		name_text=(TextView) findViewById(R.id.name_text);
		// A new UserInfo is built for each read in this file.
		String phone=new UserInfo(this).getPhone();
		if(phone==null||phone.equals("")||phone.equals(" ")||phone.equals("null")){
			banding_text.setText("手机绑定");
			phone_text.setText("");
		}else{
			banding_text.setText("手机已绑定");
			// onResume always runs after onCreate and sets the size to 14, which replaces this 16.
			// The 0.8 alpha stays, because onResume does not change it.
			banding_text.setTextSize(16);
			banding_text.setAlpha(0.8f);
			phone_text.setVisibility(View.VISIBLE);
			phone_text.setText(phone);
			phone_text.setTextSize(16);
			phone_text.setAlpha(0.8f);
		}
		
		String nicheng=new UserInfo(this).getNickName();
		// TextUtils.isEmpty covers both null and "". A nickname made only of spaces is still shown
		// with the prefix.
		if(TextUtils.isEmpty(nicheng)){
			nichen_text.setText("欢迎您");
		}else{
			nichen_text.setText("昵称："+new UserInfo(this).getNickName());
		}
		
		// If getUsername returns null, string concatenation shows the text "null" after the
		// prefix.
		String name=new UserInfo(this).getUsername();
		name_text.setText("您的账号："+name);

	}
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	protected void onResume() {
		super.onResume();
		// Repeats the bound-phone check so the labels reflect any change made in
		// BindingPhoneActivity while this screen was in the background.
		String phone=new UserInfo(this).getPhone();
		if(phone==null||phone.equals("")||phone.equals(" ")||phone.equals("null")){
			banding_text.setText("手机绑定");
			phone_text.setText("");
		}else{
			banding_text.setText("手机已绑定");
			banding_text.setTextSize(14);
			phone_text.setVisibility(View.VISIBLE);
			phone_text.setText(phone);
			phone_text.setTextSize(14);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_button:
			// Clears the login through the application first, then reports the sign-out to Umeng
			// analytics, and only then closes the screen.
			MyApplication.getInstance().exitLogin();
			/**
			 * 友盟统计
			 */
			MobclickAgent.onProfileSignOff();
			finish();
			break;
		case R.id.ziliao_button://个人资料
			startActivity(new Intent(this,NPersonalDataActivity.class));
			break;
		case R.id.banding_button://绑定手机
			// BindingPhoneActivity gets "Type" 1 when no phone is bound and 2 when one is. Both
			// branches set the same label text.
			String phone=new UserInfo(this).getPhone();
			
			if(phone==null||phone.equals("")||phone.equals(" ")||phone.equals("null")){
				banding_text.setText("手机绑定");
				startActivity(new Intent(this,BindingPhoneActivity.class).putExtra("Type", 1));
			}else{
				banding_text.setText("手机绑定");
				startActivity(new Intent(this,BindingPhoneActivity.class).putExtra("Type", 2));
			}
			
			break;
		case R.id.xiugai_button://修改密码
			startActivity(new Intent(this,NChangePdActivity.class));
			break;
		case R.id.zhaomima_button://找回密码
			String phone_num=new UserInfo(this).getPhone();
			// A password reset is only offered to accounts with a bound phone. Otherwise only a
			// toast appears and nothing opens.
			if(phone_num==null||phone_num.equals("")||phone_num.equals(" ")||phone_num.equals("null")){
				showToast("您的账号未绑定手机，请与客服联系");
			}else{
				startActivity(new Intent(this,ResetPasswordActivity.class));
			}
			
			break;
		case R.id.banzhu_button://帮助中心
			// WebActivity reads the page address from "url" and its title from "name".
			Intent intent=new Intent(this,WebActivity.class);
			intent.putExtra("url","http://www.appvendor.example/tlbHelp.html");
			intent.putExtra("name", "帮助中心");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
