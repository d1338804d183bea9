/*
 * Collects profile details after sign-up (nickname, gender, personal sign text and an avatar) and
 * posts them to the server's updateProfile endpoint. onCreate builds the views and a Handler and
 * reads userId, name and password from the starting intent. Tapping the avatar opens a pop menu or
 * layout to take a photo or pick one, and onActivityResult turns the result into the ico bitmap.
 * The OK button checks the nickname, then register() sends the data; its callback saves the User
 * locally and signals the Handler with 0 for success or 1 for failure. The Handler stores the
 * login record, notifies followers over EventBus and finishes.
 */
package com.renlania.weiuu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.User;
import com.renlania.weiuu.bean.UserManager;
import com.renlania.weiuu.bean.message.FollowMessage;
import com.renlania.weiuu.config.Constant;
import com.renlania.weiuu.utill.BitmapUtil;
import com.renlania.weiuu.utill.ImageUtil;
import com.renlania.weiuu.utill.MD5;
import com.renlania.weiuu.utill.WeiUULog;
import com.renlania.weiuu.widget.PopMenu;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类描述的是：注册后完善个人信息
 */
public class RegisterSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Both come from intent extras; mName prefills the nickname and keys the stored login record,
	 * and mPassword is stored only as its MD5 hash.
	 */
	private String mName;
	private String mPassword;

	private EditText register_username_nicheng;
	private ImageView register_user_ico;
	private RadioButton mMale;
	private RadioButton mFemale;
	private View paizhao_layout;
	private View bendi_layout;
	private Button register_no_btn;
	private Button register_ok_btn;

	private TextView mMaleText;
	private TextView mFemaleText;

	private EditText geren_biaoqian;

	public static Bitmap user_image;

	private PopMenu mPopMenu;

	/**
	 * Codes for startActivityForResult; the camera branch passes a literal 1, which equals
	 * CAMERA_REQUEST_CODE, so onActivityResult routes that result to the camera case.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final String IMAGE_FILE_NAME = "user_ico.png";// 头像文件名称

	/**
	 * Avatar bitmap that register() Base64-encodes as "img"; it stays null until a photo is taken
	 * or picked.
	 */
	private Bitmap ico;

	/**
	 * Path of the camera output file, set before the camera is launched and read back in
	 * onActivityResult.
	 */
	private String mImageName;
	private String mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_success_activity);
		login_ui();
	}

	/**
	 * 初始化方法
	 */
	private void login_ui() {
		register_username_nicheng = (EditText) findViewById(R.id.register_username_nicheng);

		geren_biaoqian = (EditText) findViewById(R.id.geren_biaoqian);

		register_user_ico = (ImageView) findViewById(R.id.register_user_ico);
		register_user_ico.setOnClickListener(this);

		mMale = (RadioButton) findViewById(R.id.male);

		mFemale = (RadioButton) findViewById(R.id.female);

		register_no_btn = (Button) findViewById(R.id.register_no_btn);
		register_no_btn.setOnClickListener(this);

		register_ok_btn = (Button) findViewById(R.id.register_ok_btn);
		register_ok_btn.setOnClickListener(this);

		paizhao_layout = findViewById(R.id.paizhao_layout);

		paizhao_layout.setOnClickListener(this);

		bendi_layout = findViewById(R.id.bendi_layout);
		bendi_layout.setOnClickListener(this);

		mMaleText = (TextView) findViewById(R.id.maleText);
		mMaleText.setOnClickListener(this);
		mFemaleText = (TextView) findViewById(R.id.femaleText);
		mFemaleText.setOnClickListener(this);

		// Upload results arrive here as message codes, 0 for success and 1 for failure, instead of
		// the HTTP callback touching the screen state directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					// 保存登陆信息
					try {
						UserManager userManager = db.getDefaultUseManager();
						// If the stored default login has a different user id, cached chat
						// messages and playmate data are cleared; any exception, such as when no
						// default record exists, is caught and printed.
						if (!userManager.getUserId().equals((String) msg.obj)) {
							db.clearChatMessage();
							db.clearPlayMateCache();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// After the status update, any record under mName is deleted so the insert
						// below leaves one record for that name; failures are swallowed.
						db.updateUseManagerAllStatus();
						db.deleteUseManager(mName);
					} catch (Exception e) {
					}
					try {
						// The new record keeps the MD5 hash of the password, never the plain text.
						UserManager userManager = new UserManager(mName,
								(String) msg.obj, MD5.GetMD5Code(mPassword), 1,
								1);
						db.insertUseManager(userManager);
					} catch (Exception e) {
					}

					// 通知关注信息更新
					EventBus.getDefault().post(new FollowMessage(1, "follow"));

					// 友盟统计
					MobclickAgent.onEvent(RegisterSuccessActivity.this,
							"register");

					// 关闭界面
					showToast("提交成功");
					finish();
					break;
				case 1:
					// 上传失败
					showToast("个人信息上传失败");
					break;
				}

				// Runs after every message code, so the button is re-enabled and the loading view
				// removed even after a failure.
				register_ok_btn.setEnabled(true);
				removeLoading();

				super.handleMessage(msg);
			}
		};

		// If an extra is missing its field stays null, and an empty nickname is caught later by
		// the OK-button check.
		intent = getIntent();
		if (intent != null) {
			mUserId = intent.getStringExtra("userId");
			mName = intent.getStringExtra("name");
			mPassword = intent.getStringExtra("password");
			register_username_nicheng.setText(mName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Makes sure the camera directory exists, names the file "<current millis>.jpg" and passes
		// it as the "output" extra so the camera writes the full photo there.
		case R.id.btn_pic:
		case R.id.paizhao_layout:
			File file = new File(Constant.CAMERA_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			mImageName = Constant.CAMERA_PATH + System.currentTimeMillis()
					+ ".jpg";
			File file2 = new File(mImageName);
			if (file2.exists()) {
				file2.delete();
			} else {
				try {
					file2.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", Uri.fromFile(new File(mImageName)));
			startActivityForResult(intent, 1);
			// The layout clicks can come before the pop menu has ever been built, so it is
			// dismissed only when it exists.
			if (mPopMenu != null) {
				mPopMenu.dismiss();
			}
			break;
		case R.id.btn_select:
		case R.id.bendi_layout:
			doPickPhotoFromGallery(true);
			if (mPopMenu != null) {
				mPopMenu.dismiss();
			}
			break;
		case R.id.btn_cancel:
			mPopMenu.dismiss();
			break;
		case R.id.register_user_ico:
			hiddeKey(register_username_nicheng);
			// The menu is built lazily on the first avatar tap, with its three button listeners
			// attached once, and reused on later taps.
			if (mPopMenu == null) {
				mPopMenu = new PopMenu(context, R.layout.choice_image_pop_menu,
						0);
				View view = mPopMenu.getView();
				view.findViewById(R.id.btn_pic).setOnClickListener(this);
				view.findViewById(R.id.btn_select).setOnClickListener(this);
				view.findViewById(R.id.btn_cancel).setOnClickListener(this);
				mPopMenu.showAtLocationBottom(v);
			} else {
				mPopMenu.showAtLocationBottom(v);
			}
			break;
		// The text labels set both radio buttons explicitly so exactly one gender is checked.
		case R.id.maleText:
			mMale.setChecked(true);
			mFemale.setChecked(false);
			break;
		case R.id.femaleText:
			mMale.setChecked(false);
			mFemale.setChecked(true);
			break;
		case R.id.register_ok_btn:
			// A nickname that is blank after trimming blocks the upload; the value actually sent
			// is untrimmed.
			if (TextUtils.isEmpty(register_username_nicheng.getText()
					.toString().trim())) {
				showToast("昵称不能为空");
				return;
			}
			register();
			break;
		case R.id.register_no_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 上传个人信息
	 */
	private void register() {
		// The button stays disabled while the request is in flight, which prevents double
		// submission; the Handler re-enables it.
		showLoading();
		register_ok_btn.setEnabled(false);
		JSONObject paramdata = null;
		try {
			paramdata = new JSONObject();
			String baseString = bitmapToBase64(ico);
			paramdata.put("img", baseString);
			paramdata.put("id", mUserId);
			paramdata.put("nickName", register_username_nicheng.getText()
					.toString());
			// Gender is "1" only when male is checked; female or neither checked sends "0".
			String gender = "1";
			if (!mMale.isChecked()) {
				gender = "0";
			}
			paramdata.put("gender", gender);
			paramdata.put("sign", geren_biaoqian.getText().toString());
		} catch (Exception e) {
		}

		RequestParams params = new RequestParams();

		try {
			// The whole JSON is URL-encoded as UTF-8 and sent as the single form field userJson.
			params.addBodyParameter("userJson",
					URLEncoder.encode(paramdata.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// HttpPost请求
		httpUtils.send(HttpRequest.HttpMethod.POST,
				WeiUUConfig.BASE_URL + "user/updateProfile.json", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// 服务器响应错误
						handler.sendEmptyMessage(1);
						WeiUULog.e("onFailure", error.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject object = new JSONObject(arg0.result);
							WeiUULog.e("onSuccess", arg0.result);
							// Only statuscode 200 counts as success; -100, any other code or an
							// unparsable body all send failure message 1.
							int flag = object.getInt("statuscode");
							switch (flag) {
							case 200:
								User user = new User();
								if (geren_biaoqian.getText().toString() != null) {
									user.setSign(geren_biaoqian.getText()
											.toString());
								}
								user.setNickName(register_username_nicheng
										.getText().toString());
								user.setUserId(mUserId);
								if (mMale.isChecked()) {
									user.setGender(1);
								} else {
									user.setGender(0);
								}
								try {
									// Deleting all User rows before saving leaves a single row, so
									// findFirst returns the user just saved, which becomes
									// application.user.
									dbUtils.deleteAll(User.class);
									user.setIsAutoLogin(1);
									dbUtils.save(user);
									application.user = dbUtils
											.findFirst(User.class);
								} catch (DbException e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(0);
								break;
							case -100:
								handler.sendEmptyMessage(1);
								break;
							default:
								handler.sendEmptyMessage(1);
								break;
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(1);
							e.printStackTrace();
						}
					}
				});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking needs onPause and onResume called in pairs for each screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled or failed picker returns early and leaves ico and the image view unchanged.
		if (resultCode != RESULT_OK) { // 此处的 RESULT_OK 是系统自带的一个常量
			return;
		}
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// The gallery result is expected as a bitmap in the "data" extra; with no extras the
			// avatar is unchanged.
			Bundle extras = data.getExtras();
			if (extras != null) {
				// 取得intent传回的图片
				ico = extras.getParcelable("data");
				Drawable drawable = new BitmapDrawable(ico);
				register_user_ico.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				register_user_ico.setImageDrawable(drawable);
			}
			break;
		case CAMERA_REQUEST_CODE:
			// Loads the photo from mImageName and rotates it by the degree BitmapUtil reads from
			// the file. The full rotated bitmap goes into ico for upload, while the view shows an
			// 80×80 zoomed copy.
			if (hasSdcard()) {
				int rotede = BitmapUtil
						.readPictureDegree(mImageName);
				ico = BitmapUtil
						.rotaingBitmap(
								rotede, BitmapUtil
										.getimage(mImageName));
				register_user_ico.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				register_user_ico.setImageBitmap(ImageUtil
						.zoomBitmap(ico, 80, 80));
			} else {
				showToast("未找到存储卡,无法存储照片");
			}
			break;
		default:
			break;
		}
	}
}
