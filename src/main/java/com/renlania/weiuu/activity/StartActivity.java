/*
 * Launch screen that shows the app version, checks for an update and then moves on to the guide or
 * main screen. onCreate posts checkUpdate. UpdateTask fetches the version info in the background,
 * and updateTaskListener either shows an update dialog or asks mHandler to navigate after 2
 * seconds through message 0, which calls goIntent. Accepting the update runs downFile on a worker
 * thread, which reports progress (111) and completion (110) to handler. handler installs the APK
 * only when its package name and signatures match the installed app. The login and quick-register
 * buttons live here too.
 */
package com.renlania.weiuu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.AppVersion;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.receiver.NetChangeReceiver;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.DeviceInfo;
import com.renlania.weiuu.utill.WeiUULog;
import com.renlania.weiuu.widget.UpdateDialog;
import com.renlania.weiuu.widget.WeiuuDialog;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity implements View.OnClickListener {

	protected MyApplication application;
	private static final String LOCALAPP = "localApp";

	// 已下载的字节数
	private int currentSize;
	private final String TAG = "StartActivity";
	private boolean isFirstLoading = true;
	/**
	 * Guards onPostExecute so the update dialog or navigation is triggered at most once: 0 until
	 * the first OK result, then 1.
	 */
	private int isUpdate = 0;

	private AppVersion appVersion;
	private GenericTask updateTask;
	private ProgressDialog pBar;

	private UpdateDialog updateDialog;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quickjoin);
		ViewUtils.inject(this);
		MyApplication.getInstance().addActivity(StartActivity.this);
		name = getClass().getName();
		// Keeps the simple class name, e.g. "com.renlania.weiuu.activity.StartActivity" gives
		// "StartActivity". It is used as the analytics page name.
		int last_index = name.lastIndexOf(".") + 1;
		name = name.substring(last_index, name.length());
		application = (MyApplication) getApplication();
		Until.addlog(this, "1010", 0);
		sendBroadcast(new Intent("com.renlania.weiuu.networkcheck"));
		TextView banben = (TextView) findViewById(R.id.banben);
		banben.setText("Ver." + getAppVersionName(this));

		isUpdate = 0;
		// Posting defers the update check until onCreate has returned, so the layout is set before
		// any dialog appears.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			public void run() {
				checkUpdate();
			}
		});
		String packetid = "";
		try {
			ApplicationInfo appinfo = getPackageManager().getApplicationInfo(
					getPackageName(), 0);
			String sourceDir = appinfo.sourceDir;
			packetid = Until.getPacketIdZip(sourceDir, this);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// The channel id read from the APK falls back to "1024" when it is empty, including when
		// the package lookup above failed.
		if (TextUtils.isEmpty(packetid)) {
			packetid = "1024";
		}
		AnalyticsConfig.setChannel(packetid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(name); // 统计页面
		Log.i("pageTrack", name);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(name);

		MobclickAgent.onPause(this);
	}

	/**
	 * Without a network the update check is skipped and the screen navigates onward after 2
	 * seconds.
	 */
	private void checkUpdate() {
		if (NetChangeReceiver.checkNetWork(this)) {
			updateTask = new UpdateTask();
			updateTask.setListener(updateTaskListener);
			updateTask.execute();
		} else {
			mHandler.sendEmptyMessageDelayed(0, 2000);
		}
	}

	private TaskAdapter updateTaskListener = new TaskAdapter() {

		@Override
		public String getName() {
			return "UpdateTask";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			// UpdateTask always returns OK, so if checkUpdateAPP threw, appVersion is still null
			// here and the else branch navigates after 2 seconds.
			if (result == TaskResult.OK) {
				if (isUpdate == 0) {
					isUpdate = 1;
					if (appVersion != null && appVersion.isUpdate()) {
						Until.Log("jinlaile");
						WeiuuDialog updateDialogs;

						// In the forced dialog, cancel exits the application through
						// MyApplication.exit(). In the optional dialog, cancel continues to the
						// next screen after 2 seconds.
						if (appVersion.isForceUpdate()) {
							updateDialogs = new WeiuuDialog(StartActivity.this,
									"提示", appVersion.getReleaseNote(), "立即更新",
									"取消", 2);
							updateDialogs
									.setListener(new WeiuuDialog.OnDialogListener() {
										/** 执行ok功能 **/
										@Override
										public void DialogOk() {
											WeiUULog.d(TAG, "DialogOk");
											// pBar must exist before downFile, because downFile
											// shows it and the worker thread calls setMax and
											// setProgress on it.
											pBar = new ProgressDialog(
													StartActivity.this);
											pBar.setCanceledOnTouchOutside(false);
											pBar.setTitle("正在下载");
											pBar.setMessage("请稍候...");
											pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
											if (WeiUUConfig.debug) {
												downFile(WeiUUConfig.UPDATE_APK_URL);
											} else {
												downFile(WeiUUConfig.UPDATE_APK_URL);
											}

										}

										/** 执行取消功能 **/
										@Override
										public void DialogCancel() {
											WeiUULog.d(TAG, "DialogCancel");
											// 退出应用程序
											MyApplication.getInstance().exit();
										}
									});
						} else {
							updateDialogs = new WeiuuDialog(StartActivity.this,
									"提示", appVersion.getReleaseNote(), "立即更新",
									"取消", 1);
							updateDialogs
									.setListener(new WeiuuDialog.OnDialogListener() {
										/** 执行ok功能 **/
										@Override
										public void DialogOk() {
											WeiUULog.d(TAG, "DialogOk");
											pBar = new ProgressDialog(
													StartActivity.this);
											pBar.setCanceledOnTouchOutside(false);
											pBar.setTitle("正在下载");
											pBar.setMessage("请稍候...");
											pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
											if (WeiUUConfig.debug) {
												downFile(WeiUUConfig.UPDATE_APK_URL);
											} else {
												downFile(WeiUUConfig.UPDATE_APK_URL);
											}
										}

										/** 执行取消功能 **/
										@Override
										public void DialogCancel() {
											WeiUULog.d(TAG, "DialogCancel");
											mHandler.sendEmptyMessageDelayed(0,
													2000);

										}
									});
						}
						// With cancel disabled, the flow continues only through DialogOk or
						// DialogCancel.
						updateDialogs.setCancelable(false);
						updateDialogs.show();
					} else {
						mHandler.sendEmptyMessageDelayed(0, 2000);
					}
				}
			}
		}
	};

	class UpdateTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				// If this call throws, appVersion keeps its prior value, which is null on a fresh
				// activity. The toString call below would then throw too, and the same catch
				// handles it.
				appVersion = WeiUUControler.getInstance(
						MyApplication.getInstance()).checkUpdateAPP();

				WeiUULog.d(TAG, appVersion.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return TaskResult.OK;
		}

	}

	Handler mHandler;

	{
		// Created in an instance initializer, so the handler exists before onCreate. Only message
		// 0 is acted on, and onDestroy removes pending 0 messages so a delayed navigation cannot
		// fire after the activity is gone.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					goIntent();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 跳转页面
	 */
	private void goIntent() {
		/* 创建一个Intent对象 */
		Until.Log("gointent");
		Intent intent = new Intent();
		// An empty first-run marker sends the user to the guide and stores "addin", so later
		// launches go straight to the main screen.
		if (TextUtils.isEmpty(new UserInfo(this).isFristIN())) {

			intent.setClass(StartActivity.this, GuideActivity.class);
			new UserInfo(this).setFristIN("addin");

		} else {
			intent.setClass(StartActivity.this, NMainViewpagerActivity.class);
		}
		/* 调用activity切换方法 */
		startActivity(intent);
		/* 结束当前逻辑 */
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Precondition: pBar has been created by a dialog listener. Network and file work run on a new
	 * thread, and results go back to handler.
	 */
	protected void downFile(final String url) {
		pBar.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				InputStream is = null;
				FileOutputStream fos = null;
				BufferedOutputStream bos = null;
				try {
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// getContentLength is -1 when the server gives no length. Progress messages
					// are then skipped, and only 110 arrives at the end. For a 5,000-byte body
					// read in 1024-byte chunks, five 111 messages are sent.
					int length = (int) entity.getContentLength();
					pBar.setMax(length);
					is = entity.getContent();
					if (is != null) {
				        File rootFile=new File(Environment.getExternalStorageDirectory() + "/Weiuu/");
				        if (!rootFile.exists()) {
				         rootFile.mkdir();
				        }
						// The file is named after the last URL path segment, e.g. ".../app.apk"
						// gives "app.apk" inside the Weiuu folder. Any old copy is deleted so the
						// download starts from an empty file.
						tempFile = new File(Environment
								.getExternalStorageDirectory() + "/Weiuu/",
								url.substring(url.lastIndexOf("/") + 1));
						if (tempFile.exists()) {
							tempFile.delete();
						}
						tempFile.createNewFile();
						BufferedInputStream bis = new BufferedInputStream(is);

						fos = new FileOutputStream(tempFile);
						bos = new BufferedOutputStream(fos);

						byte[] buffer = new byte[1024];
						int ch = 0;

						while ((ch = bis.read(buffer)) != -1) {
							bos.write(buffer, 0, ch);
							currentSize += ch;
							if (length > 0) {
								handler.sendEmptyMessage(111);
							}
						}
						// Streams are closed here on success, and the finally block closes them
						// again through Until.close on every path.
						bos.flush();
						bos.close();
						fos.flush();
						fos.close();
						is.close();
						bis.close();
					}
					// 110 is sent on success and on failure alike. The handler decides by checking
					// the file. If no stream was obtained, tempFile may still be null, and the
					// check returns false.
					handler.sendEmptyMessage(110);
				} catch (Exception e) {
					e.printStackTrace();
					// Closes the progress dialog and removes any partial file.
					handler.sendEmptyMessage(110);
				} finally {
					Until.close(bos);
					Until.close(fos);
					Until.close(is);
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	/**
	 * Written by the download thread and read by handler on message 110.
	 */
	private File tempFile = null;

	/**
	 * Returns true only when the archive parses, has at least one signature, has this app's
	 * package name, and has the same set of signatures as the installed package. Comparing sets
	 * ignores signature order. Any failed lookup returns false.
	 */
	private boolean isSignedAsThisApp(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& new HashSet<Object>(Arrays.asList(installed.signatures))
							.equals(new HashSet<Object>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	private void update(File file) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);

	}

	String name;

	/**
	 * 110 closes the progress bar, then installs the verified file or deletes a rejected one. 111
	 * shows currentSize as progress. Every message, including the codes sent by register, ends at
	 * the line that cancels the register spinner.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 110:
				pBar.cancel();
				if (isSignedAsThisApp(tempFile)) {
					update(tempFile);
				} else if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
				break;
			case 111:
				pBar.setProgress(currentSize);
				break;
			default:
				break;
			}
			com.renlania.weiuu.widget.ProgressDialog.cancel();
		};
	};

	@Override
	public void onClick(View arg0) {
		// btn1 opens login with request code 32, which onActivityResult checks. btn2 starts quick
		// registration.
		switch (arg0.getId()) {
		// 登录
		case R.id.btn1:
			Until.addlog(this, "1008", 0);
			Intent intent = new Intent(StartActivity.this, NLoginActivity.class);
			startActivityForResult(intent, 32);

			break;
		// 注册
		case R.id.btn2:
			Until.addlog(this, "1009", 0);
			register();

			break;

		default:
			break;
		}
	}

	private void register() {
		// The quick_join flag is stored before the request, so it is set whether or not
		// registration succeeds.
		MyApplication.getInstance().applicationSP.putValue("quick_join", true);
		com.renlania.weiuu.widget.ProgressDialog.show(this, "正在注册，请稍后...", false, true, true);

		// macAddress stays null when there is no Wi-Fi service or no connection info, and is then
		// sent as a null parameter.
		String macAddress = null;
		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		if (null != info) {
			macAddress = info.getMacAddress();
		}
		RequestParams params = new RequestParams();

		// getMetaDataValue throws a RuntimeException if UMENG_CHANNEL is absent from the manifest,
		// so registration would stop here.
		params.addBodyParameter("packetId", getMetaDataValue("UMENG_CHANNEL"));
		params.addBodyParameter("imei",
				Until.getIMEI(StartActivity.this));
		params.addBodyParameter("imsi",
				Until.getIMSI(StartActivity.this));
		params.addBodyParameter("mac", macAddress);
		params.addBodyParameter("osVersion", Build.VERSION.SDK);
		params.addBodyParameter("deviceName", Build.MODEL);
		PackageManager manager = getPackageManager();

		// Stays empty if the package lookup fails, and is then sent as an empty inviteUid.
		String fromid = "";
		try {
			ApplicationInfo appinfo = manager.getApplicationInfo(getPackageName(), 0);
			String sourceDir = appinfo.sourceDir;
			fromid = Until.getzip(sourceDir);

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		params.addBodyParameter("inviteUid", fromid);

		// The installed-app name list is Base64-encoded with DEFAULT flags, which adds line breaks
		// to the encoded text.
		String apps = Base64.encodeToString(DeviceInfo.getAllAppsAsName(
				MyApplication.getInstance()).getBytes(), Base64.DEFAULT);
		params.addBodyParameter("allApps", apps);
		WeiUUControler.getInstance(MyApplication.getInstance());
		MyApplication.getInstance().httpUtils.send(HttpRequest.HttpMethod.POST,
				WeiUUControler.BASE_URL + "user/quickRegister.json", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						handler.sendEmptyMessage(2);
						System.out.println("onFailure" + arg0);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseinfo) {
						try {
							JSONObject object = new JSONObject(
									responseinfo.result);
							// Status codes map to handler messages: 200 gives 0 carrying the
							// userId, 1022 gives 1, 1040 gives 7, 1041 gives 8, and anything else,
							// network failure or bad JSON gives 2. handler acts on none of these
							// beyond cancelling the spinner.
							int isSucess = object.getInt("statuscode");
							switch (isSucess) {
							// 注册成功
							case 200:

								JSONObject object2 = object.optJSONObject("data");
								object2.optString("uuid");
								Message msg = handler.obtainMessage();
								msg.what = 0;
								msg.obj = object2.optString("userId");
								handler.sendMessage(msg);

								// The returned user's id, uuid, nickname and wealth fields are
								// copied into the locally stored UserInfo.
								JSONObject objectUser = object2
										.optJSONObject("user");
								JSONObject objUserWealth = objectUser
										.optJSONObject("userWealth");

								UserInfo userInfo = new UserInfo(
										StartActivity.this);
								userInfo.setId(objectUser.optString("id"));
								userInfo.setUuid(objectUser.optString("uuid"));
								userInfo.setNickName(objectUser
										.optString("nickName"));
								userInfo.setJifen(objUserWealth
										.optString("points"));
								userInfo.setPointsCount(objUserWealth
										.optString("pointsCount"));

								break;

							case 1022:
								handler.sendEmptyMessage(1);
								break;

							case 1040:
								handler.sendEmptyMessage(7);
								break;

							case 1041:
								handler.sendEmptyMessage(8);
								break;

							default:
								handler.sendEmptyMessage(2);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Returns the manifest meta-data value as a string. It never returns null: a missing package
	 * or a missing key both throw a RuntimeException.
	 */
	private String getMetaDataValue(String name) {
		Object value = null;
		PackageManager packageManager = getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			if (null != applicationInfo) {
				if (applicationInfo.metaData != null) {
					value = applicationInfo.metaData.get(name);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(
					"Could not read the name in the manifest file.", e);
		}
		if (value == null) {
			throw new RuntimeException("The name '" + name
					+ "' is not defined in the manifest file's meta data.");
		}
		return value.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeMessages(0);
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
		if (pBar != null) {
			pBar.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from login (request 32) opens the main screen and closes this
		// one.
		if (resultCode == RESULT_OK) {
			if (requestCode == 32) {
				Intent intent = new Intent();
				/* 调用activity切换方法 */
				intent.setClass(StartActivity.this,
						NMainViewpagerActivity.class);
				startActivity(intent);
				finish();
			}
		}

	}

	/**
	 * Returns "" when versionName is null or empty or any lookup exception occurs, so the label
	 * never shows "null".
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {

		}

		return versionName;
	}
}
