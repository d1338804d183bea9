/*
 * Composes a new post with a title, text that may hold inline face images, and one picture from
 * the gallery or camera, then uploads it in a background task. Touches on the two text boxes close
 * the face panel and enable the insert buttons only while the content box is being edited. A
 * picked or captured picture lands in mBitmap with mHaveImg set and a thumbnail shown, and
 * deletePhoto clears both. sendTopic starts a SendTopic task whose listener runs onSendBegin, then
 * onSendSuccess or onSendFailure, which lock and unlock the inputs around a progress dialog.
 */
package com.renlania.weiuu.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.FaceAdapter;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.config.Constant;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.BitmapUtil;
import com.renlania.weiuu.utill.FaceUtil;
import com.renlania.weiuu.utill.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 帖子编辑界面，发表帖子
 * 
 */
public class EditTopicActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.post_title)
	EditText postTitleET;

	@ViewInject(R.id.post_content)
	EditText postContentET;

	@ViewInject(R.id.ll_bt)
	FrameLayout mLayout;

	@ViewInject(R.id.header_send_btn)
	Button sendBtn;

	@ViewInject(R.id.ll_insertpic)
	View flInsertView;

	@ViewInject(R.id.iv_insertpic)
	ImageView insertIV;

	@ViewInject(R.id.iv_del_photo)
	ImageView delPhotoIV;

	@ViewInject(R.id.face_layout)
	View faceView;

	@ViewInject(R.id.ib_insert_face)
	ImageView faceIV; 

	@ViewInject(R.id.ib_insert_library)
	ImageView libraryIV;

	@ViewInject(R.id.ib_insert_camera)
	ImageView cameraIV;

	@ViewInject(R.id.face_grid)
	GridView faceGrid;

	@ViewInject(R.id.add_layout)
	View addView;

	@ViewInject(R.id.del_face_btn)
	ImageButton delFaceBtn;

	/**
	 * True while a picture is attached; together with the content text it decides whether a post
	 * has a body.
	 */
	private boolean mHaveImg;
	/**
	 * Full-size attached picture; it is recycled and cleared when replaced from the gallery,
	 * deleted, or after a successful send.
	 */
	private Bitmap mBitmap;
	private String mId;
	/**
	 * Path of the file the camera app is asked to write; read back in onActivityResult for request
	 * code 1.
	 */
	private String mImageName;
	private ProgressDialog dialog;
	private GenericTask sendTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_topic);
		actionBar.setCustomView(R.layout.edit_send_btn_view);
		actionBar.setDisplayShowCustomEnabled(true);
		ViewUtils.inject(this);
		initUI();
	}

	private void initUI() {
		faceIV.setOnClickListener(this);
		libraryIV.setOnClickListener(this);
		cameraIV.setOnClickListener(this);
		delFaceBtn.setOnClickListener(this);
		delPhotoIV.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		faceGrid.setAdapter(new FaceAdapter(this, FaceUtil.FACEHASHMAP,
				FaceUtil.FACENAME));
		faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Appends the face name as plain text with an ImageSpan over it, so the box shows
				// the picture while getText still yields the name that is sent and that deleteFace
				// looks for.
				String face = FaceUtil.FACENAME[position];
				SpannableString sp = new SpannableString(face);
				Drawable drawable = getResources().getDrawable(
						FaceUtil.FACEHASHMAP.get(FaceUtil.FACENAME[position]));
				if (drawable != null) {
					// Both top and bottom are shifted down by 5 pixels, lowering the picture
					// against the baseline without changing its size.
					drawable.setBounds(0, 5, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight() + 5);
					ImageSpan span = new ImageSpan(drawable,
							ImageSpan.ALIGN_BASELINE);
					sp.setSpan(span, 0, face.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				postContentET.append(sp);
			}
		});
		postContentET.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still handle the touch, so focus and cursor
				// placement work as usual while the panel closes.
				if (mLayout.getVisibility() == View.VISIBLE) {
					mLayout.setVisibility(View.GONE);
					faceView.setVisibility(View.GONE);
				}
				faceIV.setEnabled(true);
				libraryIV.setEnabled(true);
				cameraIV.setEnabled(true);
				return false;
			}
		});
		postTitleET.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mLayout.getVisibility() == View.VISIBLE) {
					mLayout.setVisibility(View.GONE);
					faceView.setVisibility(View.GONE);
				}
				// The title takes plain text only, so the face, gallery and camera buttons are
				// switched off whenever it is touched.
				faceIV.setEnabled(false);
				libraryIV.setEnabled(false);
				cameraIV.setEnabled(false);
				return false;
			}
		});
		// 标题获取焦点，禁用其他控价

		faceIV.setEnabled(false);
		libraryIV.setEnabled(false);
		cameraIV.setEnabled(false);

		// id and title name the base topic the post is added to; mId is sent with the post and
		// stays null if the extra is missing.
		intent = getIntent();
		if (intent != null) {
			mId = intent.getStringExtra("id"); // 基础主题的id
			actionBar.setTitle(intent.getStringExtra("title")); // 基础主题的名字
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			hiddeKey(postTitleET);
			hiddeKey(postContentET);
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_insert_face:
			showFaceView();
			break;
		case R.id.ib_insert_library:
			startPhoto();
			break;
		case R.id.ib_insert_camera:
			startCamera();
			break;
		case R.id.header_send_btn:
			sendTopic();
			break;
		case R.id.iv_del_photo:
			deletePhoto();
			break;
		case R.id.del_face_btn:
			deleteFace();
			break;
		}
	}

	/**
	 * 删除图片
	 */
	private void deletePhoto() {
		flInsertView.setVisibility(View.GONE);
		mHaveImg = false;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}

	}

	private void startPhoto() {
		mLayout.setVisibility(View.GONE);
		faceView.setVisibility(View.GONE);
		doPickPhotoFromGallery(false);
	}

	private void startCamera() {
		mLayout.setVisibility(View.GONE);
		faceView.setVisibility(View.GONE);
		openCamera();
	}

	private void openCamera() {
		File file = new File(Constant.CAMERA_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The name comes from a millisecond timestamp; an existing file of that name is deleted,
		// otherwise an empty file is created, before the camera is told to write there.
		mImageName = Constant.CAMERA_PATH + System.currentTimeMillis() + ".jpg";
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
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(mImageName)));
		// Request code 1 selects the camera branch in onActivityResult; code 0 is handled there as
		// a gallery pick returning a content Uri.
		startActivityForResult(intent, 1);
	}

	/**
	 * 选择表情
	 */
	private void showFaceView() {
		if (mLayout.getVisibility() == View.GONE) {
			hiddeKey(postContentET);
			mLayout.setVisibility(View.VISIBLE);
			faceView.setVisibility(View.VISIBLE);
		} else {
			mLayout.setVisibility(View.GONE);
			faceView.setVisibility(View.GONE);
		}
	}

	private void deleteFace() {
		// Deletes backwards from the cursor: if the text before it ends in a bracketed token
		// starting with "[fac", the whole token goes, otherwise one character does. For "ab[fac1]"
		// with the cursor at 8, i is 2, cs is "[fac1]" and ce is "]", so indices 2 to 8 are
		// removed, leaving "ab". A cursor at 0 or no selection (-1) deletes nothing.
		int selectionPos = postContentET.getSelectionStart();
		if (selectionPos > 0) {
			String body = postContentET.getText().toString();
			if (TextUtils.isEmpty(body)) {
				return;
			}
			String tempStr = body.substring(0, selectionPos);
			int i = tempStr.lastIndexOf("[");
			if (i != -1) {
				String cs = tempStr.substring(i, selectionPos);
				String ce = tempStr.substring(tempStr.length() - 1);
				if (cs.contains("[fac") && ce.equals("]")) {
					postContentET.getEditableText().delete(i, selectionPos);
					return;
				}
			}
			postContentET.getEditableText().delete(tempStr.length() - 1,
					selectionPos);
		}
	}

	/**
	 * 处理相册或相机返回的图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				ContentResolver resolver = getContentResolver();
				Uri originalUri = data.getData(); // 获得图片的uri

				try {
					// The old picture is dropped and the flags reset before loading, so a failed
					// load leaves no picture attached rather than the previous one.
					if (mBitmap != null && !mBitmap.isRecycled()) {
						mBitmap.recycle();
					}
					mBitmap = null;
					mHaveImg = false;
					flInsertView.setVisibility(View.GONE);
					mBitmap = MediaStore.Images.Media.getBitmap(resolver,
							originalUri); // 显得到bitmap图片

					if (mBitmap != null) {
						flInsertView.setVisibility(View.VISIBLE);
						insertIV.setImageBitmap(BitmapUtil.zoomImg(mBitmap, 80,
								80));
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
					flInsertView.setVisibility(View.VISIBLE);
					// The stored rotation of the photo is read from the file and applied so the
					// picture is upright before the 80x80 thumbnail is made.
					int rotede = BitmapUtil.readPictureDegree(mImageName);
					mBitmap = BitmapUtil.rotaingBitmap(rotede,
							BitmapUtil.getimage(mImageName));
					insertIV.setImageBitmap(ImageUtil.zoomBitmap(mBitmap, 80,
							80));
					mHaveImg = true;
				} else {
					showToast("未找到存储卡,无法存储照片");

				}
				break;
			}
		}
	}

	/**
	 * 发表主题
	 */
	private void sendTopic() {
		// A new task is started only when none is running, so repeated taps on send cannot start a
		// second upload while one is in progress.
		if (sendTask == null
				|| sendTask.getStatus() != AsyncTask.Status.RUNNING) {
			sendTask = new SendTopic();
			sendTask.setListener(sendTaskListener);
			sendTask.execute();
		}
	}

	class SendTopic extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult result;
			try {
				String title = postTitleET.getText().toString();
				String content = postContentET.getText().toString();
				// A post needs a non-empty title plus either text or a picture; otherwise the
				// result is NODATA and nothing is sent. Only a 200 status code counts as OK; a
				// null reply, another code or any exception gives FAILED.
				if (!TextUtils.isEmpty(title)
						&& (!TextUtils.isEmpty(content) || mHaveImg)) {
					// bitmap 转换为cmp，然后再转换为base64
					String bit = null;
					if (mBitmap != null) {
						bit = bitmapToBase64(BitmapUtil.comp(mBitmap));
					}
					WeiuuData<?> responseData = WeiUUControler.getInstance(
							application).addForum(mId,
							application.user.getUserId(), title, content, bit);
					if (responseData != null
							&& responseData.getStatuscode() == 200) {
						result = TaskResult.OK;
					} else {
						result = TaskResult.FAILED;
					}
				} else {
					result = TaskResult.NODATA;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

	}

	/**
	 * NODATA also shows the topic_nodata toast; both it and FAILED go through onSendFailure, which
	 * re-enables the inputs so the user can edit and retry.
	 */
	private TaskListener sendTaskListener = new TaskAdapter() {

		@Override
		public String getName() {
			return "sendTopic";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			onSendBegin();
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				onSendSuccess();
			} else if (result == TaskResult.NODATA) {
				onSendFailure();
				Toast.makeText(context, R.string.topic_nodata,
						Toast.LENGTH_SHORT).show();
			} else {
				onSendFailure();
			}
		}
	};

	/**
	 * Inputs and the send button stay disabled until one of the two end handlers runs; the user
	 * may cancel the dialog.
	 */
	private void onSendBegin() {
		disableEntry();
		dialog = ProgressDialog.show(EditTopicActivity.this, "",
				getString(R.string.publish_topic_doing), true);
		if (dialog != null) {
			dialog.setCancelable(true);
		}
	}

	private void onSendSuccess() {
		// Result code 0 goes to the caller before the picture is freed, the keyboard hidden and
		// the screen closed.
		setResult(0);
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		hiddeKey(postContentET);
		hiddeKey(postTitleET);
		if (dialog != null) {
			dialog.dismiss();
		}
		enableEntry();
		finish();
	}

	private void onSendFailure() {
		// dialog is set by onSendBegin, which the listener runs before the task starts, so it is
		// present here.
		dialog.setMessage(getString(R.string.publish_topic_faile));
		dialog.dismiss();
		enableEntry();
	}

	private void enableEntry() {
		postTitleET.setEnabled(true);
		postContentET.setEnabled(true);
		sendBtn.setEnabled(true);
	}

	private void disableEntry() {
		postTitleET.setEnabled(false);
		postContentET.setEnabled(false);
		sendBtn.setEnabled(false);
	}
}
