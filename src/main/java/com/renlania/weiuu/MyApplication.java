/*
 * Holds process-wide state: onCreate publishes the object as a static singleton and builds the
 * shared HTTP client, the databases and the screen metrics; later calls reach three lazily built
 * image loaders, the current user and a list of open activities. User data is read from and
 * written to a UserInfo store made fresh on each call, while the user field keeps the last object
 * given to setUser. exitLogin resets the stored login, preferences and caches and then calls exit,
 * which may start an upload, cancels the image loaders and finishes each tracked activity.
 * getInstance returns null until onCreate has run.
 */
package com.renlania.weiuu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.renlania.weiuu.bean.User;
import com.renlania.weiuu.bean.hr.HomeDomain;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.db.DBController;
import com.renlania.weiuu.untilb.PreferencesHelper;
import com.renlania.weiuu.utill.SharedPreferencesHelper;
import com.renlania.weiuu.utill.WeiUULog;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	public final String TAG = MyApplication.class.getSimpleName();

	/**
	 * Starts as true and changes only through setLastVersion.
	 */
	private boolean isLastVersion = true;// 判断当前版本是否是最新的
	/**
	 * Assigned in onCreate, and several methods use it as their Context, so they must not run
	 * before onCreate.
	 */
	private static MyApplication instance;
	public User user;// 用户对象
	/**
	 * Activities in the order addActivity received them; removeActivity and both finishActivity
	 * methods take them out.
	 */
	private List<Activity> mList = new LinkedList<Activity>();

	private String token = "";

	/**
	 * Each of these three loaders is built by its own getter and cancelled in exit; a cancelled
	 * loader is replaced by a new one on the next get.
	 */
	private static BitmapUtils bitmapUtils;
	private static BitmapUtils maxBitmapUtils;
	private static BitmapUtils zixunBitmapUtils;

	public SharedPreferencesHelper applicationSP;

	public HttpUtils httpUtils;

	// xutils的数据库
	public DbUtils dbUtils;

	public DBController db;

	public DBController dbController;

	private String installAPPName;

	public static MyApplication getInstance() {
		return instance;
	}

	private int applyid;

	/** 要赠送的礼物id */
	public String giftTCode;

	/** 正在游戏中的邀请对象 */
	public String chatId;

	/** 开始玩伴 */
	public boolean openChat = false;

	/** 是否是微信登录 */
	private boolean isFromWX = false;

	/** 是否初始化了玩伴列表 */
	public boolean initPlayMate = false;

	private WeiuuData<HomeDomain> vDomain;

	/** 设备屏幕密度 */
	public float density;

	/** 屏幕宽度 */
	public float screenWidth;

	/** 屏幕高度 */
	public float screenHeight;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getApplyid() {
		return applyid;
	}

	public void setApplyid(int applyid) {
		this.applyid = applyid;
	}

	public WeiuuData<HomeDomain> getvDomain() {
		return vDomain;
	}

	public void setvDomain(WeiuuData<HomeDomain> vDomain) {
		this.vDomain = vDomain;
	}

	public boolean isFromWX() {
		return isFromWX;
	}

	public void setFromWX(boolean isFromWX) {
		this.isFromWX = isFromWX;
	}

	public String getGiftTCode() {
		return giftTCode;
	}

	public void setGiftTCode(String giftTCode) {
		this.giftTCode = giftTCode;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		// The "app_info" preferences that exitLogin clears.
		applicationSP = new SharedPreferencesHelper(getApplicationContext(), "app_info");

		// wtf logging is on only when the config debug flag is set.
		LogUtils.allowWtf = WeiUUConfig.debug;
		httpUtils = new HttpUtils();
		// 30 * 1000 = 30000 ms, the timeout for every request made through this shared client.
		httpUtils.configTimeout(30 * 1000);

		dbUtils = DbUtils.create(this);
		dbUtils.configDebug(false);

		db = DBController.getInstance(getApplicationContext());

		// These values are read once at startup, so later configuration changes do not update them
		// here.
		density = getResources().getDisplayMetrics().density;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		WeiUULog.d(TAG, "density: " + density + " screenWidth: " + screenWidth + " screenHeight: " + screenHeight);
	}

	/**
	 * Returns the shared loader unless it is null or cancelled (exit cancels it), in which case a
	 * new one is built with ic_default as the loading and failure image and RGB_565 bitmaps, which
	 * take 2 bytes per pixel instead of 4. The context is used only when a new loader is built.
	 */
	public static BitmapUtils getBitmapSmallUtils(Context appContext) {
		if (bitmapUtils == null || bitmapUtils.isCancelled()) {
			bitmapUtils = new BitmapUtils(appContext);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_default);
			bitmapUtils.configDefaultLoadingImage(R.drawable.ic_default);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		return bitmapUtils;
	}

	/**
	 * Same reuse rule as getBitmapSmallUtils, with ic_max_default as the placeholder.
	 */
	public static BitmapUtils getBitmapBigUtils(Context appContext) {
		if (maxBitmapUtils == null || maxBitmapUtils.isCancelled()) {
			maxBitmapUtils = new BitmapUtils(appContext);
			maxBitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_max_default);
			maxBitmapUtils.configDefaultLoadingImage(R.drawable.ic_max_default);
			maxBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		return maxBitmapUtils;
	}

	/**
	 * Same reuse rule as getBitmapSmallUtils, with ic_zixun_default as the placeholder.
	 */
	public static BitmapUtils getBitmapZiXunUtils(Context appContext) {
		if (zixunBitmapUtils == null || zixunBitmapUtils.isCancelled()) {
			zixunBitmapUtils = new BitmapUtils(appContext);
			zixunBitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_zixun_default);
			zixunBitmapUtils.configDefaultLoadingImage(R.drawable.ic_zixun_default);
			zixunBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		return zixunBitmapUtils;
	}

	public boolean getLastVersion() {
		return this.isLastVersion;
	}

	public void setLastVersion(boolean b) {
		this.isLastVersion = b;
	}

	/** 获取用户对象 */
	public User getUser_2() {
		// Builds a new User from the stored UserInfo on every call, never from the user field, and
		// returns null when the stored id is empty, so callers must check for null.
		UserInfo mInfo = new UserInfo(instance);
		User user = null;
		if (TextUtils.isEmpty(mInfo.getId())) {
			user = null;
		} else {
			user = new User();
			user.setUserId(mInfo.getId());
			// A null or "0" stored gender maps to 0 and any other value maps to 1.
			user.setGender(mInfo.getGender() == null || "0".equals(mInfo.getGender()) ? 0 : 1);
			user.setHead(mInfo.getImg());
			user.setNickName(mInfo.getNickName());
			user.setPhone(mInfo.getPhone());
			user.setSign(mInfo.getSign());
			user.setUuId(mInfo.getUuid());
			user.setQq(mInfo.getQQ());
			user.setZfb(mInfo.getZfb());
			user.setUserName(mInfo.getUsername());
		}

		return user;
	}

	/** 设置用户对象 */
	public void setUser(User user) {
		// Writes only the fields that are non-empty, so an empty value never overwrites a stored
		// one; a null user writes nothing to the store.
		UserInfo mInfo = new UserInfo(instance);
		if (user != null) {
			if (!TextUtils.isEmpty(user.getUserId())) {
				mInfo.setId(user.getUserId());
			}
			// Joining with "" gives a non-empty string for any value, so gender is written
			// whenever user is non-null.
			if (!TextUtils.isEmpty("" + user.getGender())) {
				mInfo.setGender("" + user.getGender());
			}
			if (!TextUtils.isEmpty(user.getNickName())) {
				mInfo.setNickName(user.getNickName());
			}
			if (!TextUtils.isEmpty(user.getUuId())) {
				mInfo.setUuid(user.getUuId());
			}
			if (!TextUtils.isEmpty(user.getJifen())) {
				mInfo.setJifen(user.getJifen());
			}
			if (!TextUtils.isEmpty(user.getPointsCount())) {
				mInfo.setPointsCount(user.getPointsCount());
			}
			if (!TextUtils.isEmpty(user.getQq())) {
				mInfo.setQQ(user.getQq());
			}
			if (!TextUtils.isEmpty(user.getEmail())) {
				mInfo.setEmail(user.getEmail());
			}
			if (!TextUtils.isEmpty(user.getZfb())) {
				mInfo.setZfb(user.getZfb());
			}
		}
		// The in-memory field takes the argument even when it is null.
		this.user = user;

	}

	/** 添加Activity到容器中 */
	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public int activityCount() {
		return mList != null ? mList.size() : 0;
	}

	/** 从容器中移除activity */
	public void removeActivity(Activity activity) {
		if (activity != null) {
			mList.remove(activity);
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			// The activity is removed before finish, so the list no longer holds it.
			mList.remove(activity);
			activity.finish();
		}

	}

	/** 结束activity */
	public void finishActivity() {
		for (Activity activity : mList) {
			if (activity != null) {
				activity.finish();
			}
		}
		// The list is cleared only after the loop, so it is not changed while it is being
		// iterated.
		mList.clear();

	}

	/** 退出 */
	public void exit() {

		/**
		 * 退出就上传统计
		 */
		PreferencesHelper mSharedPreferencesHelper = new PreferencesHelper(instance);
		// The upload runs only when a non-empty "hislog" value is stored. It runs on a new thread
		// so the network call stays off the caller's thread, and any failure is only printed.
		if (!mSharedPreferencesHelper.getValue("hislog", "").equals("")) {

			new Thread() {
				@Override
				public void run() {
					try {
						WeiUUControler.getInstance(instance).hislog();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		// 退出时取消图片下载任务
		if (bitmapUtils != null) {
			bitmapUtils.cancel();
		}
		if (maxBitmapUtils != null) {
			maxBitmapUtils.cancel();
		}
		if (zixunBitmapUtils != null) {
			zixunBitmapUtils.cancel();
		}

		try {
			// Each tracked activity is finished, but mList is not cleared here, unlike
			// finishActivity(). An exception during the loop is printed and ends the loop.
			for (Activity activity : mList) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 退出并清除自动登录 */
	public void exitLogin() {

		try {
			// Keeps only the first stored User row: every row is deleted and that one is saved
			// back with auto-login set to 0, so the next launch does not sign in automatically. If
			// no row exists, the table is left as it is.
			User mUser = dbUtils.findFirst(User.class);
			if (mUser != null) {
				mUser.setIsAutoLogin(0);
				dbUtils.deleteAll(User.class);
				dbUtils.save(mUser);
			}
			UserInfo mInfo = new UserInfo(this);
			mInfo.clearPre();
			getInstance().applicationSP.clear();
			// 清空缓存
			getInstance().db.clearAllGift();
			getInstance().db.clearGame2(10, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		exit();
	}

	/** 处理网络异常 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, whatever its what value, shows the same network-error toast.
			Toast.makeText(instance, "网络连接异常，请检查网络连接", Toast.LENGTH_LONG).show();
		}
	};

	public void setInstallAPPName(String mInstallAPPName) {
		this.installAPPName = mInstallAPPName;
	}

	public String getInstallAPPName() {
		return installAPPName;
	}

}
