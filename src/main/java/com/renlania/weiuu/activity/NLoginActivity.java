/*
 * Drives third-party sign-in for a two-tab login screen. The tabs come from LoginPagerAdapter, and
 * the QQ and WeChat buttons wired in init start two separate flows that both end in thridRegister.
 * The QQ flow runs through Tencent login, a profile request and handler message 100. The WeChat
 * flow sends an auth request, receives the code through onEvent, exchanges it on a worker thread
 * in loadWXUserInfo and then sends handler message 110. Profile values pass between steps by being
 * set on one UserInfo(this) and read back from another, and on server status 200 message 0
 * broadcasts a gift refresh and closes the screen.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.LoginPagerAdapter;
import com.renlania.weiuu.bean.hr.UserInfoForRegister;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.bean.message.RefreshUserInfoMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.fragment.BaseFragment;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.widget.PagerSlidingTabStrip;
import com.renlania.weiuu.widget.ProgressDialog;
import com.renlania.weiuu.widget.ViewPagerEx;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NLoginActivity extends MyBaseFragmentAcitivity implements BaseFragment.FragmentToActivity{
	PagerSlidingTabStrip mTabStrip;
	ViewPagerEx mViewPager;
	private LoginPagerAdapter mPagerAdapter;
	/**
	 * Set by the button handlers to "qq" or "weixin"; read later by the analytics sign-in call
	 * after a successful server login.
	 */
	private String LoginType;
	private HttpUtils httpUtils;
	ImageView iv_bar_logo;
	/**
	 * Two titles, so LoginPagerAdapter builds two pages.
	 */
	private String[] mTitles = { "账号登陆", "手机快捷登陆" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login_view);
		// Matched by unregister in onDestroy; both onEvent methods receive messages only while
		// registered.
		EventBus.getDefault().register(this);
		// Paired with removeActivity in finish.
		MyApplication.getInstance().addActivity(this);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPagerEx) findViewById(R.id.pager);
		iv_bar_logo = (ImageView) findViewById(R.id.iv_bar_logo);
		iv_bar_logo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mTabStrip.setBackgroundColor(getResources()
				.getColor(R.color.main_tab_bottom));
		mTabStrip.setSelectTextColor(getResources()
				.getColor(R.color.black));
		mTabStrip.setTextColor(getResources()
				.getColor(R.color.black));
		mTabStrip.setIndicatorColor(getResources()
				.getColor(R.color.red));
		
		mPagerAdapter = new LoginPagerAdapter(getSupportFragmentManager(),
				mTitles);
		// A limit of 2 keeps both login pages alive, so switching tabs does not rebuild either
		// one.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(mPagerAdapter);
		mTabStrip.setViewPager(mViewPager);
		
		// init runs here on the main thread, so the no-argument Handler it creates binds to the
		// main looper, and messages sent from the WeChat worker thread are handled on the UI
		// thread.
		init();
		httpUtils=MyApplication.getInstance().httpUtils;
		
		
		
	}
	@Override
	public void finish() {
		// Runs on every finish path (logo click, successful login, close event), undoing
		// addActivity from onCreate.
		MyApplication.getInstance().removeActivity(this);
		super.finish();
	}

	/**
	 * Created in init; every message it handles ends by cancelling the progress dialog.
	 */
	private Handler handler;

	// 第三方登陆
	private void init() {
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Codes: 0 means server login succeeded, -7 and -16 pass msg.obj or a default text
				// to showToast, 100 carries the QQ profile JSON, and 110 means the WeChat profile
				// has been stored; any other code, including 99 from a failed QQ profile request,
				// falls to default.
				switch (msg.what) {
				// 登陆成功
				case 0:
					showToast("登录成功");
					EventBus.getDefault().post(
							new RefreshGiftMessage("refresh_my_gift"));
					NLoginActivity.this.finish();
					break;
				// 登陆失败
				case -7:
					String mess = (String) msg.obj;
					if (mess != null) {
						showToast(mess);
					} else {
						showToast("登录失败");
					}
					
					break;
				// 第三方登陆失败
				case -16:
					String mess2 = (String) msg.obj;
					if (mess2 != null) {
						showToast(mess2);
					} else {
						showToast("该用户由于非法操作已经被屏蔽，请与工作人员联系！");
					}
					
					break;
				case 100:
					JSONObject response = (JSONObject) msg.obj;
					Log.i("NLoginActivity", "responseString" + response);
					// Without a nickname field nothing is stored and thridRegister is not called,
					// so the QQ path stops here.
					if (response.has("nickname")) {
						try {
							String nicknameString = response
									.getString("nickname");
							new com.renlania.weiuu.bean.hr.UserInfo(NLoginActivity.this)
									.setNickName(nicknameString);
							nicknameString = response
									.getString("figureurl_qq_2");
							new com.renlania.weiuu.bean.hr.UserInfo(NLoginActivity.this)
									.setImg(response
											.getString("figureurl_qq_2"));

							// A fresh instance reads back the nickname and image just set;
							// getDeviceName holds the QQ openid stored in
							// BaseUiListeners.onComplete, and 1 marks the QQ path.
							com.renlania.weiuu.bean.hr.UserInfo info = new com.renlania.weiuu.bean.hr.UserInfo(NLoginActivity.this);
							thridRegister(info.getNickName(),
									info.getDeviceName(), info.getImg(), 1);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}
					break;
				case 110:
					// Same as case 100 but with 2 for WeChat; loadWXUserInfo stored the nickname,
					// openid (as device name) and head image before sending this message.
					thridRegister(new com.renlania.weiuu.bean.hr.UserInfo(NLoginActivity.this)
							.getNickName(), new com.renlania.weiuu.bean.hr.UserInfo(NLoginActivity.this)
							.getDeviceName(), new com.renlania.weiuu.bean.hr.UserInfo(NLoginActivity.this)
							.getImg(), 2);
					break;
				default:
					break;
				}
				// Runs after every case, so the dialog is cancelled even for codes with no branch.
				ProgressDialog.cancel();
				removeLoading();
				super.handleMessage(msg);
			}

		};
		qq_btn = (TextView) findViewById(R.id.qq);
		qq_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginQQ();
				// Assigned before any login callback can return, so it is already set when
				// onSuccess reads it.
				LoginType = "qq";
			}
		});

		weixin_btn = (TextView) findViewById(R.id.weixin);
		weixin_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginWeixin();
				LoginType = "weixin";
			}
		});
	
	}

	

	/*
	 * 第三方登陆注册
	 */
	private void thridRegister(String nickName, String openid, String img,
			int quickLoginUser) {
		// Cancelled again in both HTTP callbacks and in the handler.
		ProgressDialog.show(this, "正在登陆，请稍后……", false, true, true);
		PackageManager pm = this.getPackageManager();
		String fromid = "";
		String packetid = "";
		try {
			ApplicationInfo info = pm.getApplicationInfo(getPackageName(), 0);
			// Both ids are read from the installed APK at sourceDir; if the package lookup fails
			// they stay empty strings and are still sent.
			fromid = Until.getzip(info.sourceDir);
			packetid = Until.getPacketIdZip(info.sourceDir, this);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		WifiManager wifiMgr = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		// mac stays null when there is no Wi-Fi service or no connection info.
		WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
				.getConnectionInfo());
		String mac = null;
		if (null != wifiInfo) {
			mac = wifiInfo.getMacAddress();
		}
		UserInfoForRegister send = new UserInfoForRegister();
		try {
			// The nickname is percent-encoded as UTF-8, so non-ASCII characters travel as ASCII
			// escapes; if encoding throws, the nickname is left unset.
			send.setNickName(URLEncoder.encode(nickName, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		send.setImg(img);
		Log.i("NLoginActivity", "send img" + img);
		send.setQuickLoginUser(quickLoginUser);
		// Receives whatever UserInfo.getDeviceName returned at the call site, which is the
		// provider's openid.
		send.setOpenId(openid);
		send.setPacketId(packetid);
		try {
			pm.getApplicationInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		send.setOsVersion(android.os.Build.VERSION.SDK);
		send.setMac(mac);
		send.setInviteUid(fromid);
		send.setImsi(Until.getIMSI(this));
		send.setImei(Until.getIMEI(this));
		send.setDeviceName(android.os.Build.MODEL);
		// 将用户登录信息转换成json
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		// A default Gson omits fields that are null, such as mac when Wi-Fi info is missing.
		String pString = gson.toJson(send);
		RequestParams params = new RequestParams();
		StringEntity retParams = null;
		try {
			retParams = new StringEntity(pString);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The JSON string is sent as the raw request body, not as form fields.
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		httpUtils.send(
				HttpRequest.HttpMethod.POST, WeiUUControler.getInstance(
						MyApplication.getInstance()).BASE_URL
						+ "user/loginByThird.json", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String error) {
						// No handler message is sent here, so the screen stays open.
						showToast("注册失败");
						ProgressDialog.cancel();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						String result = res.result;
						try {
							JSONObject object = new JSONObject(result);

							int flag = object.getInt("statuscode");
							String mess = object.optString("message");
							// Only statuscode 200 logs in; any other code passes the server
							// message to showToast and leaves the screen open.
							if (flag == 200) {
								JSONObject object2 = object
										.optJSONObject("data");
								showToast(mess);
								com.renlania.weiuu.bean.hr.UserInfo vInfo = new com.renlania.weiuu.bean.hr.UserInfo(
										NLoginActivity.this);
								vInfo.setId(object2.optString("id"));
								vInfo.setImg(object2.optString("img"));
								vInfo.setToken(object2.optString("token"));
								Log.i("NLoginActivity",
										"token" + object2.optString("img"));
								vInfo.setNickName(object2
										.optString("nickName"));
								// getJSONObject and getString throw when userWealth or its umoney
								// or points fields are missing, jumping to the catch below after
								// id, img, token and nickName have already been saved.
								JSONObject object3 = object2
										.getJSONObject("userWealth");
								String umoney = object3.getString("umoney");
								String points = object3.getString("points");
								vInfo.setUb(umoney);
								vInfo.setJifen(points);
								vInfo.setUsername(object2
										.optString("username"));
								vInfo.setToken(object2.optString("token"));
								// The openid passed in is stored as the password.
								vInfo.setPwd(openid);
								vInfo.setPhone(object2.optString("phone"));
								vInfo.setUuid(object2.optString("uuid"));
								vInfo.setQQ(object2.optString("qq"));
								vInfo.setEmail(object2.optString("email"));
								vInfo.setZfb(object2.optString("zfb"));
								vInfo.setCft(object2.optString("cft"));
								vInfo.setSign(object2.optString("sign"));
								// Reports the sign-in to analytics under the provider chosen by
								// the button and the server's user id.
								MobclickAgent.onProfileSignIn(LoginType,
										object2.optString("id"));
								// Message 0 makes the handler post refresh_my_gift and finish this
								// activity.
								handler.sendEmptyMessage(0);

							} else {
								showToast(mess);
							}
							ProgressDialog.cancel();
						} catch (JSONException e) {
							showToast("注册失败");
							ProgressDialog.cancel();
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 微信登陆
	 */
	public void LoginWeixin() {
		// A new API object is created on every click; the request goes out only when the WeChat
		// app is installed.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		if (!api.isWXAppInstalled()) {
			Toast.makeText(getApplicationContext(), "您还没安装微信！", Toast.LENGTH_SHORT)
					.show();
		} else {
			api.registerApp("YOUR_WECHAT_APP_ID");
			SendAuth.Req req = new SendAuth.Req();
			// snsapi_userinfo scope lets the later sns/userinfo call return nickname and head
			// image; onEvent expects the resulting code as a RefreshGiftMessage of type fromWX
			// carrying it in giftId.
			req.scope = "snsapi_userinfo";
			req.state = "11";
			api.sendReq(req);
		}
	}

	// QQ
	public void LoginQQ() {
		// Logging out any earlier instance means each click starts a fresh QQ session.
		if (mTencent != null) {
			mTencent.logout(this);
		}
		String appid = "YOUR_QQ_APP_ID";
		// Kept in a static field, readable without an instance of this activity.
		mAppid = appid;
		mTencent = Tencent.createInstance(appid, this);
		mTencent.login(this, "all", new BaseUiListeners());
	}

	/**
	 * Handles the result of mTencent.login; only onComplete continues toward thridRegister.
	 */
	private class BaseUiListeners implements IUiListener {

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "取消", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onComplete(Object arg0) {
			Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT)
					.show();

			try {
				// The openid also goes into the static openidString and, as the device name, into
				// UserInfo, where thridRegister later receives it as its openid argument.
				openidString = ((JSONObject) arg0).getString("openid");
				String atString = ((JSONObject) arg0).getString("access_token");
				String expiresString = ((JSONObject) arg0)
						.getString("expires_in");
				mTencent.setOpenId(openidString);
				// Setting openid and token on mTencent lets getQQToken below build an authorized
				// profile request; if parsing failed above, the request still runs with whatever
				// mTencent already held.
				mTencent.setAccessToken(atString, expiresString);
				new com.renlania.weiuu.bean.hr.UserInfo(NLoginActivity.this).setDeviceName(openidString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			QQToken qqtToken = mTencent.getQQToken();
			info = new UserInfo(NLoginActivity.this, qqtToken);
			// Both results go through the handler, so storing the profile and calling
			// thridRegister happen in handleMessage; a cancel sends nothing.
			info.getUserInfo(new IUiListener() {

				@Override
				public void onError(UiError arg0) {
					Message msg1 = new Message();
					msg1.what = 99;
					handler.sendMessage(msg1);
				}

				@Override
				public void onComplete(Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 100;
					handler.sendMessage(msg);
				}

				@Override
				public void onCancel() {

				}
			});
		}

		@Override
		public void onError(UiError arg0) {
			Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	UserInfo info;

	@Override
	public void onDestroy() {
		// Ends any QQ session and balances the EventBus registration from onCreate.
		if (null != mTencent)
			mTencent.logout(NLoginActivity.this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public static String mAppid;
	private Tencent mTencent;
	private String code;
	public static String openidString;
	private IWXAPI api;
	private TextView qq_btn ;
	private TextView weixin_btn;

	/**
	 * EventBus calls this for every RefreshGiftMessage; only type fromWX is treated as a WeChat
	 * result, with giftId as the authorization code, so refresh_my_gift, which this activity posts
	 * itself, is ignored.
	 */
	public void onEvent(RefreshGiftMessage message) {
		if (message.type.equals("fromWX")) {
			code = message.giftId;
			loadWXUserInfo(code);
		}
	}

	/**
	 * This, removeLoading and showToast have empty bodies that satisfy
	 * BaseFragment.FragmentToActivity.
	 */
	@Override
	public void showLoading() {
		
	}
	/**
	 * sendSync blocks until the response arrives, so this is called only from the worker thread in
	 * loadWXUserInfo.
	 */
	private String post(String url) throws Exception {
		ResponseStream res =  httpUtils.sendSync(HttpRequest.HttpMethod.POST, url);
		String json = asString (res);
		return json;
	}
	private String asString(ResponseStream res) throws Exception {
		String responseAsString = null;
		try {
			if (res!=null) {
				InputStream stream=res;
				try {
					BufferedReader br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
					StringBuffer buf = new StringBuffer();
					String line;
					// Each line gets a trailing newline, so a one-line body "{}" becomes "{}\n";
					// JSONObject accepts the trailing whitespace.
					while (null != (line = br.readLine())) {
						buf.append(line).append("\n");
					}
					responseAsString = buf.toString();
				} finally {
					stream.close();
				}
			}
		} catch (NullPointerException npe) {
			throw new Exception(npe.getMessage(), npe);
		} catch (IOException ioe) {
			throw new Exception(ioe.getMessage(), ioe);
		}
		return responseAsString ;
	}
	/*
	 * 获取微信用户信息
	 */
	private void loadWXUserInfo(final String codes) {
		// Both network calls run on a new thread; results reach the UI only through handler
		// message 110.
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Step one exchanges the code for an access token and openid; step two uses them
				// to fetch the user profile.
				String access_token_url = WeiUUConfig.WX_API_URL + "sns/oauth2/access_token?appid="
						+ "YOUR_WECHAT_APP_ID"
						+ "&secret="
						+ "YOUR_WECHAT_APP_SECRET"
						+ "&code="
						+ codes
						+ "&grant_type=authorization_code";
				try {
					String lingqu = post(access_token_url);
					// Any failure after this, such as a missing field or a null second response,
					// throws into the catch below, which only prints it, so message 110 is not
					// sent and no login happens.
					if (lingqu != null) {
						JSONObject objects = new JSONObject(lingqu);
						String access_token = objects.getString("access_token");
						String openid = objects.getString("openid");

						String wx_user_info_url = WeiUUConfig.WX_API_URL + "sns/userinfo?access_token="
								+ access_token + "&openid=" + openid;

						String wxUserInfo = post(wx_user_info_url);
						JSONObject objectinfo = new JSONObject(wxUserInfo);
						// Stored for handler case 110; the openid goes in as the device name,
						// which thridRegister receives as its openid.
						new com.renlania.weiuu.bean.hr.UserInfo(NLoginActivity.this)
								.setNickName(objectinfo.getString("nickname"));
						new com.renlania.weiuu.bean.hr.UserInfo(NLoginActivity.this)
								.setDeviceName(objectinfo.getString("openid"));
						new com.renlania.weiuu.bean.hr.UserInfo(NLoginActivity.this)
								.setImg(objectinfo.getString("headimgurl"));
						Log.i("NLoginActivity", "wxUserInfo" + wxUserInfo);
						Log.i("NLoginActivity",
								"wxUserInfo" + objectinfo.getString("nickname"));
						Log.i("NLoginActivity",
								"wxUserInfo" + objectinfo.getString("openid"));
						Log.i("NLoginActivity",
								"wxUserInfo"
										+ objectinfo.getString("headimgurl"));
						handler.sendEmptyMessage(110);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	@Override
	public void removeLoading() {
		
	}
	@Override
	public void showToast(String text) {
		
	}
	/**
	 * Lets other screens close this one by posting a RefreshUserInfoMessage of type close.
	 */
	public void onEvent(RefreshUserInfoMessage message) {
		if (message.type.equals("close")) {
			finish();
		}
	}

	

}
