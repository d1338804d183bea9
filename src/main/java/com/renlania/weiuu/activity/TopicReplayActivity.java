/*
 * Shows the replies to one topic and lets the user post a reply made of text, face images and one
 * picture from the gallery or camera. onCreate wires the views and listeners in init, then
 * initData binds a ReplyTopicAdapter to a database cursor of cached replies and calls refresh for
 * page 1. ReplyTopicTask fetches a page through WeiUUControler and writes it into the database,
 * and its listener asks the adapter to reload. SendTask posts the text and the bitmap held in
 * mBitmap, and on success reloads page 1. EventBus is registered in onCreate and unregistered in
 * onDestroy, and onEvent reacts to ReplayLandlordMessage posts.
 */
package com.renlania.weiuu.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.view.MenuItemCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ImageSpan;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.FaceAdapter;
import com.renlania.weiuu.adapter.ReplyTopicAdapter;
import com.renlania.weiuu.bean.Replay;
import com.renlania.weiuu.bean.Replys;
import com.renlania.weiuu.bean.message.ReplayLandlordMessage;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class TopicReplayActivity extends BaseActivity implements OnRefreshListener<ListView>, OnClickListener,
		OnScrollListener, OnItemClickListener {

	/**
	 * Footer shown under the list after a page load fails; init inflates it with the "no more
	 * replies" text.
	 */
	private View footView;

	/**
	 * Picture attached to the reply: onActivityResult sets it, SendTask compresses and encodes it,
	 * and deletePhoto or a successful send recycles it.
	 */
	private Bitmap mBitmap;// 要上出的bitmap

	/**
	 * Full path of the camera output file, built in openCamera and decoded again in
	 * onActivityResult for request code 1.
	 */
	private String mImageName;

	/**
	 * True while a picture is attached, so publishTopic accepts a reply whose text is empty.
	 */
	private boolean mHaveImg;

	@ViewInject(R.id.lv_replay)
	PullToRefreshListView mListView;

	@ViewInject(R.id.iv_hasimg)
	ImageView hasImgIV;

	@ViewInject(R.id.ll_bt)
	FrameLayout mLayout;

	private ProgressBar progressBar;

	private ReplyTopicAdapter mReplyTopicAdapter;

	@ViewInject(R.id.tv_title)
	TextView mTitle;
	@ViewInject(R.id.face_grid)
	GridView faceGrid;
	private TextView titleTextView;// 加载更多的
	/**
	 * mCurrentPage is the page last requested, starting at 1; mPageCount is written by
	 * ReplyTopicTask from the server reply and decides whether pulling from the end is allowed.
	 */
	private int mCurrentPage = 1, mPageCount;
	/**
	 * List height seen on the last pre-draw pass, used to spot size changes.
	 */
	private int mListViewLastSize = 0;

	@ViewInject(R.id.add_layout)
	View addView;

	@ViewInject(R.id.face_layout)
	View faceView;
	@ViewInject(R.id.ll_insertpic)
	View insertpicView;

	@ViewInject(R.id.rl_bt)
	RelativeLayout mLayout2;

	@ViewInject(R.id.iv_insertpic)
	ImageView insertIV;

	@ViewInject(R.id.replay_add_face_ll)
	View replayAddFaceView;
	@ViewInject(R.id.replay_add_photo_ll)
	View replayAddPhotoView;
	@ViewInject(R.id.replay_add_camera_ll)
	View replayAddCameraView;

	@ViewInject(R.id.del_face_btn)
	ImageButton delFaceBtn;
	@ViewInject(R.id.btn_add)
	Button mAdd;
	@ViewInject(R.id.iv_del_photo)
	ImageView delPhotoIV;
	@ViewInject(R.id.btn_publish)
	TextView mPublish;

	@ViewInject(R.id.et_content)
	EditText mContent;

	private String mId;

	/**
	 * Each task is replaced only when the previous one is not running, so at most one load and one
	 * send run at a time.
	 */
	private GenericTask replyTopicTask, sendTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replay);
		ViewUtils.inject(this); // 注入view和事件
		EventBus.getDefault().register(this);
		init();
		initData();
	}

	private void init() {
		delPhotoIV.setOnClickListener(this);
		replayAddFaceView.setOnClickListener(this);
		delFaceBtn.setOnClickListener(this);
		replayAddCameraView.setOnClickListener(this);
		replayAddPhotoView.setOnClickListener(this);

		mAdd.setOnClickListener(this);
		mPublish.setOnClickListener(this);
		mContent.setOnClickListener(this);

		mListView.setMode(Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(this);
		mListView.setOnScrollListener(this);
		mListView.setOnItemClickListener(this);
		footView = LayoutInflater.from(context).inflate(R.layout.list_foot_view, null);
		titleTextView = (TextView) footView.findViewById(R.id.tv_title);
		progressBar = (ProgressBar) footView.findViewById(R.id.pb);
		titleTextView.setText("已无更多回复");

		// Whatever the message code, the handler stops the refresh animation and removes the
		// loading indicator after showing its toast.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					showToast("加载数据失败");
					break;
				case 2:
					mContent.setText("");
					showToast("回复成功");
					break;
				case 3:
					showToast("回复失败");
					break;

				default:
					break;
				}
				mListView.onRefreshComplete();
				removeLoading();
				super.handleMessage(msg);
			}
		};

		// The extras read are "id" for the topic, "title2" for the header text and "title" for the
		// action bar.
		intent = getIntent();
		if (intent != null) {
			mId = intent.getStringExtra("id");

			mTitle.setText(intent.getStringExtra("title2"));
		}
		actionBar.setTitle(intent.getStringExtra("title"));

		// The grid's positions follow FaceUtil.FACENAME, so a clicked position indexes that array
		// directly.
		faceGrid.setAdapter(new FaceAdapter(this, FaceUtil.FACEHASHMAP, FaceUtil.FACENAME));
		faceGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String face = FaceUtil.FACENAME[position];
				SpannableString sp = new SpannableString(face);

				Drawable drawable = getResources().getDrawable(
						FaceUtil.FACEHASHMAP.get(FaceUtil.FACENAME[position]));
				if (drawable != null) {
					// Bounds keep the drawable's own size but move it 5 pixels down, so the image
					// sits lower against the baseline.
					drawable.setBounds(0, 5, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 5);
					ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
					// The span covers the whole face name, so the EditText still holds the name as
					// text; deleteFace and the upload rely on that text, not on the image.
					sp.setSpan(span, 0, face.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				mContent.append(sp);

			}
		});

		// Whenever the list's measured height differs from the last seen height, the list is
		// scrolled to its last item; posting the call runs it after the current layout pass.
		ViewTreeObserver vto = mListView.getT().getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// 获取ListView可视区域的高度
				if (mListViewLastSize != mListView.getT().getHeight()) {
					mListViewLastSize = mListView.getT().getHeight();
					mListView.getT().post(new Runnable() {
						@Override
						public void run() {
							if (mReplyTopicAdapter != null) {
								mListView.getT().setSelection(mReplyTopicAdapter.getCount());
							}
						}
					});
				}
				// Returning true lets the pending draw go ahead.
				return true;
			}
		});
		mContent.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the input hides the panel container and the add panel; returning false
				// leaves the touch to the EditText for focus and cursor placement.
				mLayout.setVisibility(View.GONE);
				addView.setVisibility(View.GONE);
				return false;
			}
		});
	}

	private void initData() {
		// The cursor shows cached replies at once, before the network load; startManagingCursor
		// ties the cursor's lifecycle to this activity.
		Cursor c = application.db.getReplyListFromDB(mId);
		startManagingCursor(c);
		mReplyTopicAdapter = new ReplyTopicAdapter(this, c, bitmapUtils);
		mListView.setAdapter(mReplyTopicAdapter);

		refresh(mCurrentPage);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		// Items are added without ids, and onContextItemSelected only defers to the superclass.
		menu.add("复制");
		menu.add("分享");
		menu.add("收藏");
		menu.add("举报");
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

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SubMenu subMenu = menu.addSubMenu("更多").setIcon(R.drawable.abs__ic_more);
		subMenu.add("楼主");
		subMenu.add("收藏").setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return false;
			}
		});
		subMenu.add("倒序查看");

		// The "更多" submenu is always shown as an action button rather than moved into the
		// overflow.
		MenuItemCompat.setShowAsAction(subMenu.getItem(), MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	// #################################################################################################
	// 刷新
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The pull header's "last updated" label is set to the current date and time.
		String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pulling from the top resets to page 1. Pulling from the bottom advances the page only
		// when no load is running; otherwise refresh would drop the request while the counter had
		// already moved on.
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
			mCurrentPage = 1;
		} else if (replyTopicTask == null || replyTopicTask.getStatus() != Status.RUNNING) {
			mCurrentPage++;
		}
		refresh(mCurrentPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_content:
			mLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_add:
			showAddView();
			break;
		case R.id.iv_del_photo:
			deletePhoto();
			break;
		// Posting needs a logged-in user; without one the login screen is opened instead.
		case R.id.btn_publish:
			hiddeKey(mContent);
			if (application.user == null) {
				showToast("请先登录");
				intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			} else {
				publishTopic();
			}
			break;
		case R.id.replay_add_face_ll:
			showFaceView();
			break;
		case R.id.replay_add_photo_ll:
			startPhoto();
			break;
		case R.id.replay_add_camera_ll:
			startCamera();
			break;
		case R.id.del_face_btn:
			deleteFace();
			break;

		default:
			break;
		}
	}

	private void deletePhoto() {
		// Hides the attached-picture indicator and toggles the add panel, then drops the bitmap so
		// SendTask no longer uploads it.
		hasImgIV.setVisibility(View.GONE);
		showAddView();
		mHaveImg = false;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	private void startPhoto() {
		// With a picture already attached, the preview panel is toggled instead of picking a new
		// one.
		if (hasImgIV.getVisibility() == View.VISIBLE) {
			showInsertImgView();
		} else {
			doPickPhotoFromGallery(false);
		}
	}

	private void startCamera() {
		if (hasImgIV.getVisibility() == View.VISIBLE) {
			showInsertImgView();
		} else {
			openCamera();
		}
	}

	private void showAddView() {
		// The add, face and preview panels share the mLayout container. Opening one hides the
		// other two and shows the container; clicking again while it is open hides both it and the
		// container.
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

	private void showInsertImgView() {
		hiddeKey(mContent);
		if (insertpicView.getVisibility() == View.GONE) {
			faceView.setVisibility(View.GONE);
			addView.setVisibility(View.GONE);
			mLayout.setVisibility(View.VISIBLE);
			insertpicView.setVisibility(View.VISIBLE);
			// The attached-picture indicator is shown and hidden together with the preview panel.
			hasImgIV.setVisibility(View.VISIBLE);
		} else {
			mLayout.setVisibility(View.GONE);
			insertpicView.setVisibility(View.GONE);
			hasImgIV.setVisibility(View.GONE);
		}
	}

	private void showFaceView() {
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

	private void deleteFace() {
		// Deletes either the single character before the cursor or a whole face name that ends
		// there. With "ab[face]" and the cursor at 8: tempStr is "ab[face]", i is 2, cs is
		// "[face]" and ce is "]", so 2..8 is removed, leaving "ab". With "abc" and the cursor at
		// 3, no "[" is found and only 2..3 is removed. A cursor at 0 deletes nothing.
		int selectionStart = mContent.getSelectionStart();// 获取光标的位置
		if (selectionStart > 0) {
			String body = mContent.getText().toString();// 获取editText 内容
			if (!TextUtils.isEmpty(body)) {
				String tempStr = body.substring(0, selectionStart);// 截取从开始到光标位置
				int i = tempStr.lastIndexOf("[");// 判断是否是一个表情
				if (i != -1) {
					String cs = tempStr.substring(i, selectionStart);
					String ce = tempStr.substring(tempStr.length() - 1);
					if (cs.contains("[fac") && ce.equals("]")) {  
						mContent.getEditableText().delete(i,selectionStart);// 删除多个
						return;
					}
				}
				mContent.getEditableText().delete(tempStr.length() - 1, selectionStart); // 开始索引，结束索引
			}
		}
	}

	private void publishTopic() {
		String content = mContent.getText().toString().trim();
		// The text is trimmed first, so a reply of only spaces counts as empty unless a picture is
		// attached.
		if (TextUtils.isEmpty(content) && !mHaveImg) {
			showToast("回复内容为空！");
		} else {
			if (sendTask == null || sendTask.getStatus() != Status.RUNNING) {
				sendTask = new SendTask();
				sendTask.setListener(sendTaskListener);
				TaskParams taskParams = new TaskParams();
				// The picture is not put into the params; SendTask reads mBitmap from the activity
				// when it runs.
				taskParams.put("mId", mId);
				taskParams.put("mUserId", application.user.getUserId());
				taskParams.put("content", content);
				sendTask.execute(taskParams);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// When the user starts dragging the list, the keyboard and the panel container are hidden.
		case SCROLL_STATE_TOUCH_SCROLL:
			hiddeKey(mContent);
			mLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	// 打开相机
	private void openCamera() {
		File file = new File(Constant.CAMERA_PATH);
		if (!file.exists()) {
			// The directory is created if missing. The name uses the current time in milliseconds,
			// and the file is deleted if it already exists or created empty otherwise, before the
			// capture app writes to it through EXTRA_OUTPUT.
			file.mkdirs();
		}
		// 保存的图片名称
		mImageName = Constant.CAMERA_PATH + System.currentTimeMillis() + ".jpg";
		File mfile = new File(mImageName);
		if (mfile.exists()) {
			mfile.delete();
		} else {
			try {
				mfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImageName)));
		// Request code 1 is matched by the camera branch of onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void doPickPhotoFromGallery(boolean isClip) {
		try {
			// Launch picker to choose a photo
			final Intent intent = getPhotoPickIntent(isClip);
			// Request code 0 is matched by the gallery branch of onActivityResult; if no app can
			// pick a picture, the exception is swallowed and nothing happens.
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException e) {
		}
	}

	// 获得选择照片的意图
	private Intent getPhotoPickIntent(boolean isClip) {
		// Overwrites the shared intent field. With isClip, the extras ask the picker for a 1:1
		// crop returned as 320x320 JPEG data; this activity only passes false.
		intent = new Intent(Intent.ACTION_GET_CONTENT, null);

		intent.setType("image/*");
		if (isClip) {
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks and captures are ignored, leaving any current picture in
		// place.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 0:

			ContentResolver resolver = getContentResolver();
			Uri originalUri = data.getData(); // 获得图片的uri
			try {
				// The old bitmap is recycled and mHaveImg cleared before loading, so a failed load
				// leaves no picture flagged. The preview gets a 320x320 scaled copy, while mBitmap
				// keeps the full picture for upload.
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
				mBitmap = null;
				mHaveImg = false;
				mBitmap = Images.Media.getBitmap(resolver, originalUri);
				if (mBitmap != null) {
					showInsertImgView();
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
				// The captured file is decoded by BitmapUtil.getimage and rotated by the degree
				// BitmapUtil reads from the same file; the preview again shows a 320x320 copy.
				int rotede = BitmapUtil.readPictureDegree(mImageName);
				mBitmap = BitmapUtil.rotaingBitmap(rotede, BitmapUtil.getimage(mImageName));

				insertIV.setImageBitmap(ImageUtil.zoomBitmap(mBitmap, 320, 320));// 控制显示的尺寸
				mHaveImg = true;
			} else {
				showToast("未找到存储卡,无法存储照片");
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		// Matches the register call in onCreate, so events stop reaching this finished activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus calls this by its name for every posted ReplayLandlordMessage. Type 114 prefills
	 * "回复 nickname:" and moves the cursor to the end of the text. Type 115 opens
	 * LandlordReplayActivity with the topic id and the reply, plus the landlord when one is
	 * present.
	 */
	public void onEvent(ReplayLandlordMessage message) {
		Replay replay = message.getReplay();
		Replay landlord = message.getLandlord();
		switch (message.getType()) {
		case 114:
			//回复
			mContent.setText("回复 "+replay.getNickName()+":");
			mContent.setSelection(mContent.getText().length());
			break;
		case 115:
			//跳转到回复Activity
			if(replay!=null){
				Intent i = new Intent(this,LandlordReplayActivity.class);
				i.putExtra("mId", mId);
				i.putExtra("replay", replay);
				if(landlord!=null){
					i.putExtra("landlord", landlord);
				}
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}

	private void refresh(int page) {
		// A request made while a load is running is dropped, not queued.
		if (replyTopicTask == null || replyTopicTask.getStatus() != Status.RUNNING) {
			replyTopicTask = new ReplyTopicTask();
			replyTopicTask.setListener(replyTopicListener);
			TaskParams taskParams = new TaskParams();
			taskParams.put("mId", mId);
			taskParams.put("page", page);
			replyTopicTask.execute(taskParams);
		}
	}

	private TaskListener sendTaskListener = new TaskAdapter() {

		@Override
		public String getName() {
			return "sendTask";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Whatever the result, the refresh animation, the loading indicator and the panel
			// container are cleared first.
			mListView.onRefreshComplete();
			removeLoading();
			mLayout.setVisibility(View.GONE);
			if (TaskResult.OK == result) {
				hiddeKey(mContent);
				hasImgIV.setVisibility(View.GONE);
				mHaveImg = false;

				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
					mBitmap = null;
				}
				mContent.setText("");
				showToast("回复成功");
				// After a successful post, page 1 is reloaded so the new reply shows.
				mCurrentPage = 1;
				refresh(mCurrentPage);
			} else {
				showToast("回复失败");
			}
		}
	};

	private TaskAdapter replyTopicListener = new TaskAdapter() {

		@Override
		public String getName() {
			return "ReplyTopic";
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				// On success the adapter reloads from the database rows the task has just written.
				if (mReplyTopicAdapter != null) {
					mReplyTopicAdapter.refresh();
				}
			} else {
				// A failed load undoes the page advance; for example, if page 3 fails,
				// mCurrentPage goes back to 2, so the next bottom pull asks for 3 again.
				if (mCurrentPage > 1) {
					mCurrentPage--;
				}
				mListView.setMode(Mode.BOTH);
				mListView.getRefreshableView().addFooterView(footView, null, false);
			}
			mListView.onRefreshComplete();
			removeLoading();
			// The final mode comes from mPageCount and overrides the mode set in the failure
			// branch: pulling from the bottom is enabled only when the server reports more than
			// one page.
			if (mPageCount > 1) {
				mListView.setMode(Mode.BOTH);
			} else {
				mListView.setMode(Mode.PULL_FROM_START);
			}
		}
	};

	/**
	 * Runs the upload in the background. It compresses mBitmap with BitmapUtil.comp and encodes it
	 * with bitmapToBase64 when a picture is present. Only a JSON reply whose status is 200 counts
	 * as OK; any exception, including unparsable JSON, gives FAILED.
	 */
	class SendTask extends GenericTask {

		@Override
		protected void onPreExecute() {
			showLoading();
		}

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			TaskResult result;
			try {
				String mId = params[0].getString("mId");
				String mUserId = params[0].getString("mUserId");
				String content = params[0].getString("content");
				String bit = null;
				if (mBitmap != null) {
					bit = bitmapToBase64(BitmapUtil.comp(mBitmap));
				}
				String ret = WeiUUControler.getInstance(application).publishTopic(mId, mUserId, content, bit);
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
	 * Fetches one page of replies in the background and stores it for the cursor adapter.
	 * mPageCount is updated before the list is checked. On page 1 the topic's cached replies are
	 * cleared before the new ones are written, so stale rows do not mix with fresh ones. A missing
	 * list or any exception returns FAILED.
	 */
	class ReplyTopicTask extends GenericTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			int page;

			try {
				String mId = params[0].getString("mId");
				page = params[0].getInt("page");
				Replys replays = WeiUUControler.getInstance(application).getReplyTopicList(mId, page);
				mPageCount = replays.getPageCount();
				if (replays.getmReplays() != null) {
					if (page == 1) {
						application.db.gcReply(mId);
					}
					application.db.putReplays(replays.getmReplays(), mId);
				} else {
					return TaskResult.FAILED;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}
}
