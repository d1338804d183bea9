/*
 * Shows the user's current head or background image, chosen by the "opt" intent extra, and lets
 * the user replace it with a camera shot or a gallery pick, then uploads the replacement. The
 * change button opens a pop menu whose buttons start the camera or the gallery, and
 * onActivityResult decodes the returned picture into ico and sets isChange. The submit button
 * shows the loading view, disables itself and runs UpTask, which calls saveHead. saveHead reports
 * through the activity's handler: message 0 for success, 1 for failure and 4 when nothing changed;
 * the handler ends the loading state and re-enables submit for each of these.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.User;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.BitmapUtil;
import com.renlania.weiuu.widget.PopMenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePictureActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set once a new picture has been put into ico; while it is false, saveHead sends no request.
	 */
	private boolean isChange = false;
	private Button mChangeBtn, mSubBtn;
	private ImageView mHead;
	private PopMenu mPopMenu;
	/**
	 * Full path of the file the camera is told to write into; the request code 1 branch of
	 * onActivityResult reads the photo back from this path.
	 */
	private String mImageName;
	/**
	 * The picture to upload; the previous bitmap is recycled before each replacement, so only one
	 * decoded copy is held.
	 */
	private Bitmap ico;
	private GenericTask upTask;
	/**
	 * Either "head" or "bg". It picks which intent extra is displayed, which JSON key carries the
	 * image and which User field takes the returned path. equals is called on it directly, so the
	 * extra must be present.
	 */
	private String opt;
	/**
	 * A separate User that copyUser fills from the application's user, so a successful upload
	 * updates only this copy.
	 */
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_picture);
		mHead = (ImageView) findViewById(R.id.chead);
		mChangeBtn = (Button) findViewById(R.id.changeBtn);
		mSubBtn = (Button) findViewById(R.id.subBtn);
		mChangeBtn.setOnClickListener(this);
		mSubBtn.setOnClickListener(this);
		init();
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

	@SuppressWarnings("deprecation")
	private void init() {
		actionBar.setTitle("我的头像");
		opt = getIntent().getStringExtra("opt");
		String img = null;
		if(opt.equals("bg"))
			img = getIntent().getStringExtra("bg");
		else if(opt.equals("head")) 
			img = getIntent().getStringExtra("head");
		bitmapUtils.display(mHead, img,
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container,
							String uri, Bitmap bitmap,
							BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						ImageView view = (ImageView) container;
						view.setBackgroundColor(getResources().getColor(
								R.color.transparent));
						view.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
						ImageView view = (ImageView) container;
						view.setBackgroundColor(getResources().getColor(
								R.color.transparent));
						// For a background image, a failed load leaves the view's current content;
						// only the head view gets the fallback drawable.
						if (opt.equals("head"))
							view.setImageDrawable(drawable);
					}
				});
		// Built in init with the no-argument constructor, so it is bound to the looper of the
		// thread running onCreate, the main thread. Only message 1 shows a toast; every message
		// then removes the loading view and re-enables submit, undoing the subBtn click.
		handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					showToast("保存失败！");
					break;
				default:
					break;
				}
				removeLoading();
				mSubBtn.setEnabled(true);
			}

		};
		user = new User();
		copyUser(user, application.getUser_2());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.changeBtn:
			// The pop menu and its three button listeners are created once; later clicks reuse the
			// same menu.
			if (mPopMenu == null) {
				mPopMenu = new PopMenu(context, R.layout.choice_image_pop_menu,
						0);
				View popView = mPopMenu.getView();
				popView.findViewById(R.id.btn_pic).setOnClickListener(this);
				popView.findViewById(R.id.btn_select).setOnClickListener(this);
				popView.findViewById(R.id.btn_cancel).setOnClickListener(this);
				mPopMenu.showAtLocationBottom(view);
			} else
				mPopMenu.showAtLocationBottom(view);
			break;
		case R.id.subBtn:
			showLoading();
			mSubBtn.setEnabled(false);
			upTask = new UpTask();
			upTask.execute();
			break;
		case R.id.btn_pic:
			File file = new File(WeiUUConfig.CAMERA_PATH);
			if (!file.exists())
				file.mkdirs();
			// Each capture gets a fresh name built from the current time in milliseconds, so an
			// earlier photo is not overwritten.
			mImageName = WeiUUConfig.CAMERA_PATH + System.currentTimeMillis()
					+ ".jpg";
			File newfile = new File(mImageName);
			if (newfile.exists())
				newfile.delete();
			else
				try {
					newfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			// The camera writes the full-size image to mImageName, and request code 1 sends the
			// result to the camera branch of onActivityResult.
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(mImageName)));
			startActivityForResult(intent, 1);
			mPopMenu.dismiss();
			break;
		case R.id.btn_select:
			doPickPhotoFromGallery(false);
			mPopMenu.dismiss();
			break;
		case R.id.btn_cancel:
			mPopMenu.dismiss();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result leaves ico and isChange as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Gallery branch: the whole image behind the returned URI is decoded; a null
				// bitmap or a read error keeps the previous picture.
				Uri originalUri = data.getData();
				try {
					Bitmap picked = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), originalUri);
					if (picked != null) {
						if (ico != null && !ico.isRecycled())
							ico.recycle();
						ico = picked;
						mHead.setImageBitmap(ico);
						isChange = true;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				if (hasSdcard()) {
					if (ico != null && !ico.isRecycled())
						ico.recycle();
					// The camera photo is decoded from the file and turned by the angle that
					// readPictureDegree reads from that same file.
					int rotede = BitmapUtil.readPictureDegree(mImageName);
					ico = BitmapUtil.rotaingBitmap(rotede,
							BitmapUtil
									.getimage(mImageName));
					mHead.setImageBitmap(ico);
				} else
					showToast("未找到存储卡,无法存储照片");
				isChange = true;
				break;
			default:
				break;
			}
		}
	}

	private void saveHead() {
		// Message 4 reaches only the handler's default branch, which clears the loading view and
		// re-enables submit.
		if (!isChange)
			handler.sendEmptyMessage(4);
		else {
			JSONObject paramdata = null;
			try {
				paramdata = new JSONObject();
				// ico is compressed by BitmapUtil.comp and then Base64-encoded; any exception in
				// this block sends message 1 and returns before a request is made.
				String baseString = bitmapToBase64(BitmapUtil.comp(ico));
				if(opt.equals("head"))
					paramdata.put("img", baseString);
				else if(opt.equals("bg"))
					paramdata.put("backGroundImg", baseString);
				paramdata.put("id", user.getUserId());
			} catch (Exception e) {
				handler.sendEmptyMessage(1);
				return;
			}

			RequestParams params = new RequestParams();

			try {
				// The JSON text is URL-encoded as UTF-8 and sent as the form field userJson.
				params.addBodyParameter("userJson",
						URLEncoder.encode(paramdata.toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			WeiUUControler.getInstance(application);
			// The POST is asynchronous: its callbacks report the result, not this method, and a
			// transport failure sends message 1.
			httpUtils.send(
					HttpRequest.HttpMethod.POST,
					WeiUUControler.BASE_URL
							+ "user/updateProfile.json", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								JSONObject temp = new JSONObject(
										arg0.result);
								int flag = temp.getInt("statuscode");
								// Success needs both statuscode 200 and data.success equal to the
								// string "true". Any other statuscode is treated as a failure.
								if (flag == 200) {

									JSONObject object = temp.getJSONObject("data");
									if (object.getString("success").equals("true")) {
										// The server's imgPath is stored on the local user copy,
										// under head or bg to match opt.
										if (opt.equals("head"))
											user.setHead(object.optString("imgPath"));
										else
											user.setBg(object.optString("imgPath"));
										handler.sendEmptyMessage(0);
									} else {
										handler.sendEmptyMessage(1);
									}
								} else {
									handler.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								handler.sendEmptyMessage(1);
								e.printStackTrace();
							}
						}

					});
		}
	}

	/**
	 * Runs saveHead from the task's background method. OK only means that saveHead returned
	 * without throwing; the upload outcome reaches the screen through the handler.
	 */
	class UpTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				saveHead();
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}

	/**
	 * Copies ten profile fields, one by one, from user2 into user1; any field not listed keeps its
	 * value in user1.
	 */
	private void copyUser(User user1, User user2) {
		user1.setUserId(user2.getUserId());
		user1.setUuId(user2.getUuId());
		user1.setSign(user2.getSign());
		user1.setAge(user2.getAge());
		user1.setNickName(user2.getNickName());
		user1.setGender(user2.getGender());
		user1.setJob(user2.getJob());
		user1.setHobby(user2.getHobby());
		user1.setHead(user2.getHead());
		user1.setHaunted(user2.getHaunted());
	}

}
