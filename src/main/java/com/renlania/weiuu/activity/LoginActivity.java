/*
 * Signs a user in through UserImpl, which answers by posting a Message to the Handler built in
 * init: what 0 carries the User, 1 means wrong credentials and 2 means any other failure. On
 * success the account becomes the current and only stored User and its saved-account entry is
 * rewritten. Chat and play-mate caches are cleared when a different account signs in, the push
 * alias is set to the user id, and a follow-state refresh is broadcast before the screen closes.
 * Fields are prefilled from the default saved account, whose stored password is already hashed;
 * the type flag tells the login call which form it gets.
 */
package com.renlania.weiuu.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.exception.DbException;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.User;
import com.renlania.weiuu.bean.UserManager;
import com.renlania.weiuu.bean.message.FollowMessage;
import com.renlania.weiuu.interfaces.impl.UserImpl;
import com.renlania.weiuu.utill.MD5;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    // 注册,登陆,快速注册
    private Button uc_register_btn, uc_login_btn,uc_phone_register_btn;
    // 用户名，密码输入框
    private EditText uc_username, uc_password;

    private UserImpl userImpl;
    // 进度框
    private ProgressDialog proDialog;
    private UserManager userManager;
    
    private String userName;
    private String userPassword;

    /**
     * 0 when the typed password is plain text, 1 when it equals the saved, already hashed
     * password. It is set in login and read again when the saved entry is rewritten.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        init();
    }
    
    
    
	private void init() {
		userImpl = UserImpl.getInstance(httpUtils);
		
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    User user = (User) msg.obj;
                    try {
                        application.user = user;
                        // Marked for auto login. All stored User rows are deleted first so only
                        // this account remains, and a failed delete still lets the save go ahead.
                        user.setIsAutoLogin(1);
                        try {
                            dbUtils.deleteAll(User.class);
                        } catch (Exception e) {}
                        dbUtils.save(user);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    
                    // 切换账号时清空聊天记录和缓存
                    try {
						// userManager is the default account loaded at start. A different user id
						// means an account switch, so the previous account's chats and cache are
						// dropped.
						if(userManager!=null&&!userManager.getUserId().equals(
								user.getUserId())){
							
							db.clearChatMessage();
                            db.clearPlayMateCache();
						}
					} catch (Exception e) {
						 
					}
                    try {
                        // Clears the status of all saved accounts, then drops any entry for this
                        // username, so the insert below leaves a single entry for it.
                        db.updateUseManagerAllStatus();
                        db.deleteUseManager(uc_username.getText().toString());
					} catch (Exception e) {
					}
                    
                    try {
                        // A plain password (type 0) is hashed before saving. In type 1 the field
                        // already holds the saved hash, so it is stored unchanged rather than
                        // hashed twice.
                        if (type == 0) {
                            db.insertUseManager(new UserManager(uc_username.getText().toString(), user.getUserId(), MD5.GetMD5Code(uc_password.getText().toString().trim()), 1, 1));
                        } else {
                            db.insertUseManager(new UserManager(uc_username.getText().toString(), user.getUserId(), uc_password.getText().toString().trim(), 1, 1));
                        }
                    } catch (Exception e) {
                    }
                    //设置用户别名
                    JPushInterface.setAliasAndTags(context, application.user.getUserId(), null, new TagAliasCallback() {
                        
						@Override
						public void gotResult(int arg0, String arg1, Set<String> arg2) {
						}
                    });
					
					// 通知关注状态刷新
					EventBus.getDefault().post(new FollowMessage(1, "follow"));
					
                    finish();
                    break;
                case 1:
                    showToast("用户名或密码错误");
                    break;
                case 2:
                    showToast("登录失败");
                    break;
                }
                // Runs for every result, so the loading overlay goes away and the button disabled
                // in login can be pressed again.
                removeLoading();
                uc_login_btn.setEnabled(true);
                super.handleMessage(msg);
            }
        };

        // 设置ActionBar的标题
        actionBar.setTitle("登录");
        // 设置注册按钮属性
        uc_register_btn = (Button) findViewById(R.id.uc_register_btn);
        uc_register_btn.setOnClickListener(this);
        // 设置登陆按钮属性
        uc_login_btn = (Button) findViewById(R.id.uc_login_btn);
        uc_login_btn.setOnClickListener(this);
        // 设置快速注册按钮属性
        uc_phone_register_btn = (Button) findViewById(R.id.uc_phone_register_btn);
        uc_phone_register_btn.setOnClickListener(this);
        // 设置输入框
        uc_username = (EditText) findViewById(R.id.uc_username);
        uc_password = (EditText) findViewById(R.id.uc_password);
        try {
        	//获取用户信息
            userManager = db.getDefaultUseManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userManager != null) {
            // Prefills the last default account and, when its auto flag is 1, its saved password,
            // which is in hashed form.
            uc_username.setText(userManager.getName());
            // 设置光标位置
            uc_username.setSelection(userManager.getName().length());
            // 记住密码时填入已保存的密码
            if (userManager.getAuto() == 1) {
                uc_password.setText(userManager.getPassword());
            }
        }
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;

        default:
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
    	hiddeKey(uc_username);
        switch (v.getId()) {
        // 登陆按钮按下后
        case R.id.uc_login_btn:
            // 获取用户名和密码
            String userName = uc_username.getText().toString().trim();
            String pwd = uc_password.getText().toString().trim();
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            	/**
				 * 登录操作
				 */
                login(userName, pwd);
            } else {
            	/**
				 * 提示输入用户名和密码
				 */
                showToast("请输入用户名和密码");
            }
            break;
        // 注册按钮按下后
        case R.id.uc_phone_register_btn: 
        	// Both register routes close this screen after opening theirs.
        	Intent i1 = new Intent(context, FastRegisterActivity.class);
            startActivity(i1);
            finish();
        	break;
        case R.id.uc_register_btn:
            Intent i = new Intent(context, RegisterActivity.class);
            startActivity(i);
            finish();
            break;

        default:
            break;
        }
    }

    // 登陆事件
    private void login(String userName, String password) {
        showLoading();
        // 输入的密码与已保存的密码相同时，按已加密的密码登录
        if (userManager != null && uc_password.getText().toString().equals(userManager.getPassword())) {
            type = 1;
        } else {
            type = 0;
        }

        // The button stays disabled until the handler receives a result.
        uc_login_btn.setEnabled(false);
        userImpl.login(userName, password, type, handler);
 
    }
}
