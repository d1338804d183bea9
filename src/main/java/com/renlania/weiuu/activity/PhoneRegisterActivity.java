/*
 * Registers a new account by phone/user name, password and verification code, then opens the main
 * screen. Clicks are validated locally before one of two POSTs runs: one asks the server for a
 * verification code, the other sends the registration JSON. Both network callbacks report back
 * only by sending numbered messages to the handler built in login_ui, which shows the outcome and
 * always clears the loading state and re-enables the register button. The agreement checkbox
 * controls whether the register button can be clicked.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.UserInfoForRegister;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.MD5;
import com.renlania.weiuu.widget.ProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册
 */
public class PhoneRegisterActivity extends BaseActivity implements
        View.OnClickListener {
    private Button register_btn;
    private Button identifying_btn;
    private EditText register_username;
    private EditText register_password;
    private EditText identifying;
    private CheckBox check;
    private TextView uc_login_btn;
    private String userId = null;
    private String uuid = null;
    /**
     * Read from the launching intent's "flag" extra; the value "guide" stops the action-bar home
     * item from finishing the screen.
     */
    private String flag = null;
    private TextView userAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_register_activity);
        login_ui();
    }

    private void login_ui() {
        // Message codes: 0 success, 1 name taken, 2 or unknown failure, 8 wrong code, 11 code text
        // for the button, 7 and 9 silent. The handler must exist before any request is sent,
        // because both callbacks post to it.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                case 0:
                    showToast("注册成功");
                    intent = new Intent(
                            context,
                            NMainViewpagerActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 1:
                    showToast("该用户名已经注册");
                    break;
                case 2:
                    showToast("注册失败");
                    break;
                // The server's "message" field from the code request is shown as the code button's
                // own label.
                case 11:
                    Bundle bundle = msg.getData();
                    String chptcha = bundle.getString("chptcha");
                    identifying_btn.setText(chptcha);
                    break;
                case 8:
                    showToast("验证码不正确");
                    break;
                case 7:
                case 9:
                    break;
                default:
                    showToast("注册失败");
                    break;
                }
                // Runs for every code, including silent ones, so a failed or finished request
                // always removes the loading view and dialog and re-enables the register button
                // disabled in register().
                removeLoading();
                ProgressDialog.cancel();
                register_btn.setEnabled(true);
                super.handleMessage(msg);
            }
        };

        flag = getIntent().getStringExtra("flag");
        setActionBarTitle("注册");
        register_btn = (Button) findViewById(R.id.register_btn);
        register_btn.setOnClickListener(this);
        identifying_btn = (Button) findViewById(R.id.identifying_btn);
        identifying_btn.setOnClickListener(this);
        register_username = (EditText) findViewById(R.id.register_username);
        register_password = (EditText) findViewById(R.id.register_password);
        identifying = (EditText) findViewById(R.id.identifying);
        check = (CheckBox) findViewById(R.id.check);
        userAgreement = (TextView) findViewById(R.id.useragreement);

        uc_login_btn = (TextView) findViewById(R.id.uc_login_btn);
        uc_login_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(PhoneRegisterActivity.this,
                        NLoginActivity.class));
                finish();
            }
        });
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Unchecking makes the button unclickable and shows the plain drawable; checking
                // restores clicks and the selector drawable.
                if (isChecked) {
                    register_btn.setClickable(true);
                    register_btn.setBackgroundDrawable(PhoneRegisterActivity
                            .this.getResources().getDrawable(
                                    R.drawable.selector_reg_btn));
                } else {
                    register_btn.setClickable(false);
                    register_btn
                            .setBackgroundDrawable(PhoneRegisterActivity.this
                                    .getResources().getDrawable(
                                            R.drawable.btn_pb_blue_bar_nomal));
                }
            }
        });

        userAgreement.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // Coming from the guide, home does nothing here and falls through to the default
            // handling.
            if (flag != null && flag.equals("guide")) {
                break;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (flag != null) {
            if (flag.equals("guide")) {
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register_btn:
            // Checks run in a fixed order and stop at the first failure, so only one toast
            // appears: empty name, name format, empty password, length below 6, length above 16,
            // disallowed characters, empty code.
            hiddeKey(register_username);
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
            if (TextUtils.isEmpty(identify)) {
                showToast("验证码不能为空");
                return;
            }
            register(userName, pwd, identify);
            break;
        case R.id.identifying_btn:
            // Unlike the register branch, the text is not trimmed here, so leading or trailing
            // spaces make isCharNo fail.
            if (TextUtils.isEmpty(register_username.getText().toString())) {
                showToast("帐号不能为空");
                return;
            }
            if (!isCharNo(register_username.getText().toString())) {
                showToast("用户名共6-16位，由数字、字母和下划线的组成");
                return;
            }
            getIdentifying(register_username.getText().toString());
            break;
        case R.id.useragreement:
            Intent intent = new Intent(this, UserAgreementActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }

    }

    /**
     * POSTs type "1" and the number to user/getChptcha.json. Status 200 sends message 11 carrying
     * the "message" field; any other status, a parse error or a network failure sends the silent
     * code 7.
     */
    private void getIdentifying(String mobile) {
        showLoading();
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "1");
        params.addBodyParameter("mobile", mobile);
        WeiUUControler.getInstance(application);
        httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.BASE_URL
                + "user/getChptcha.json", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                handler.sendEmptyMessage(7);

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject json = new JSONObject(arg0.result);
                    int flag = json.getInt("statuscode");
                    switch (flag) {
                    case 200:
                        String chptcha = json.getString("message");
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
                    handler.sendEmptyMessage(7);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 注册加载的数据
     */
    private void register(String userName, String pwd, String identify) {
        // Gathers app and device data, disables the register button, POSTs the form as JSON to
        // user/newRegister.json and maps the server status code to a handler message.
        showLoading();
        ProgressDialog.show(this, "正在注册，请稍后……", false, true, true);
        PackageManager manager = context.getPackageManager();
        ApplicationInfo appinfo;
        String fromid = "";
        String packetid = "";
        // Both ids are read from the installed package file at sourceDir; if the package lookup
        // fails they stay empty strings and registration still goes ahead.
        try {
            appinfo = manager.getApplicationInfo(context.getPackageName(), 0);
            fromid = Until.getzip(appinfo.sourceDir);
            packetid = Until.getPacketIdZip(appinfo.sourceDir, this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String macAddress = null;
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The MAC address stays null when there is no Wi-Fi service or no connection info.
        WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
                .getConnectionInfo());
        if (null != wifiInfo) {
            macAddress = wifiInfo.getMacAddress();
        }

        // Stops double submission; only the handler turns it back on once a result message
        // arrives.
        register_btn.setEnabled(false);

        UserInfoForRegister send=new UserInfoForRegister();
        send.setUsername(userName);
        // Only the MD5 digest of the password goes into the request body.
        send.setPwd(MD5.GetMD5Code(pwd));
        send.setPacketId(packetid);
        send.setOsVersion(android.os.Build.VERSION.SDK);
        send.setMac(macAddress);
        send.setInviteUid(fromid);
        send.setImsi(Until.getIMSI(this));
        send.setImei(Until.getIMEI(PhoneRegisterActivity.this));
        send.setDeviceName(android.os.Build.MODEL);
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
        // The body is the Gson JSON of the UserInfoForRegister object, sent as a raw entity with a
        // JSON content type rather than as form fields.
        params.setContentType("application/json");
        params.setBodyEntity(retParams);
        
        WeiUUControler.getInstance(application);
        httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.BASE_URL
                + "user/newRegister.json", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject json = new JSONObject(arg0.result);
                    int flag = json.getInt("statuscode");
                    switch (flag) {
                    case 200:

                        // On status 200 the uuid field is set and message 0 (with userId as obj)
                        // is sent, then UserInfo is filled with the returned id, uuid and token
                        // plus the name and password as typed.
                        JSONObject data = json.optJSONObject("data");
                        uuid = data.optString("uuid");
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.obj = data.optString("userId");
                        handler.sendMessage(msg);
                        UserInfo userInfo = new UserInfo(application);
                        userInfo.setId(data.optString("userId")); // 此处取得用户Id
                        userInfo.setUuid(data.optString("uuid")); // 此处取得用户uuid
                        userInfo.setToken(data.optString("token"));
                        userInfo.setUsername(userName);
                        userInfo.setPwd(pwd);
                      
                        break;
                    // Server statuses map to handler codes: 1022 to 1 (name taken), 1041 to 8
                    // (wrong code), 1040 to silent 7, anything else to 2.
                    case 1022: // 用户名已经存在
                        handler.sendEmptyMessage(1);
                        break;
                    case 1041:
                        handler.sendEmptyMessage(8);
                        break;
                    case 1040:
                        handler.sendEmptyMessage(7);
                       break;
                    default:
                        handler.sendEmptyMessage(2);
                        break;
                    }

                } catch (JSONException e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 判断手机号码是否合理
     * 
     * @param mobiles
     */
    private boolean isMobileNO(String mobiles) {
        // Requires a leading 1, one or more digits from 3 to 8, then exactly nine digits over the
        // whole string; for "13800000000" the run of 3-8 digits backtracks to "3" so the last nine
        // digits match.
        Pattern p = Pattern
                .compile("[1][3-8]+\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Allows 6 to 16 characters: the first a letter or digit, the remaining 5 to 15 letters,
     * digits, dots or underscores. "ab_123" passes; "_abcde" fails on its first character, and
     * "abcde" fails as too short.
     */
    private boolean isCharNo(String chars) {
        Pattern p = Pattern
                .compile("^[a-zA-Z\\d]{1}([a-zA-Z0-9]|[._]){5,15}$");
        Matcher m = p.matcher(chars);
        return m.matches();
    }

    private boolean isEmail(String strEmail) {
        String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }
    
    private boolean isPassWord(String strPwd){
    	// Because matches() tests the whole string, every one of the 6 to 16 characters must be a
    	// letter, a digit or one of @!#$%^&*.~_, so a space or a comma fails.
    	String strPattern = "[A-Za-z0-9@!#$%^&*.~_]{6,16}$";
    	Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strPwd);
        return m.matches();
    }
}
