package com.renlania.weiuu.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.db.DBController;
import com.renlania.weiuu.fragment.BaseFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base of the screens with the custom action bar: it hands them the application's DB, HTTP and
 * image helpers, answers the bar's buttons (back finishes; search, setting and publish do nothing
 * until a subclass overrides them) and hosts BaseFragments (showLoading/removeLoading use the
 * bar's progress).
 */
public abstract class BaseActivity extends WeiuuBaseActivity implements
		WeiuuBaseActivity.IActionBarClick, BaseFragment.FragmentToActivity {

	protected Context context;
	protected MyApplication application;
	protected Handler handler;
	protected Intent intent;
	/** 数据库控制类 */
	protected DBController db;
	/** xutils的数据库 */
	protected DbUtils dbUtils;
	protected HttpUtils httpUtils;
	/** 图片处理类 */
	protected BitmapUtils bitmapUtils;
	protected ActionBar actionBar;
	protected FragmentManager fragmentManager;
	private Toast mtoast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The helpers are set before the bar is built, so they are ready in the subclasses'
		// onCreate.
		context = this;
		application = (MyApplication) getApplication();
		httpUtils = application.httpUtils;
		dbUtils = application.dbUtils;
		db = DBController.getInstance(context);
		bitmapUtils = MyApplication.getBitmapSmallUtils(context);
		super.onCreate(savedInstanceState);
		actionBar = getSupportActionBar();
		fragmentManager = getSupportFragmentManager();
		setActionBarClick(this);
		// Only the title and back stay on the bar; publish shows once setActionBarPublishText is
		// called.
		setBarSearchVisibility(View.GONE);
		setBarSettingVisibility(View.GONE);
		setBarPublishVisibility(View.GONE);
		removeloading();
	}

	@Override
	public void onClickBackFinish() {
		finish();
	}

	@Override
	public void setBarSearchVisibility(int visibility) {
		iv_bar_search.setVisibility(visibility);
	}

	@Override
	public void setBarSettingVisibility(int visibility) {
		iv_bar_setting.setVisibility(visibility);
	}

	@Override
	public void setLogoVisibility(int visibility) {
		iv_bar_logo.setVisibility(visibility);
	}

	@Override
	public void setBarPublishVisibility(int visibility) {
		iv_bar_publish.setVisibility(visibility);
	}

	@Override
	public void searchOnClick() {
	}

	@Override
	public void settingOnClick() {
	}

	@Override
	public void publishOnClick() {
	}

	@Override
	public void showToast(String text) {
		// One Toast is reused, so a new message replaces the one on screen.
		if (mtoast == null) {
			mtoast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mtoast.setText(text);
		}
		mtoast.show();
	}

	@Override
	public void showLoading() {
		showloading();
	}

	@Override
	public void removeLoading() {
		removeloading();
	}

	/** 隐藏软键盘 */
	public void hiddeKey(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** 显示软键盘 */
	public void showKey(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/** 是否有存储卡 */
	protected boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 调用手机相册. The picture comes back to onActivityResult under request code 0: as the
	 * "data" extra when cropped (isCut), otherwise as the intent's data uri.
	 */
	protected void doPickPhotoFromGallery(boolean isCut) {
		intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		if (isCut) {
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
		}
		try {
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** JPEG (quality 100) of the bitmap as Base64 text; null for a null bitmap. */
	public String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		String result = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			baos.flush();
			result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
