/*
 * Lets the signed-in user edit profile fields and the head picture, then posts only the changed
 * values to the server and mirrors the saved result into local storage. onCreate injects the
 * views, and init wires the listeners, builds a Handler and fills the screen from a copy of
 * application.user. Text fields are edited in EditTextActivity and come back through
 * onActivityResult by request code, while age and sex use single-choice dialogs and the head
 * picture comes from the camera or the gallery. updatauserdate compares the copy with
 * application.user, and its HTTP callback reports through Handler message codes 1 (failed), 3
 * (saved) and 4 (nothing to save).
 */
package com.renlania.weiuu.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.User;
import com.renlania.weiuu.config.Constant;
import com.renlania.weiuu.interfaces.impl.UserImpl;
import com.renlania.weiuu.utill.BitmapUtil;
import com.renlania.weiuu.utill.ImageUtil;
import com.renlania.weiuu.widget.PopMenu;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener {
	private User user;
	@ViewInject(R.id.signLayout)
	LinearLayout mSignLayout;
	@ViewInject(R.id.workLayout)
	LinearLayout mWorkLayout;
	@ViewInject(R.id.favorLayout)
	LinearLayout mFavorLayout;
	@ViewInject(R.id.appearLayout)
	LinearLayout mAppearLayout;
	@ViewInject(R.id.nicknameLayout)
	LinearLayout mNicknameLayout;
	@ViewInject(R.id.ageLayout)
	LinearLayout mAgeLayout;
	@ViewInject(R.id.sexLayout)
	LinearLayout mSexLayout;
	@ViewInject(R.id.idLayout)
	LinearLayout mIdLayout;
	@ViewInject(R.id.signTitle) 
	TextView mSignTitle;
	@ViewInject(R.id.workTitle)
	TextView mWorkTitle;
	@ViewInject(R.id.favorTitle)
	TextView mFavorTitle;
	@ViewInject(R.id.appearTitle)
	TextView mAppearTitle;
	@ViewInject(R.id.nicknameTitle)
	TextView mNicknameTitle;
	@ViewInject(R.id.ageTitle)
	TextView mAgeTitle;
	@ViewInject(R.id.idTitle)
	TextView midTitle;
	@ViewInject(R.id.sexTitle)
	TextView mSexTitle;
	@ViewInject(R.id.sign)
	TextView mSign;
	@ViewInject(R.id.work)
	TextView mWork;
	@ViewInject(R.id.favor)
	TextView mFavor;
	@ViewInject(R.id.appear)
	TextView mAppear;
	@ViewInject(R.id.nickname)
	TextView mNickname;
	@ViewInject(R.id.age)
	TextView mAge;
	@ViewInject(R.id.sex)
	TextView mSex;
	@ViewInject(R.id.id)
	TextView mId;
	@ViewInject(R.id.user_touXiang) 
	ImageView mHead;
	@ViewInject(R.id.header_title)
	TextView mTitle;
	@ViewInject(R.id.header_send_btn)
	Button sendBtn;
	/**
	 * Latest head bitmap from a crop result or a full camera photo; it is what gets encoded into
	 * the img field when img_update_status is true.
	 */
	private Bitmap ico ;
	private PopMenu mPopMenu;
	/**
	 * Absolute path of the file the camera writes to; kept across activity recreation through
	 * onSaveInstanceState so request 1 can still read it.
	 */
	private String mImageName;
	private String mUserId;
	private UserImpl userImpl;
	/**
	 * Set once a text field, age or sex changes; returned to the caller as the "flag" extra and,
	 * together with img_update_status, decides whether anything is sent.
	 */
	private boolean isModify;
	public boolean img_update_status = false;// 标识
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_edit);
		actionBar.setTitle("编辑");
		actionBar.setCustomView(R.layout.edit_send_btn_view);
		actionBar.setDisplayShowCustomEnabled(true);
		ViewUtils.inject(this);
		// mImageName is restored before init so a camera result that arrives after the activity
		// was recreated still finds the photo path.
		if (savedInstanceState != null) {
			mImageName = savedInstanceState.getString("imageName");
		}
		init();
	}

	private void init() {
		mNicknameLayout.setOnClickListener(this);
		mSignLayout.setOnClickListener(this);
		mSexLayout.setOnClickListener(this);
		mAgeLayout.setOnClickListener(this);
		mWorkLayout.setOnClickListener(this);
		mFavorLayout.setOnClickListener(this);
		mAppearLayout.setOnClickListener(this);
		mHead.setOnClickListener(userInfo_OnClickListener);
		sendBtn.setText("完成");
		mTitle.setText("编辑");
		sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatauserdate();
            }
        });
		userImpl = UserImpl.getInstance(httpUtils);
		// Every message ends with removeLoading and re-enables the send button, and each path
		// through updatauserdate posts one message, so the button never stays disabled.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Posted once from init, where user is already set, so on that path msg.obj is not
				// read and the views are filled from the edited copy.
				case 0:
					if (user == null) {
						user = (User) msg.obj;
					}
					mNickname.setText(user.getNickName());
				mAge.setText(user.getAge()+"岁");
				int sex = user.getGender();
				// Gender 0 shows as 女 and any other value as 男, matching the (which+1)%2 mapping
				// in the sex dialog.
				if (sex == 0) {
					mSex.setText("女");
				}else {
					mSex.setText("男");
				}
				mId.setText(user.getUuId());
				String sign = user.getSign();
				String work = user.getJob();
				String hobby = user.getHobby();
				String haunted = user.getHaunted();
				
				String noWanner = "未填写";
				
				// Empty or null optional fields show the noWanner placeholder instead of a blank
				// line.
				if (TextUtils.isEmpty(sign)) {
					mSign.setText(noWanner);
				}else {
					mSign.setText(sign);
				}
				if (TextUtils.isEmpty(work)) {
					mWork.setText(noWanner);
				}else {
					mWork.setText(work);
				}
				if (TextUtils.isEmpty(hobby)) {
					mFavor.setText(noWanner);
				}else {
					mFavor.setText(hobby);
				}
				if (TextUtils.isEmpty(haunted)) {
					mAppear.setText(noWanner);
				}else {
					mAppear.setText(haunted);
				}
			// The head image is loaded from the user's head path and shown with corners rounded at
			// radius 20 over a transparent background.
			bitmapUtils.display(mHead, 
					user.getHead(),new BitmapLoadCallBack<View>(){
						@Override
						public void onLoadCompleted(View arg0, String arg1,
								Bitmap arg2, BitmapDisplayConfig arg3,BitmapLoadFrom arg4) {
							Bitmap bitmap = ImageUtil.toRoundCorner(arg2, 20);
							ImageView imageView = (ImageView)arg0;
							imageView.setBackgroundColor(getResources().getColor(R.color.transparent));
							imageView.setImageBitmap(bitmap);
							
						}
	
						@Override
						public void onLoadFailed(View arg0, String arg1,
								Drawable arg2) {
							
						}
					});
				break;
				// Failure keeps the screen open so the user can retry; the cancelled result
				// reaches the caller only when the activity later finishes, unless a later save
				// sets another result.
				case 1 :
					showToast("保存失败");
					Intent intent = new Intent(UpdateUserInfoActivity.this, UserInfoActivity.class);
					intent.putExtra("flag", isModify);
					UpdateUserInfoActivity.this.setResult(RESULT_CANCELED, intent);
					break;
				// After a confirmed save the edited user replaces the stored profile in both
				// dbUtils and db, application.user is reloaded from dbUtils, and the T_PLAYMATE
				// row keyed by this user id gets the new nickname and head. Each step has its own
				// try, so one failure does not skip the rest.
				case 3:
					showToast("保存成功");
					Intent intent1 = new Intent(UpdateUserInfoActivity.this, UserInfoActivity.class);
					intent1.putExtra("flag", isModify);
					UpdateUserInfoActivity.this.setResult(RESULT_OK,intent1);
					try {
						// Clearing all User rows first means findFirst returns the user just
						// saved.
						dbUtils.deleteAll(User.class);
					} catch (DbException e) {
						e.printStackTrace();
					}
					try {
						dbUtils.save(user);
						application.user = dbUtils.findFirst(User.class);
					} catch (DbException e) {
						e.printStackTrace();
					}
					try {
						db.deleteUser(user.getUserId());
					} catch (Exception e) {
					}

					try {
						db.insertUser(user);
					} catch (Exception e) {
						e.printStackTrace();
					}

					/** 更新playmate数据库 */
					try {
						ContentValues cValues = new ContentValues();
						cValues.put("nickName", user.getNickName());
						cValues.put("head", user.getHead());
						db.updataData("T_PLAYMATE", cValues, "playmateId = ?",new String[] { user.getUserId() });
					} catch (Exception e) {
						e.printStackTrace();
					}

					finish();
					break;
				// Nothing changed, so the screen closes with RESULT_OK without contacting the
				// server.
				case 4:
					Intent intent2 = new Intent(UpdateUserInfoActivity.this, UserInfoActivity.class);
					intent2.putExtra("flag", isModify);
					UpdateUserInfoActivity.this.setResult(RESULT_OK,
							intent2);
					finish();
					break;
				default:
					break;
				}
				removeLoading();
				sendBtn.setEnabled(true);
				super.handleMessage(msg);
			}
		};
		// Edits go into this copy; application.user stays as the baseline that updatauserdate
		// compares against until a save succeeds.
		user = new User();
		copyUser(user, application.user);
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageName", mImageName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	/**
	 * Adds two entries; onContextItemSelected only defers to the superclass, so selecting them
	 * triggers nothing here.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add("拍照");
		menu.add("相册选取");
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Request codes: 0 carries a bitmap in the "data" extra, 1 is the camera photo at mImageName,
	 * and 2, 3, 6, 7 and 8 are text edits started by onClick. Results other than RESULT_OK are
	 * ignored, leaving the views and user unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			//拍照剪切图片
			case 0:
				Bundle extras = data.getExtras();
				if (extras != null) {
					ico = extras.getParcelable("data");
					Drawable drawable = new BitmapDrawable(ico);
					mHead.setImageDrawable(drawable);
					img_update_status = true;
				}
				break;
			//采用原图的形式
			case 1:
				if (hasSdcard()) {
					// The photo is rotated by the degree BitmapUtil reads from the file; only the
					// on-screen copy is scaled to 80 by 80, while ico keeps the rotated bitmap for
					// upload.
					int rotede = BitmapUtil.readPictureDegree(mImageName);
					ico = BitmapUtil.rotaingBitmap(rotede, BitmapUtil.getimage(mImageName));
					mHead.setImageBitmap(ImageUtil.zoomBitmap(ico, 80, 80));
					img_update_status = true;
				}else {
					showToast("未找到存储卡,无法存储照片");
				}
				break;
			case 2:
				// The view is updated first and the user field is read back from it, so an empty
				// returned text leaves both unchanged.
				setText(mNickname, data);
				user.setNickName(mNickname.getText().toString());
				break;
			case 3:
				setText(mSign, data);
				user.setSign(mSign.getText().toString());
				break;
			case 6:
				setText(mWork, data);
				user.setJob(mWork.getText().toString());
				break;
			case 7:
				setText(mFavor, data);
				user.setHobby(mFavor.getText().toString());
				break;
			case 8:
				setText(mAppear, data);
				user.setHaunted(mAppear.getText().toString());
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Copies the "text" extra into tv only when it is non-empty and then marks the profile
	 * modified; an empty string keeps the old value and does not set isModify.
	 */
	private void setText(TextView tv,Intent data){
		Bundle extras = data.getExtras();
		if (extras != null) {
			String text = extras.getString("text");
			if ((text.length())!=0) {
				tv.setText(text);
				isModify =true;
			}
		}
	}
	
	/**
	 * Disabling the send button until the handler runs stops a second request while one is in
	 * flight.
	 */
	private void updatauserdate() {
		showLoading();
		sendBtn.setEnabled(false);
		// Example: if only the age changed from 20 to 25, the body holds id and age "25"; with no
		// change at all, message 4 is posted and no request is made.
		if (!isModify && !img_update_status) {
			handler.sendEmptyMessage(4);
		}else {
			JSONObject paramdata = null;
			try {
				paramdata = new JSONObject();
				// The head image is sent only when a new bitmap was picked, as the string returned
				// by bitmapToBase64.
				if (img_update_status) {
					String img = bitmapToBase64(ico);
					paramdata.put("img", img);
				}
				paramdata.put("id", user.getUserId());
				// String fields are added only when non-null and different from application.user,
				// and age and gender only when they differ, so untouched fields stay out of the
				// request; id is always sent.
				if (user.getSign() != null && !user.getSign().equals(application.user.getSign())) {
					paramdata.put("sign", user.getSign());
				}
				if (user.getAge() != application.user.getAge()) {
					paramdata.put("age",String.valueOf(user.getAge()));
				}
				if (user.getNickName() != null && !user.getNickName().equals(application.user.getNickName())) {
					paramdata.put("nickName",user.getNickName());
				}
				if (user.getGender() != application.user.getGender()) {
					paramdata.put("gender",String.valueOf(user.getGender())); 
				}
				if (user.getJob() !=null && !user.getJob().equals(application.user.getJob())) {
					paramdata.put("job",user.getJob()); 
				}
				if (user.getHobby() != null && !user.getHobby().equals(application.user.getHobby())) {
					paramdata.put("hobby", user.getHobby());
				}
				if (user.getHaunted() != null && !user.getHaunted().equals(application.user.getHaunted())) {
					paramdata.put("haunted", user.getHaunted());
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(1);
				return;
				
			}
			
			RequestParams params = new RequestParams();
			try {
				// The whole JSON is URL-encoded as UTF-8 and posted as a single userJson body
				// field.
				params.addBodyParameter("userJson", URLEncoder.encode(paramdata.toString(),"UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUConfig.BASE_URL + "user/updateProfile.json", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				handler.sendEmptyMessage(1);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Success needs statuscode 200 and data.success equal to the string "true";
				// anything else, including unparsable JSON, posts message 1.
				try {
					JSONObject jsdata = new JSONObject(arg0.result);
					int flag = jsdata.getInt("statuscode");
					if (flag == 200) {
						JSONObject jsonObject = jsdata.getJSONObject("data");
						if (jsonObject.getString("success").equals("true")) {
							// The server-returned imgPath becomes the new head, which message 3
							// then stores locally.
							if (img_update_status) {
								user.setHead(jsonObject.optString("imgPath"));
							}
							handler.sendEmptyMessage(3);
						}else {
							handler.sendEmptyMessage(1);
						}
					}
					else {
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}

			
		});}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, EditTextActivity.class);
		// code stays -1 for unknown views; 4 and 5 mark the dialog cases, which are handled here
		// and never start EditTextActivity.
		int code = -1;
		switch (v.getId()) {
		
		case R.id.signLayout:
			// The current title and shown text are passed so EditTextActivity opens with the old
			// value; its result returns under the same code.
			intent.putExtra("title", mSignTitle.getText());
			intent.putExtra("text", mSign.getText());
			code = 3;
			break;
		case R.id.workLayout:
			intent.putExtra("title", mWorkTitle.getText());
			intent.putExtra("text", mWork.getText());
			code = 6;
			break;
		case R.id.favorLayout:
			intent.putExtra("title", mFavorTitle.getText());
			intent.putExtra("text", mFavor.getText());
			code = 7;
			break;
		case R.id.appearLayout:
			intent.putExtra("title", mAppearTitle.getText());
			intent.putExtra("text", mAppear.getText());
			code = 8;
			break;
		case R.id.nicknameLayout:
			intent.putExtra("title", mNicknameTitle.getText());
			intent.putExtra("text", mNickname.getText());
			code = 2;
			break;
		case R.id.ageLayout:
			code = 5;
			// The dialog item index equals the age, 0 to 119; picking index 25 shows 25岁 and sets
			// age 25, while picking the age already shown changes nothing.
			String[] ages = new String[120];
				for (int i = 0; i < 120; i++) {
					ages[i] = String.valueOf(i);
				}
			new AlertDialog.Builder(this).setTitle("年龄")
			.setSingleChoiceItems(ages, -1, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (!(mAge.getText().toString().equals(String.valueOf(which)+"岁"))) {
						mAge.setText(String.valueOf(which)+"岁");
						user.setAge(which);
						isModify = true;
					}
					dialog.dismiss();
				}
			})
			.show();
			break;
		case R.id.sexLayout:
			code = 4;
			new AlertDialog.Builder(this).setTitle("性别")
			.setSingleChoiceItems(new String[] {"男","女"}, -1, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						if (!mSex.getText().toString().equals("男")) {
							mSex.setText("男");
						}
					}else {
						if (!mSex.getText().toString().equals("女")) {
							mSex.setText("女");
						}
					}
					// which 0 (男) stores gender 1 and which 1 (女) stores gender 0, matching the
					// display rule in message 0. isModify is set even when the same sex is picked
					// again.
					user.setGender((which+1)%2);
					isModify = true;
					dialog.dismiss();
				}
			}).show();
		default:
			break;
		}
		if (code != -1 && code != 4 && code != 5) {
			startActivityForResult(intent, code);
		}
	}
	View.OnClickListener userInfo_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_touXiang:
                    // The pop menu is built once and its three buttons share this listener, so the
                    // btn cases below are reached from inside the menu.
                    if (null == mPopMenu) {
                        mPopMenu = new PopMenu(context, R.layout.choice_image_pop_menu, 0);
                        View view = mPopMenu.getView();
                        view.findViewById(R.id.btn_pic).setOnClickListener(this);
                        view.findViewById(R.id.btn_select).setOnClickListener(this);
                        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
                        mPopMenu.showAtLocationBottom(v);
                    } else {
                        mPopMenu.showAtLocationBottom(v);
                    }
                    break;
                case R.id.btn_pic: //拍照
                	File dir = new File(Constant.CAMERA_PATH);
        			if (!dir.exists()) {
						dir.mkdirs();
					}
        			// Each shot gets a new timestamped file name; the camera writes the full photo
        			// there through EXTRA_OUTPUT, and request 1 reads it back from mImageName.
        			mImageName = Constant.CAMERA_PATH + System.currentTimeMillis() + ".jpg";
        			File f = new File(mImageName);
        			if (f.exists())
        				f.delete();
        			else{
						try {
							f.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
        			}
        			Uri mUri = Uri.fromFile(new File(mImageName));
        			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        			intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        			startActivityForResult(intent, 1);
        			mPopMenu.dismiss();
                    break;
                case R.id.btn_select: //图片
                	doPickPhotoFromGallery(true);
                    mPopMenu.dismiss();
                    break;
                case R.id.btn_cancel: //取消
                    mPopMenu.dismiss();
                    break;
            }
        }
    };
	/**
	 * Copies field by field into dstUser, which init passes as a fresh User, so the edited copy
	 * and application.user stay separate objects.
	 */
	private void copyUser(User dstUser, User srcUser) {
		dstUser.setUserId(srcUser.getUserId());
		dstUser.setUuId(srcUser.getUuId());
		dstUser.setSign(srcUser.getSign());
		dstUser.setAge(srcUser.getAge());
		dstUser.setNickName(srcUser.getNickName());
		dstUser.setGender(srcUser.getGender());
		dstUser.setJob(srcUser.getJob());
		dstUser.setHobby(srcUser.getHobby());
		dstUser.setHead(srcUser.getHead());
		dstUser.setHaunted(srcUser.getHaunted());
	}
}
