/*
 * Shows a user's profile from the intent's "userId", first from the local database and then from a
 * request made through UserImpl. Both sources report to one Handler, which redraws the view
 * fields, stores the data, and decides whether the bottom bar and add-friend entry show. That
 * Handler is shared with the add-friend request and with the result of the edit screen. The edit
 * screen is reachable only when viewing one's own profile. A shared click listener opens the
 * avatar viewer, chat, or login, or sends the friend request.
 */
package com.renlania.weiuu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.User;
import com.renlania.weiuu.config.Constant;
import com.renlania.weiuu.interfaces.impl.UserImpl;
import com.renlania.weiuu.utill.ImageUtil;
import com.renlania.weiuu.widget.PopMenu;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class UserInfoActivity extends BaseActivity {

	@ViewInject(R.id.user_touXiang)
	ImageView mHead;
	//昵称
	@ViewInject(R.id.nickname)
	TextView mNickname;
	//年龄
	@ViewInject(R.id.age)
	TextView mAge;
	//ID
	@ViewInject(R.id.uuid)
	TextView mId;
	//个性签名
	@ViewInject(R.id.sign)
	TextView mSign;
	//工作
	@ViewInject(R.id.work)
	TextView mWork;
	//兴趣爱好
	@ViewInject(R.id.favor)
	TextView mFavor;
	//所在地
	@ViewInject(R.id.appear)
	TextView mAppear;
	//发消息
	@ViewInject(R.id.ll_send_msg)
	LinearLayout mSendMsg;
	//添加好友layout
	@ViewInject(R.id.ll_add_friend)
	LinearLayout mAddFriend;
	//个人信息layout
	@ViewInject(R.id.userLayout)
	LinearLayout mUserLayout;
	@ViewInject(R.id.header_title)
	TextView mTitle;
	@ViewInject(R.id.header_send_btn)
	Button sendBtn;
	@ViewInject(R.id.line)
	View mLine;
	@ViewInject(R.id.buttom)
	LinearLayout mBottom;
	
	
	private PopMenu mPopMenu;
	private String mImageName;
	
	/**
	 * Built in init with the base class's httpUtils. Every request it makes reports back through
	 * handler.
	 */
	private UserImpl userImpl;
	private String mUserId;
	/**
	 * Starts as an empty User so the click handlers have an object before data arrives. Each what
	 * 0 or 10 message replaces it with the received user.
	 */
	private User cacheUser;
	/**
	 * Read from the intent's "flag" extra; -1 when absent. A value of 0 hides the bottom bar, and
	 * any other value than -1 hides the edit button.
	 */
	private int bottomFlag = -1;
	private Bitmap ico;
	public static int img_update_status = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		actionBar.setTitle("个人资料");
		actionBar.setCustomView(R.layout.edit_send_btn_view);
		actionBar.setDisplayShowCustomEnabled(true);
		ViewUtils.inject(this);
		init();
	}
	
	private void init() {
		showLoading();
		sendBtn.setText("编辑");
		mTitle.setText("个人资料");
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this, UpdateUserInfoActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		userImpl = UserImpl.getInstance(httpUtils);
		cacheUser = new User();
		// Each branch ends at removeLoading, so any message, including an unlisted what code,
		// clears the spinner.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Refreshes the local copy of this user by deleting and re-inserting it. It then
				// falls through into case 10 so the screen redraws with the same object.
				case 0:
					try {
						db.deleteUser(mUserId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						db.insertUser((User) msg.obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 保存后继续刷新界面
				case 10:
					cacheUser = (User) msg.obj;
					//如果查看自己的信息，更新数据库中的当前用户
					if (application.user != null && mUserId.equals(application.user.getUserId())) {
						try {
							dbUtils.deleteAll(User.class);
						} catch (DbException e) {
							e.printStackTrace();
						}
						try {
							cacheUser.setIsAutoLogin(1);
							dbUtils.save(cacheUser);
							application.user = dbUtils.findFirst(User.class);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
					
					int flag = 0;
					try {
						flag = db.queryIsFriend(mUserId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Bottom bar rules in order: flag 0 hides it, and one's own profile hides it.
					// Otherwise it shows, and if queryIsFriend returns nonzero, say 1, the
					// add-friend entry and its separator are hidden so only "send message"
					// remains.
					if (bottomFlag == 0) {
						mBottom.setVisibility(View.GONE);
					} else if (application.user != null && application.user.getUserId().equals(mUserId)) {
						mBottom.setVisibility(View.GONE);
					} else {
						if (flag == 0) {
							mBottom.setVisibility(View.VISIBLE);
						} else {
							mBottom.setVisibility(View.VISIBLE);
							mAddFriend.setVisibility(View.GONE);
							mLine.setVisibility(View.GONE);
						}
					}
					mNickname.setText(cacheUser.getNickName());
					// For example, age 25 is shown as "25岁".
					mAge.setText(cacheUser.getAge() + "岁");
					int gender = cacheUser.getGender();
					// Gender 0 picks the woman icon and every other value picks the man icon.
					if (gender == 0) {
						//女
						Drawable drawable = getResources().getDrawable(R.drawable.woman_1);
						// setCompoundDrawables draws nothing useful without bounds, so they are
						// set from the drawable's minimum size.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						mAge.setCompoundDrawables(null, null, drawable, null);
					} else {
						//男
						Drawable drawable = getResources().getDrawable(R.drawable.man_1);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						mAge.setCompoundDrawables(null, null, drawable, null);
					}
					mId.setText(cacheUser.getUuId());
					String sign = cacheUser.getSign();
					String job = cacheUser.getJob();
					String hobby = cacheUser.getHobby();
					String address = cacheUser.getHaunted();
					
					String notFill = "未填写";
					
					if (TextUtils.isEmpty(sign)) {
						mSign.setText(notFill);
					} else {
						mSign.setText(sign);
					}
					if (TextUtils.isEmpty(job)) {
						mWork.setText(notFill);
					} else {
						mWork.setText(job);
					}
					if (TextUtils.isEmpty(hobby)) {
						mFavor.setText(notFill);
					} else {
						mFavor.setText(hobby);
					}
					if (TextUtils.isEmpty(address)) {
						mAppear.setText(notFill);
					} else {
						mAppear.setText(address);
					}
					mUserLayout.setVisibility(View.VISIBLE);
					bitmapUtils.display(mHead, cacheUser.getHead(), new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
							
						}
						@Override
						public void onLoadCompleted(View container, String uri,
								Bitmap bitmap, BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							// Rounds the loaded avatar with radius 20 and clears the placeholder
							// background before showing it.
							Bitmap roundBitmap = ImageUtil.toRoundCorner(bitmap, 20);
							ImageView imageView = (ImageView) container;
							imageView.setBackgroundColor(getResources().getColor(R.color.transparent));
							imageView.setImageBitmap(roundBitmap);
						}
					});
					break;
				// Hides the add-friend entry and separator, then records cacheUser as a friend of
				// the logged-in user in the local database.
				case 6:
					mAddFriend.setVisibility(View.GONE);
					mLine.setVisibility(View.GONE);
					try {
						db.insertFriend(application.user.getUserId(), cacheUser);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				removeLoading();
				super.handleMessage(msg);
			}
		};
		intent = getIntent();
		mUserId = intent.getStringExtra("userId");
		bottomFlag = intent.getIntExtra("flag", -1);
		// A locally stored copy is posted as what 10. The handler runs it after init returns, so
		// the screen fills before the network reply arrives.
		try {
			User user = db.queryDataUser(mUserId);
			if (user != null) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = user;
				msg.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The edit button shows only for one's own profile opened without a "flag" extra.
		if (application.user != null && mUserId.equals(application.user.getUserId()) && bottomFlag == -1) {
			sendBtn.setVisibility(View.VISIBLE);
		} else {
			sendBtn.setVisibility(View.GONE);
		}
		getUserInfo(mUserId);
		mHead.setOnClickListener(userInfo_OnClickListener);
		mSendMsg.setOnClickListener(userInfo_OnClickListener);
		mAddFriend.setOnClickListener(userInfo_OnClickListener);
	}
	
	/**
	 * When nobody is logged in, the viewed user's id is passed as both the requester and the
	 * target.
	 */
	private void getUserInfo(String userId) {
		if (application.user == null) {
			userImpl.getUserInfo(userId, userId, handler);
		} else {
			userImpl.getUserInfo(application.user.getUserId(), userId, handler);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (application.user != null && mUserId.equals(application.user.getUserId())) {
		}
		return true;
	}
	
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
	
	/**
	 * One listener serves the avatar, chat, and add-friend views set in init and the photo menu
	 * buttons, told apart by view id. Chat and add-friend send a logged-out user to LoginActivity.
	 */
	View.OnClickListener userInfo_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_touXiang: // 小头像
				intent = new Intent(context, ShowPictureActivity.class);
				// The picture viewer takes an array; here it holds only the current avatar URL.
				intent.putExtra("heads", new String[] { cacheUser.getHead()});
				startActivity(intent);
				break;
			case R.id.ll_send_msg:// 聊天
				if (application.user == null) {
					showToast("请先登录");
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(context, ChatActivity.class);
					intent.putExtra("userId", cacheUser.getUserId());
					intent.putExtra("nickName", cacheUser.getNickName());
					intent.putExtra("head", cacheUser.getHead());
					startActivity(intent);
				}
				break;
			case R.id.ll_add_friend: //添加好友
				if (application.user == null) {
					showToast("请先登录");
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					addFriend(application.user.getUserId(), cacheUser.getUserId());
				}
				break;

			case R.id.btn_pic:// 拍照
				File filedir = new File(Constant.CAMERA_PATH);
				if (!filedir.exists()) {
					filedir.mkdirs();
				}
				// 取系统时间为照片名称
				mImageName = Constant.CAMERA_PATH + new Date() + ".jpg";
				File file = new File(mImageName);
				if (file.exists()) {
					file.delete();
				} else {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(mImageName)));
				startActivityForResult(intent, 1);
				mPopMenu.dismiss();
				break;
			case R.id.btn_select:// 本地选取
				doPickPhotoFromGallery(true);
				mPopMenu.dismiss();
				break;
			case R.id.btn_cancel:// 关闭菜单
				mPopMenu.dismiss();
				break;
			}
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0 (the edit screen) with RESULT_OK is handled. It posts the logged-in user
		// as what 0, so the handler stores it and redraws.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 0:
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = application.user;
				msg.sendToTarget();
				break;
			}
		}
	}
	
	/**
	 * showLoading here is undone by removeLoading when the handler receives the next message.
	 */
	private void addFriend(String uId, String friendId) {
		showLoading();
		userImpl.addFriend(uId, friendId, handler);
	}

}
