/*
 * Shared base for the app's fragments. onAttach requires the host activity to implement
 * FragmentToActivity. onCreate collects shared services from MyApplication (HTTP client,
 * preferences, database controller, three bitmap loaders) and creates a loading dialog. onResume
 * and onPause report the page to Umeng analytics by its simple class name. Subclasses rely on
 * these callbacks having set context, db and fragmentToActivity.
 */
package com.renlania.weiuu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.db.DBController;
import com.renlania.weiuu.utill.SharedPreferencesHelper;
import com.renlania.weiuu.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

	protected Toast mtoast;

	/**
	 * 数据库控制类
	 */
	protected DBController db;

	/**
	 * 配置SP
	 */
	protected SharedPreferencesHelper applicationSP;

	protected Context context;
	protected MyApplication application;
	protected Intent intent;
	protected HttpUtils httpUtils;
	protected FragmentManager fragmentManager;
	protected FragmentToActivity fragmentToActivity;
	protected Handler handler;
	protected LoadingDialog loadingDialog;

	/**
	 * 图片处理类
	 */
	protected BitmapUtils bitmapUtils, maxBitmapUtils, zixunBitmapUtils;

	public interface FragmentToActivity {

		public void showToast(String text);

		public void showLoading();

		public void removeLoading();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onAttach runs before onCreate, so getActivity() is available here, and the fields are
		// filled before super.onCreate().
		application = (MyApplication) getActivity().getApplication();
		httpUtils = application.httpUtils;
		applicationSP = application.applicationSP;
		context = getActivity();
		db = DBController.getInstance(context);
		bitmapUtils = MyApplication.getBitmapSmallUtils(context);
		maxBitmapUtils = MyApplication.getBitmapBigUtils(context);
		zixunBitmapUtils = MyApplication.getBitmapZiXunUtils(context);
		loadingDialog = new LoadingDialog(getActivity());
		super.onCreate(savedInstanceState);
		String name = getClass().getName();
		int last_index = name.lastIndexOf(".") + 1;
		// Keeps the text after the last dot, so com.renlania.weiuu.fragment.AlreadyTestFragment
		// becomes AlreadyTestFragment; with no dot the index is 0 and the whole name is kept.
		this.name = name.substring(last_index, name.length());

	}

	@Override
	public void onAttach(Activity activity) {
		try {
			fragmentToActivity = (FragmentToActivity) activity;
		} catch (Exception e) {
			// Any cast failure is rethrown as a ClassCastException naming the activity, before
			// super.onAttach runs.
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentToActivity");
		}
		super.onAttach(activity);
	}

	public void showToast(String text) {
		// One Toast is reused, so rapid calls replace its text instead of queuing several toasts.
		if (mtoast == null) {
			mtoast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mtoast.setText(text);
		}
		mtoast.show();
	}

	String name;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(name);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(name);
	}

}
