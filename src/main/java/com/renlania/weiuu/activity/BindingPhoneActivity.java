/*
 * Lets the user bind a phone number to the account, or change the bound number, with an SMS code.
 * The intent's Type sets the mode: 1 binds a number, 2 checks a code sent to the stored number,
 * and 3 binds a new number. The code button posts an SMS request. A success reply starts a
 * 60-second countdown, driven by mRunnable and message 9. The bind button calls checkChptcha in
 * mode 2, which on success switches the screen to mode 3, and calls update otherwise. Every
 * network callback reports only by sending a numeric message to the handler, and the handler
 * updates the views.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.SmsBean;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.Util;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneActivity extends BaseActivity implements
        View.OnClickListener {
    Button identifying_btn, banding_btn;

    EditText et_phone, et_yzma;

    private int type;// 1、绑定 2、更换绑定 3 网络更换绑定(用户网络换绑手机需要重新发验证码)

    private String uId;

    /**
     * Seconds left before another code can be requested. While it is above zero, message 9 keeps
     * the countdown running; at zero or below, the button is enabled again.
     */
    private int timeout;

    /**
     * Number passed in the "user_phone" extra; when present, it pre-fills the phone field.
     */
    private String phone;

    private TextView banding_phone_text;// 绑定手机提示信息

    TextView name_text;

    @Override
    public void publishOnClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        banding_phone_text = (TextView) findViewById(R.id.banding_phone_text);
        name_text = (TextView) findViewById(R.id.name_text);

        // A missing extra defaults to mode 1, plain binding.
        type = getIntent().getIntExtra("Type", 1);
        et_phone = (EditText) findViewById(R.id.et_phone);
        name_text.setText(new UserInfo(this).getNickName());
        if (type == 1) {
            setActionBarTitle("绑定手机");
            banding_phone_text.setText("绑定后用户名将以手机号码显示，可修改");

        } else if (type == 2) {// 更换绑定
            // In change mode the stored number is shown and locked, so the code can only be
            // requested for and checked against the current number.
            et_phone.setText(new UserInfo(this).getPhone());
            et_phone.setEnabled(false);
            banding_phone_text.setText("更换手机号码前请先验证");
            setActionBarTitle("更换绑定手机号码");

        } else if (type == 3) {// 网络更换绑定
            setActionBarTitle("更换绑定手机号码");
            banding_phone_text.setText("");

        }
        // All network callbacks send their results here, so view updates happen in one place,
        // keyed by message code.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 771:// 用户更改绑定手机验证码验证成功
                        // From here on, the bind button calls update and the code button sends
                        // sendType 3. Setting timeout to 0 also ends a countdown that is still
                        // running: its next run makes timeout -1, and case 9 then takes the reset
                        // branch.
                        type = 3;
                        identifying_btn.setClickable(true);
                        identifying_btn.setEnabled(true);
                        identifying_btn.setText("获取验证码");
                        timeout = 0;
                        et_yzma.setText("");
                        et_phone.setEnabled(true);
                        et_phone.setText("");
                        banding_phone_text.setText("");
                        break;
                    // Reached only after update has saved the new number locally; the keyboard is
                    // hidden for both fields before the screen closes.
                    case 310:// 绑定成功
                        Toast.makeText(context, "绑定成功", Toast.LENGTH_LONG).show();
                        Util.showSoftInputKey(context, et_phone, false);
                        Util.showSoftInputKey(context, et_yzma, false);
                        finish();
                        break;
                    case 119:
                        // Shows the server's message, which checkChptcha and update put in the
                        // bundle under err_message.
                        Toast.makeText(context, msg.getData().getString("err_message"), Toast.LENGTH_LONG).show();
                        break;
                    case 31:
                        Toast.makeText(context, "操作失败，请重新尝试", Toast.LENGTH_LONG).show();
                        break;
                    case 8:// 验证码错误
                        showToast("验证码不正确");
                        removeloading();
                        break;
                    case 9:
                        // Each tick reschedules mRunnable one second ahead. Starting from 60, the
                        // label shows 59 down to 1; the run after "(1)" makes timeout 0 and
                        // re-enables the button.
                        if (timeout > 0) {
                            handler.postDelayed(mRunnable, 1000);
                            identifying_btn.setText("获取验证码(" + timeout + ")");
                        } else {
                            identifying_btn.setClickable(true);
                            identifying_btn.setEnabled(true);
                            identifying_btn.setText("获取验证码");
                            removeloading();
                        }
                        break;
                    case 111:// 该手机号码已经绑过了账户
                        Toast.makeText(context, "该手机号已经绑定了账户", Toast.LENGTH_LONG).show();
                        identifying_btn.setClickable(true);
                        identifying_btn.setEnabled(true);
                        identifying_btn.setText("获取验证码");
                        removeloading();
                        break;
                    case 11://验证码发送成功
                        identifying_btn.setClickable(false);
                        identifying_btn.setEnabled(false);
                        // post runs mRunnable at once, so the first label shown is "(59)" and not
                        // "(60)".
                        timeout = 60;
                        handler.post(mRunnable);
                        break;
                    default:
                        break;
                }
                // Runs after every message, including each countdown tick, so any loading
                // indicator is removed once a result or tick arrives.
                removeloading();
            }
        };

        identifying_btn = (Button) findViewById(R.id.identifying_btn);
        et_yzma = (EditText) findViewById(R.id.et_yzma);
        identifying_btn.setOnClickListener(this);
        banding_btn = (Button) findViewById(R.id.banding_btn);
        banding_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mode 2 only checks the code against the current number; modes 1 and 3 send the
                // code with the profile update.
                if (type == 2) {// 更换绑定手机号码
                    checkChptcha();
                } else {// 绑定手机号码或网络更换绑定手机发送验证码成功
                    update();
                }
            }
        });

        // A non-empty extra replaces the field's text, even the stored number pre-filled in mode
        // 2. The literal text "null" is treated as absent.
        phone = getIntent().getStringExtra("user_phone");
        uId = getIntent().getStringExtra("user_id");
        if (!TextUtils.isEmpty(phone) && !"null".equals(phone)) {
            et_phone.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identifying_btn:
                // Only the code button is handled here; the bind button has its own listener. The
                // number must pass isMobileNO before any request is made.
                if (!TextUtils.isEmpty(et_phone.getText().toString())
                        && isMobileNO(et_phone.getText().toString())) {

                    // Send type 4 asks for a code for the change check and 3 for binding. The
                    // value must match the sendType that checkChptcha sends later.
                    if (type == 2) {
                        getIdentifying(et_phone.getText().toString(), 4);
                    } else {
                        getIdentifying(et_phone.getText().toString(), 3);
                    }

                } else {
                    showToast("手机号不存在，请输入正确的手机号码");
                }
                break;
        }
    }


    /**
     * Each run takes one second off and sends message 9. The one-second rescheduling is done by
     * the handler's case 9, not here.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            timeout = timeout - 1;
            handler.sendEmptyMessage(9);
        }
    };



    /**
     * 获取验证码
     */
    private void getIdentifying(String mobile, int type) {
        showLoading();
        SmsBean sms = new SmsBean();
        sms.setSendType(type);
        sms.setPhone(mobile);

        GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.create();

        // The SmsBean's fields are serialised by Gson into the JSON body.
        String pString = gson.toJson(sms);

        RequestParams params = new RequestParams();
        StringEntity retParams = null;
        try {
            retParams = new StringEntity(pString);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        params.setContentType("application/json");
        params.setBodyEntity(retParams);
        httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.getInstance(application).BASE_URL
                + "sendsms/sendSMS.json", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Message 7, like 108 below, hits the handler's default branch, which only
                        // removes the loading indicator.
                        handler.sendEmptyMessage(7);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject resultJb = new JSONObject(arg0.result);
                            // statuscode 200 starts the countdown (11), 1077 reports the number as
                            // already bound and re-enables the button (111), and any other code
                            // sends 7. A reply that is not JSON or has no statuscode sends 31.
                            int flag = resultJb.getInt("statuscode");
                            switch (flag) {

                                case 200: // 发送验证码成功
                                    handler.sendEmptyMessage(11);
                                    break;
                                case 1013:
                                    handler.sendEmptyMessage(108);
                                    break;
                                case 1077:// 该手机号码已经绑过了账户
                                    handler.sendEmptyMessage(111);
                                    break;
                                default:
                                    handler.sendEmptyMessage(7);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(31);
                        }
                    }

                });
    }

    /**
     * 验证手机号码
     */
    public void checkChptcha() {
        // Runs only in mode 2. The same number and code checks are made as in update before
        // anything is sent.
        if (!TextUtils.isEmpty(et_phone.getText().toString())
                && isMobileNO(et_phone.getText().toString())) {
            if (TextUtils.isEmpty(et_yzma.getText().toString())) {
                showToast("验证码不能为空");
            } else {
                showloading();
                JSONObject JSONData = new JSONObject();
                try {
                    JSONData.put("chptcha", et_yzma.getText().toString());
                    JSONData.put("phone", et_phone.getText().toString());
                    // Must match the send type 4 used when this code was requested in mode 2.
                    JSONData.put("sendType", 4);//4为换绑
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
                params.setContentType("application/json");
                params.setBodyEntity(mStringEntity);
                httpUtils.send(HttpRequest.HttpMethod.POST,
                        WeiUUControler.getInstance(application).BASE_URL
                                + "sendsms/checkChptcha.json", params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                // On transport failure the exception text is shown, and no handler
                                // message is sent.
                                Toast.makeText(context, arg0.toString(),
                                        Toast.LENGTH_LONG).show();
                                removeloading();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                try {

                                    JSONObject jObject = new JSONObject(
                                            arg0.result);
                                    int flag = jObject.getInt("statuscode");
                                    // getString throws when message is missing, so even a 200
                                    // reply without it ends in message 31.
                                    String mesgString = jObject.getString("message");
                                    if (flag == 200) {

                                        // The data object is required even though it is not read;
                                        // without it the JSONException path sends 31.
                                        JSONObject jsonData = jObject
                                                .getJSONObject("data");
                                        //发送成功 
                                        handler.sendEmptyMessage(771);
                                    } else {
                                        //发送失败 提示
                                        Message msg = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("err_message", mesgString);
                                        msg.setData(bundle);
                                        msg.what = 119;
                                        handler.sendMessage(msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    //存在异常
                                    handler.sendEmptyMessage(31);
                                }
                            }

                        });
            }
        } else {
            showToast("手机号不存在，请输入正确的手机号码");
        }
    }

    /**
     * 跟新用户信息绑定手机号码
     */
    public void update() {
        // Used in modes 1 and 3. The server checks the code as part of the profile update, so no
        // separate check request is made.
        if (!TextUtils.isEmpty(et_phone.getText().toString())
                && isMobileNO(et_phone.getText().toString())) {
            if (TextUtils.isEmpty(et_yzma.getText().toString())) {
                showToast("验证码不能为空");
            } else {
                showloading();
                JSONObject JSONData = new JSONObject();
                try {
                    // The id and username come from the stored UserInfo, so the update targets the
                    // signed-in account.
                    JSONData.put("id", new UserInfo(context).getId());
                    JSONData.put("chptcha", et_yzma.getText().toString());
                    JSONData.put("phone", et_phone.getText().toString());
                    JSONData.put("username", new UserInfo(context).getUsername());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                StringEntity mStringEntity = null;
                try {
                    // Encoded as UTF-8 explicitly, unlike the SMS and check requests, which pass
                    // no charset.
                    mStringEntity = new StringEntity(JSONData.toString(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RequestParams params = new RequestParams();
                params.setContentType("application/json");
                params.setBodyEntity(mStringEntity);

                httpUtils.send(HttpRequest.HttpMethod.POST,
                        WeiUUControler.getInstance(application).BASE_URL
                                + "user/updateProfile.json", params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                Toast.makeText(context, arg0.toString(), Toast.LENGTH_LONG).show();
                                removeloading();

                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                try {

                                    JSONObject jObject = new JSONObject(arg0.result);
                                    int flag = jObject.getInt("statuscode");
                                    // As in checkChptcha, a reply without message goes to the
                                    // JSONException path even when statuscode is 200.
                                    String mesgString = jObject.getString("message");
                                    if (flag == 200) {
                                        //发送成功 200
                                        JSONObject jsonData = jObject.getJSONObject("data");
                                        // The number is stored locally and the screen closes only
                                        // when data.success is the string "true"; otherwise 31 is
                                        // sent. Status 1041 is reported as a wrong code, and
                                        // other codes show the server's message through 119.
                                        if (jsonData.getString("success").equals("true")) {
                                            new UserInfo(application).setPhone(et_phone.getText().toString());
                                            handler.sendEmptyMessage(310);
                                        } else {
                                            handler.sendEmptyMessage(31);
                                        }

                                    } else if (flag == 1041) {
                                        handler.sendEmptyMessage(8);
                                    } else {
                                        //发送失败  提示
                                        Message msg = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("err_message", mesgString);
                                        msg.setData(bundle);
                                        msg.what = 119;
                                        handler.sendMessage(msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    //存在异常
                                    handler.sendEmptyMessage(31);
                                }
                            }

                        });
            }
        } else {
            showToast("手机号不存在，请输入正确的手机号码");
        }
    }

    /**
     * 验证手机号
     */
    private boolean isMobileNO(String mobiles) {
        // Accepts "1", then one digit from 3 to 8, then exactly nine digits, with nothing
        // else around them. 13812345678 (11 digits) matches and 12812345678 does not. 133123456789
        // (12 digits) does not match either.
        Pattern p = Pattern.compile("[1][3-8]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 返回键点击时间
     */
    @Override
    public void onClickBackFinish() {
        // Both fields may hold the keyboard, so it is hidden for each before the base back
        // handling closes the screen.
        Util.showSoftInputKey(context, et_phone, false);
        Util.showSoftInputKey(context, et_yzma, false);
        super.onClickBackFinish();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick and any queued message 9, so the countdown stops changing the
        // button after the activity is destroyed.
        handler.removeCallbacks(mRunnable);
        handler.removeMessages(9);
        super.onDestroy();
    }


}
