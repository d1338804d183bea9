/*
 * Provides a shared reply bar for activities that show a pull-to-refresh list: a text box, an
 * emoji grid, an add-actions panel and a picture preview, plus a background send. Subclasses
 * supply the layout id, the list and the hook that runs after a successful reply. Every click goes
 * through MyOnClickListener. Pictures from the gallery (request 0) or the camera (request 1)
 * arrive in onActivityResult and are stored in mBitmap and mHaveImg, which publishTopic and
 * SendTask read when sending. The three panels share the mLayout container, and opening one hides
 * the other two.
 */
package com.renlania.weiuu.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.config.Constant;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.BitmapUtil;
import com.renlania.weiuu.utill.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

abstract class ReplyBaseActivity extends BaseActivity {

	// 回复控件
	@ViewInject(R.id.ll_bt)
	FrameLayout mLayout;
	@ViewInject(R.id.rl_bt)
	RelativeLayout mLayout2;
	@ViewInject(R.id.et_content)
	EditText mContent;
	@ViewInject(R.id.btn_add)
	Button mAdd;
	@ViewInject(R.id.btn_publish)
	TextView mPublish;

	@ViewInject(R.id.add_layout)
	View addView;
	@ViewInject(R.id.face_layout)
	View faceView;
	@ViewInject(R.id.ll_insertpic)
	View insertpicView;

	@ViewInject(R.id.replay_add_face_ll)
	View replayAddFaceView;
	@ViewInject(R.id.replay_add_photo_ll)
	View replayAddPhotoView;
	@ViewInject(R.id.replay_add_camera_ll)
	View replayAddCameraView;

	@ViewInject(R.id.face_grid)
	GridView faceGrid;
	@ViewInject(R.id.del_face_btn)
	ImageButton delFaceBtn;
	@ViewInject(R.id.iv_hasimg)
	ImageView hasImgIV;
	@ViewInject(R.id.iv_insertpic)
	ImageView insertIV;
	@ViewInject(R.id.iv_del_photo)
	ImageView delPhotoIV;

	/**
	 * True once a picture is loaded and false after deleting it or a successful send; it lets
	 * publishTopic accept a reply whose text is empty.
	 */
	private boolean mHaveImg;
	/**
	 * The full-size picture to upload; it is recycled and nulled when deleted, replaced from the
	 * gallery, or after a successful send.
	 */
	private Bitmap mBitmap;
	private String mId;
	/**
	 * Path of the camera output file, set in openCamera and read back in onActivityResult for
	 * request 1.
	 */
	private String mImageName;

	/**
	 * Kept so that a tap while a send is still running is ignored instead of starting a second
	 * upload.
	 */
	private GenericTask sendTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, because injection looks up the
		// @ViewInject ids in it; initUI then relies on those fields being filled.
		setContentView(getLayoutId());
		ViewUtils.inject(this); // 注入view和事件
		initUI();
		initData();
	}
	
	abstract int getLayoutId();
	
	private void initData() {
	}
	
	/**
	 * 初始化界面UI
	 */
	private void initUI() {
		// Each view gets its own listener instance, but all of them dispatch on the view id in
		// MyOnClickListener.
		delPhotoIV.setOnClickListener(new MyOnClickListener());
		replayAddFaceView.setOnClickListener(new MyOnClickListener());
		delFaceBtn.setOnClickListener(new MyOnClickListener());
		replayAddCameraView.setOnClickListener(new MyOnClickListener());
		replayAddPhotoView.setOnClickListener(new MyOnClickListener());
		mAdd.setOnClickListener(new MyOnClickListener());
		mPublish.setOnClickListener(new MyOnClickListener());
		mContent.setOnClickListener(new MyOnClickListener());
	}

	/**
	 * Toggles the panel: if the add panel is hidden it hides the emoji and picture panels and
	 * shows the container with the add panel; otherwise it hides both.
	 */
	protected void showAddView() { // 显示隐藏添加按钮
		hiddeKey(mContent);
		if (addView.getVisibility() == View.GONE) {
			faceView.setVisibility(View.GONE);
			insertpicView.setVisibility(View.GONE);
			mLayout.setVisibility(View.VISIBLE);
			addView.setVisibility(View.VISIBLE);
		} else {
			mLayout.setVisibility(View.GONE);
			addView.setVisibility(View.GONE);
		}
	}

	private void showFaceView() { // 显示隐藏表情
		hiddeKey(mContent);
		if (faceView.getVisibility() == View.GONE) {
			addView.setVisibility(View.GONE);
			insertpicView.setVisibility(View.GONE);
			mLayout.setVisibility(View.VISIBLE);
			faceView.setVisibility(View.VISIBLE);
		} else {
			mLayout.setVisibility(View.GONE);
			faceView.setVisibility(View.GONE);
		}
	}

	/**
	 * Deletes before the cursor: with "hi[face3]" and the cursor at 9, the last "[" is at 2,
	 * "[face3]" contains "[fac" and ends in "]", so 2..9 goes in one step; with "abc" and the
	 * cursor at 3, only "c" is removed. At cursor 0 nothing happens.
	 */
	private void deleteFace() {
		int selectionStart = mContent.getSelectionStart();
		if (selectionStart > 0) {
			String body = mContent.getText().toString();
			if (!TextUtils.isEmpty(body)) {
				String tempStr = body.substring(0, selectionStart);
				int i = tempStr.lastIndexOf("[");
				if (i != -1) {
					String cs = tempStr.substring(i, selectionStart);
					String ce = tempStr.substring(tempStr.length() - 1);
					if (cs.contains("[fac") && ce.equals("]")) {
						mContent.getEditableText().delete(i, selectionStart);
						return;
					}
				}
				mContent.getEditableText().delete(tempStr.length() - 1, selectionStart);
			}
		}
	}

	/**
	 * Rejects only when the trimmed text is empty and no picture is attached, so a picture alone
	 * can be sent.
	 */
	private void publishTopic() { // 发表回复
		final String content = mContent.getText().toString().trim();
		if (TextUtils.isEmpty(content) && !mHaveImg) {
			showToast("回复内容为空！");
		} else {
			if (sendTask == null
					|| sendTask.getStatus() != AsyncTask.Status.RUNNING) {
				sendTask = new SendTask();
				sendTask.setListener(sendTaskListener);
				TaskParams taskParams = new TaskParams();
				taskParams.put("mId", mId);
				// The user is non-null here because the publish click sends anonymous users to
				// login instead.
				taskParams.put("mUserId", application.user.getUserId());
				taskParams.put("content", content);
				sendTask.execute(taskParams);
			}
		}
	}

	/**
	 * Runs the upload off the UI thread; the loading view shown here is removed by
	 * sendTaskListener.
	 */
	class SendTask extends GenericTask {

		@Override
		protected void onPreExecute() {
			showLoading();
		}
		
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult result = null;
			try {
				String mId;
				String mUserId;
				String content;
				String bit = null;

				mId = params[0].getString("mId");
				mUserId = params[0].getString("mUserId");
				content = params[0].getString("content");
				// The picture is compressed by BitmapUtil.comp and Base64-encoded; for a text-only
				// reply bit stays null.
				if (mBitmap != null) {
					bit = bitmapToBase64(BitmapUtil.comp(mBitmap));
				}
				String ret = WeiUUControler.getInstance(application).publishTopic(mId, mUserId, content, bit);
				// Only status 200 counts as OK; a parse error or a missing "status" key falls into
				// the catch and yields FAILED.
				JSONObject json = new JSONObject(ret);
				
				if (json.getInt("status") == 200) {
					result = TaskResult.OK;
				} else {
					result = TaskResult.FAILED;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}
	}
	
	/**
	 * On either outcome it ends the list refresh, removes the loading view and hides the panel.
	 * Only on success are the text and picture cleared and replySuccess called, so a failed reply
	 * keeps its input for another try.
	 */
	private TaskListener sendTaskListener = new TaskAdapter() {

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			getPullToRefreshListView().onRefreshComplete();
			
			removeLoading();
			mLayout.setVisibility(View.GONE);
			if (TaskResult.OK == result) {
				hiddeKey(mContent);
				hasImgIV.setVisibility(View.GONE);
				mHaveImg = false;
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle(); // 回收图片所占的内存
					mBitmap = null;
				}
				mContent.setText(""); // 成功后清除数据
				showToast("回复成功");
				replySuccess();
			} else {
				showToast("回复失败");
			}
		}

		@Override
		public String getName() {
			return "sendTask";
		}
		
	};
	
	/**
	 * 回复成功后刷新的操作
	 */
	abstract void replySuccess();
	
	abstract PullToRefreshListView getPullToRefreshListView();
	
	/**
	 * Calls showAddView while the add panel is hidden, which switches the bottom area from the
	 * picture preview back to the add panel.
	 */
	private void deletePhoto() { // 删除图片
		hasImgIV.setVisibility(View.GONE);
		showAddView();
		mHaveImg = false;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle(); // 回收图片所占的内存
			mBitmap = null;
		}
	}

	/**
	 * When a picture is already attached (hasImgIV visible), the tap only toggles its preview
	 * rather than picking another.
	 */
	private void startPhoto() { // 从相册中添加图片
		if (hasImgIV.getVisibility() == View.VISIBLE) {
			showInsertImgView();
		} else {
			doPickPhotoFromGallery(false);
		}
	}

	private void startCamera() { // 利用相机添加图片
		if (hasImgIV.getVisibility() == View.VISIBLE) {
			showInsertImgView();
		} else {
			openCamera();
		}
	}

	/**
	 * Builds a timestamped jpg path under Constant.CAMERA_PATH and passes it as EXTRA_OUTPUT, so
	 * the camera writes to that file; the result returns with request code 1.
	 */
	private void openCamera() {
		File dir = new File(Constant.CAMERA_PATH); // 照片存放目录
		if (!dir.exists()) { // 如果目录不存在
			dir.mkdirs(); // 创建照片的存储目录
		}
		mImageName = Constant.CAMERA_PATH + System.currentTimeMillis() + ".jpg"; // 定义图片名称
		File file = new File(mImageName);
		if (file.exists()) { // 如果文件存在
			file.delete();
		} else {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImageName)));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void doPickPhotoFromGallery(boolean isCut) { // 调用手机相册
		try {
			final Intent intent = getPhotoPickIntent(isCut);
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * With isCut false this asks for any image; with true it adds crop extras requesting a square
	 * 320x320 JPEG returned in the result data.
	 */
	private Intent getPhotoPickIntent(boolean isCut) { // 创建用户从照片视图选择动作的意图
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
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 获取图片
		// Cancelled or failed results are ignored, which leaves any current picture in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData(); // 获得图片的uri
				try {
					// The previous picture is recycled before the new one loads, to free its
					// memory.
					if (mBitmap != null && !mBitmap.isRecycled()) { // 判断如果图片存在
						mBitmap.recycle(); // 回收图片所占的内存
						mBitmap = null;
						mHaveImg = false;
					}
					mBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
					if (mBitmap != null) {
						showInsertImgView();
						// Only the preview is scaled to 320x320; mBitmap keeps the full picture
						// for SendTask.
						insertIV.setImageBitmap(BitmapUtil.zoomImg(mBitmap, 320, 320));
						mHaveImg = true;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				if (hasSdcard()) {
					showInsertImgView();
					// The camera file is decoded and then rotated by the angle
					// BitmapUtil.readPictureDegree reads from the same path.
					int degree = BitmapUtil.readPictureDegree(mImageName);
					mBitmap = BitmapUtil.rotaingBitmap(degree, BitmapUtil.getimage(mImageName));
					insertIV.setImageBitmap(ImageUtil.zoomBitmap(mBitmap, 320, 320));
					mHaveImg = true;
				} else {
					showToast("未找到存储卡,无法存储照片");
				}
				break;
			}
		}
	}

	/**
	 * Toggles the picture panel and the hasImgIV marker together; startPhoto and startCamera test
	 * that marker to decide whether a picture is attached.
	 */
	private void showInsertImgView() { // 显示或隐藏待插入图片
		hiddeKey(mContent);
		if (insertpicView.getVisibility() == View.GONE) {
			faceView.setVisibility(View.GONE);
			addView.setVisibility(View.GONE);
			mLayout.setVisibility(View.VISIBLE);
			insertpicView.setVisibility(View.VISIBLE);
			hasImgIV.setVisibility(View.VISIBLE);
		} else {
			mLayout.setVisibility(View.GONE);
			insertpicView.setVisibility(View.GONE);
			hasImgIV.setVisibility(View.GONE);
		}
	}

	class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the text field collapses whichever panel is open.
			case R.id.et_content: // 文本框
				mLayout.setVisibility(View.GONE);
				break;
			case R.id.btn_add: // 显示添加按钮
				showAddView();
				break;
			case R.id.iv_del_photo: // 删除待插入图片
				deletePhoto();
				break;
			case R.id.btn_publish:// 发表回复
				hiddeKey(mContent);
				// With no logged-in user the tap opens LoginActivity, and nothing is sent.
				if (application.user == null) {
					showToast("请先登录");
					intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				} else {
					publishTopic();
				}
				break;
			case R.id.replay_add_face_ll: // 显示表情
				showFaceView();
				break;
			case R.id.replay_add_photo_ll: // 从相册添加图片
				startPhoto();
				break;
			case R.id.replay_add_camera_ll: // 用相机添加图片
				startCamera();
				break;
			case R.id.del_face_btn: // 删除表情
				deleteFace();
				break;
			}
		}

	}


}
