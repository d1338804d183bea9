/*
 * Runs a self-rescheduling polling loop that fetches one feed message and shows it as a
 * notification. Each play-action broadcast loads the WeiUU preferences and starts a thread that
 * POSTs the user id and IMSI as JSON to the feedMessage endpoint. A status 200 with a non-null
 * data object becomes a WeiuuMessage, shown through NotificatioController unless its id equals the
 * last stored one; the id and server interval are then saved. The no-user, request-failure,
 * other-status and response-exception paths each end in next, which arms the alarm again.
 */
package com.renlania.weiuu.receivermsg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.DeviceInfo;
import com.renlania.weiuu.utill.WeiUULog;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiuuReceiver extends BroadcastReceiver {
	/**
	 * Assigned in onReceive and read by the response callback and next, so getNotice may only run
	 * after onReceive has set it.
	 */
	private  SharedPreferences sp;
	@Override
	public void onReceive( final Context context, Intent intent) {
		// Only the alarm action that next schedules starts a poll; any other action is ignored.
		if(intent.getAction().equals("com.weixinwz.activity.alarm.play")){
		   
		    sp = context.getSharedPreferences("WeiUU", Context.MODE_PRIVATE);
			final String url = WeiUUControler.BASE_URL + "messageService/feedMessage.json";
			// The network call is started from a new thread instead of running directly in
			// onReceive.
			new Thread(new Runnable() {
				@Override
				public void run() {
					getNotice(context, url);
				}
			}).start();
		}
	}

	 /**拉取游戏礼包消息并弹出通知*/
	private void getNotice(final Context context,final String url) {
		WeiUULog.d("WeiuuReceiver", url);
		String userId = new UserInfo(context).getId(); 
		// Without a user id no request is sent, but the loop is still rescheduled.
		if(!TextUtils.isEmpty(userId)){
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configTimeout(10000);
			JSONObject JSONData = new JSONObject();
			try {
				// The id must be numeric: Integer.parseInt throws NumberFormatException, which
				// this JSONException handler does not catch.
				JSONData.put("userId", Integer.parseInt(new UserInfo(context).getId()));
				JSONData.put("imsi", DeviceInfo.getIMSI(context));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			StringEntity mStringEntity = null;
			try {
				mStringEntity = new StringEntity(JSONData.toString());
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			RequestParams params = new RequestParams();
			params.setContentType("application/json");
			params.setBodyEntity(mStringEntity);
			
			// The 10000 ms timeout set above applies to this request.
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							next(context);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								JSONObject object = new JSONObject(arg0.result);
								WeiUULog.d("WeiuuReceiver", arg0.result);
								int flag = object.getInt("statuscode");
								switch (flag) {
								case 200: {
									String date = object.getString("data");
									// getString returns the text "null" when data is JSON null,
									// hence this string check before reading data as an object.
									if (!TextUtils.isEmpty(date)&&!date.equals("null")) {
										JSONObject jSONObject = object.getJSONObject("data");
										WeiuuMessage notice = new WeiuuMessage();
										notice.setId(jSONObject.optString("id"));
										notice.setTitle(jSONObject.optString("title"));
										notice.setObjectUrl(jSONObject.optString("objectUrl"));
										notice.setPushUrl(jSONObject.optString("pushUrl"));
										notice.setContent(jSONObject.optString("content"));
										notice.setInterTime(jSONObject.optString("interTime"));
										notice.setGameId(jSONObject.optString("gameId"));
										notice.setGameName(jSONObject.optString("gameName"));
										// Duplicate suppression: stored nid (default "0") is
										// compared numerically with the new id, so id "5" after
										// nid "5" shows nothing; an empty or non-numeric id makes
										// Integer.valueOf throw, and the outer catch reschedules
										// without saving.
										if (!Integer.valueOf(sp.getString("nid", "0")).equals(Integer.valueOf(notice.getId()))) {
											try {
												NotificatioController.getInstance(context).notificationIntent(notice);
											} catch (RuntimeException e1) {
												WeiUULog.d("WeiuuReceiver", "notificationIntent failed: " + e1);
											}
										}
										// Saved even when the notice was suppressed; the stored
										// Interval sets the delay that next uses.
										SharedPreferences.Editor editor = sp.edit();// 获取编辑器  
										editor.putString("nid", notice.getId());  
										editor.putString("Interval",  notice.getInterTime());
										editor.commit();//提交修改  
									}
									next(context);
								}
									break;
								default:
									next(context);
									break;
								}
							} catch (Exception e) {
								WeiUULog.d("WeiuuReceiver", "feedMessage handling failed: " + e);
								next(context);
							}
							
			        }
				});
		}else{
			next(context);
		}
	}

	/**
	 * Arms a one-shot RTC_WAKEUP alarm that sends the play action back to this receiver after the
	 * saved interval.
	 */
	private void next(Context context){
		 Intent intent =new Intent(context, WeiuuReceiver.class);
		intent.setAction("com.weixinwz.activity.alarm.play");
		// The fixed request code 2 and identical intent give the same PendingIntent each time, so
		// each call replaces the pending alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(context, 2, intent, 0);
		//开始时间 
		long firstime = System.currentTimeMillis();
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		//默认间隔时间 600 秒
		long p = 600000;
		if(sp.getString("Interval", null)!=null&&!TextUtils.isEmpty(sp.getString("Interval", null).trim())){
			// Interval is in seconds: "30" gives 30 * 1000 = 30000 ms. The multiply is int, so
			// values above 2147483 overflow before widening to long, and a non-numeric value
			// throws.
			p = Integer.valueOf(sp.getString("Interval", "600")) * 1000;
		}
        WeiUULog.d("msg_Interval_time", p+"");
		//间隔时间过后再次触发一次闹钟
		am.set(AlarmManager.RTC_WAKEUP, firstime + p, sender);
	}

	/**
	 * 获取指定名称在应用程序定义好的元数据里的数据
	 * 
	 * @param c
	 *            Context
	 * @param name
	 *            元数据的名称
	 * @return 指定名称在应用程序定义好的元数据里的数据
	 */
	private String getMetaDataValue(Context c, String name) {
		// Reads the named entry from the application's manifest meta-data and returns its toString
		// form; an unknown package or a missing key both throw RuntimeException instead of
		// returning null.
		Object value = null;
		PackageManager packageManager = c.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null && applicationInfo.metaData != null) {
				value = applicationInfo.metaData.get(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not read the name in the manifest file.", e);
		}
		if (value == null) {
			throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
		}
		return value.toString();
	}
}
