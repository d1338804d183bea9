/*
 * Drives a one-to-one chat screen: it loads the stored messages for the peer named in the
 * launching intent into a cursor-backed list. The user can type text with inline face images,
 * attach a gallery or camera picture, or hold a button to record a voice clip. A text send is
 * written to the local database first and then passed to UserImpl with the returned row id. A
 * voice clip is stored locally, announced with a RefreshChatMessage, and sent on a background
 * GenericTask. The activity also receives RefreshChatMessage from EventBus, refreshing the adapter
 * and scrolling to the end. The add, face and picture panels share the mLayout container, and each
 * show method hides the other two before revealing its own.
 */
package com.renlania.weiuu.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.ChatAdapter;
import com.renlania.weiuu.adapter.FaceAdapter;
import com.renlania.weiuu.bean.ChatMessage;
import com.renlania.weiuu.bean.message.RefreshChatMessage;
import com.renlania.weiuu.config.Constant;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.interfaces.impl.UserImpl;
import com.renlania.weiuu.rich.RichUtil;
import com.renlania.weiuu.rich.SoundMeter;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.BitmapUtil;
import com.renlania.weiuu.utill.FaceUtil;
import com.renlania.weiuu.utill.ImageUtil;
import com.renlania.weiuu.utill.WeiUULog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 描述：聊天Activity
 */
public class Copy2ofChatActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Hold-to-record button, shown in place of the text field while voice mode is on;
     * dispatchTouchEvent uses its window position to bound the press area.
     */
    @ViewInject(R.id.video_btn)
    Button mBtnRcd;
    /**
     * Switches to voice mode; visible only while the text field is shown.
     */
    @ViewInject(R.id.btn_left)
    ImageView mLeftBtn;
    /**
     * Switches back to text mode; visible only while voice mode is on.
     */
    @ViewInject(R.id.btn_left_2)
    ImageView mLeftBtn2;
    /**
     * Until the text first changes, clicks reach onClick and toggle the add panel; after that the
     * TextWatcher installs its own listener on every change.
     */
    @ViewInject(R.id.btn_right)
    TextView mRightBtn;

    /**
     * Cursor-backed list of this chat's stored messages.
     */
    @ViewInject(R.id.lv_chat)
    ListView mListView;
    @ViewInject(R.id.et_content)
    EditText mContent;

    /**
     * Grid of face images; tapping one appends its code to mContent, drawn as an image span.
     */
    @ViewInject(R.id.face_grid)
    GridView faceGrid;
    /**
     * Backspace that removes a whole face code at once when one ends at the cursor.
     */
    @ViewInject(R.id.del_face_btn)
    ImageButton delFaceBtn;

    /**
     * Panel offering the face, photo and camera choices below.
     */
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

    /**
     * Container holding the add, face and picture panels; it is shown with any of them and hidden
     * with them.
     */
    @ViewInject(R.id.ll_bt)
    FrameLayout mLayout;
    @ViewInject(R.id.iv_del_photo)
    ImageView delPhotoIV;

    /**
     * Preview of the attached picture, scaled to 320x320.
     */
    @ViewInject(R.id.iv_insertpic)
    ImageView insertIV;
    /**
     * Marker that a picture is attached; startPhoto and startCamera check its visibility to choose
     * between reopening the preview and picking a new picture.
     */
    @ViewInject(R.id.iv_hasimg)
    ImageView hasImgIV;

    /**
     * Overlay shown while a voice clip is being recorded.
     */
    @ViewInject(R.id.rcChat_popup)
    View rcChat_popup;
    /**
     * Shown while the finger stays over the record button; it swaps places with del_re when the
     * finger moves above the button.
     */
    @ViewInject(R.id.img1)
    ImageView img1;
    /**
     * Level meter image, switched by updateDisplay on each amplitude poll.
     */
    @ViewInject(R.id.volume)
    ImageView volume;
    /**
     * Cancel zone; releasing inside it discards the recording.
     */
    @ViewInject(R.id.del_re)
    LinearLayout del_re;
    /**
     * Animated when the finger enters the cancel zone.
     */
    @ViewInject(R.id.sc_img1)
    ImageView sc_img1;

    /**
     * Hints for the three overlay states: loading, recording, and too short.
     */
    @ViewInject(R.id.voice_rcd_hint_loading)
    LinearLayout voice_rcd_hint_loading;
    @ViewInject(R.id.voice_rcd_hint_rcding)
    LinearLayout voice_rcd_hint_rcding;
    @ViewInject(R.id.voice_rcd_hint_tooshort)
    LinearLayout voice_rcd_hint_tooshort;

    private final String TAG = "ChatActivity";

    private ChatAdapter mAdapter;
    private UserImpl userImpl;
    private long mPageCount = 0;
    private int mCurrentPage = 0;
    /**
     * Peer's user id from the intent; it keys the chat room in the database, the notification id
     * and every outgoing message.
     */
    private String mUserId;
    /**
     * Written into outgoing messages as the recipient's name.
     */
    private String mNickName;
    /**
     * Written into outgoing messages as the recipient's head.
     */
    private String mHead;
    /**
     * True once a picked or captured image is held in mBitmap; cleared by deletePhoto.
     */
    private boolean mHaveImg;
    /**
     * Full-size attached picture; it is recycled before being replaced or deleted.
     */
    private Bitmap mBitmap;
    /**
     * File name of the current recording, in the form <start millis>.amr; used to delete the file
     * on cancel or to build the sent path.
     */
    private String voiceName;

    private int mPageSize = 15;

    private int mListViewMaxSize = 0;
    private int mListViewMinSize = 0;
    /**
     * Last list height seen by the pre-draw listener, so the list scrolls to the end once per
     * height change rather than on every frame.
     */
    private int mListViewLastSize = 0;
    private Cursor mCursor;

    /**
     * True while voice mode is active; dispatchTouchEvent runs the recording gesture only when it
     * is set, and a touch on the right button clears it.
     */
    private boolean btn_vocie = false;
    /**
     * Recording state: 1 means idle and 2 means recording. ACTION_DOWN starts only from 1 and
     * ACTION_UP finishes only from 2, so a stray release does nothing.
     */
    private int flag = 1;
    /**
     * Millis at press and at release; their difference in whole seconds is the clip length.
     */
    private long startVoiceT, endVoiceT;
    /**
     * Path the camera writes to, read back in onActivityResult under request code 1.
     */
    private String mImageName;

    /**
     * Main-thread handler that runs the amplitude poll and the delayed hint changes.
     */
    private Handler mHandler = new Handler();
    private SoundMeter mSensor;


    /**
     * Set while the too-short hint is shown, so the pending 300 ms task does not replace it with
     * the recording hint.
     */
    private boolean isShosrt = false;
    /**
     * Recomputed on every touch in dispatchTouchEvent; showAddView reads it.
     */
    private boolean isShowAddView = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ViewUtils.inject fills the @ViewInject
        // fields, and init uses those fields. Registering with EventBus before init lets the event
        // posted by dealWithMessage reach this activity's own onEvent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Flags on the shared application that a chat screen is open; onDestroy resets it.
        application.openChat = true;
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {

        mLeftBtn.setOnClickListener(this);
        mLeftBtn2.setOnClickListener(this);
        delPhotoIV.setOnClickListener(this);
        replayAddFaceView.setOnClickListener(this);
        delFaceBtn.setOnClickListener(this);
        replayAddCameraView.setOnClickListener(this);
        replayAddPhotoView.setOnClickListener(this);

        // If the intent lacks userId, mUserId stays null and null is passed to the query, the read
        // update and the broadcast below.
        intent = getIntent();
        if (intent != null) {
            // 取得对方的昵称和用户id
            actionBar.setTitle(intent.getStringExtra("nickName"));
            mUserId = intent.getStringExtra("userId");
        }
        // The cursor holds this peer's stored messages; startManagingCursor ties its lifecycle to
        // the activity, and ChatAdapter renders from it.
        Cursor c = application.db.getCharMsgFromDB(mUserId);
        startManagingCursor(c);
        mAdapter = new ChatAdapter(context, c, com.renlania.weiuu.MyApplication.getBitmapSmallUtils(context));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        userImpl = UserImpl.getInstance(httpUtils);

        // ----------------------事件监听器---------------------
        mRightBtn.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        // Rebinds the right button on every text change. With any text it becomes a send button;
        // with none it gets the plain background and a listener that does nothing.
        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Text of only spaces counts as non-empty here, while the content sent below is
                // trimmed.
                if (s.length() > 0) {

                    mRightBtn.setBackgroundResource(R.drawable.chat_bottom_right_bg2);
                    mRightBtn.setText("发送");
                    mRightBtn.setPadding(20, 15, 20, 15);
                    mRightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sender fields come from the logged-in user held by the application.
                            String msgFromId = application.user.getUserId();
                            String msgFromName = application.user.getNickName();
                            String msgFromHead = application.user.getHead();

                            String msgToId = mUserId;
                            String msgToName = mNickName;
                            String msgToHead = mHead;

                            String msgContent = mContent.getText().toString().trim();
                            ChatMessage msg = new ChatMessage();
                            // The message id is the current millis as a string; the value the
                            // database returns below is what goes out with the send.
                            msg.setId(String.valueOf(System.currentTimeMillis()));
                            msg.setChatRoom(mUserId);
                            msg.setMsgFromId(msgFromId);
                            msg.setMsgFromName(msgFromName);
                            msg.setMsgFromHead(msgFromHead);
                            msg.setMsgToId(msgToId);
                            msg.setMsgToName(msgToName);
                            msg.setMsgToHead(msgToHead);
                            // msgType 1 marks text; putVideoMsg uses 3 for voice.
                            msg.setMsgType(1);
                            msg.setMsgContent(msgContent);
                            msg.setType(0);
                            msg.setStyle(0);
                            msg.setRead(1);
                            msg.setDate(System.currentTimeMillis());

                            // Saving first yields msgId, which is passed to sendMessage so the
                            // send is tied to this stored row. The field is not cleared here;
                            // onEvent clears it when a type 2 event arrives.
                            long msgId = db.putChatMessage(msg);
                            WeiUULog.d(TAG, "插入聊天消息: " + msgId);

                            sendMessage(msgToId, msgContent, msgFromId, String.valueOf(msgId));

                        }
                    });

                } else {
                    mRightBtn.setBackgroundResource(R.drawable.chat_bottom_right_bg);
                    mRightBtn.setText("");
                    mRightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // ------------------列表高度变化时滚动到底部--------------------
        ViewTreeObserver vto = mListView.getViewTreeObserver();
        // Runs before every frame. It posts a scroll to the last item only when the list height
        // differs from the last seen one, for example when the keyboard or a bottom panel shrinks
        // the list.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mListViewLastSize != (mListView.getHeight())) {
                    mListViewLastSize = mListView.getHeight();
                    // Posting defers setSelection until after the pending layout.
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setSelection(mAdapter.getCount());
                        }
                    });
                }

                // Returning true lets the frame draw.
                return true;
            }
        });


        mBtnRcd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the button's own touch handling go on; the recording
                // gesture is handled in dispatchTouchEvent instead.
                return false;
            }
        });

        //--------------初始化表情-----------------
        faceGrid.setAdapter(new FaceAdapter(this, FaceUtil.FACEHASHMAP, FaceUtil.FACENAME));
        faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String face = FaceUtil.FACENAME[position];
                SpannableString sp = new SpannableString(face);
                // Looks up the drawable by the face code; FACEHASHMAP and FACENAME are read in the
                // same order as the grid.
                Drawable drawable = getResources().getDrawable(FaceUtil.FACEHASHMAP.get(FaceUtil.FACENAME[position]));
                if (drawable != null) {
                    // The bounds are shifted down 5 px; for a 40x40 image the rect runs from 0,5
                    // to 40,45, which lines it up with the text baseline.
                    drawable.setBounds(0, 5, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight() + 5); // 设置表情图片的显示大小
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    // The span covers the whole code, so the field shows the image while its text
                    // still holds the code that deleteFace looks for.
                    sp.setSpan(span, 0, face.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                mContent.append(sp);
            }
        });
        // Tapping the field hides the bottom panels so the keyboard has room.
        mContent.setOnClickListener(this);


        //录音初始化
        mSensor = new SoundMeter();

        // 标记消息已读并取消通知
        dealWithMessage();

    }

    private void dealWithMessage() {
        // Marks all of this peer's messages as read and posts RefreshChatMessage(2) only when the
        // update does not return -1. The cancel_notification broadcast is sent either way, with
        // the peer id as NFID.
        long update = db.updateMsgIsRead(mUserId,1);
        if (update != -1){
            EventBus eventBus = EventBus.getDefault();
            eventBus.post(new RefreshChatMessage(2));
        }
        Intent mIntent = new Intent("cancel_notification");
        mIntent.putExtra("NFID", mUserId);
        sendBroadcast(mIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Hides the keyboard before leaving so it does not stay over the previous screen.
                hiddeKey(mContent);
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. btn_right arrives here only until the TextWatcher replaces its
        // listener.
        switch (v.getId()) {
            case R.id.et_content:
                WeiUULog.e(TAG, "et_content");
                mLayout.setVisibility(View.GONE);
                addView.setVisibility(View.GONE);
                break;
            case R.id.btn_right:
                showAddView();
                break;
            case R.id.btn_left:
                showSoundView();
                break;
            case R.id.btn_left_2:
                showEditTextView();
                break;
            case R.id.iv_del_photo: // 删除图片
                deletePhoto();
                break;
            case R.id.replay_add_face_ll:// 选择表情
                showFaceView();
                break;
            case R.id.replay_add_photo_ll: // 选择照片
                startPhoto();
                break;
            case R.id.replay_add_camera_ll:// 选择相机
                startCamera();
                break;
            case R.id.del_face_btn:// 删除表情
                deleteFace();
                break;
            default:
                break;
        }
    }

    // 切换成语音按钮
    private void showSoundView() {
        // Acts only when the voice toggle is visible, so repeated taps change nothing. It sets
        // btn_vocie, which makes dispatchTouchEvent watch for the record gesture, then hides the
        // keyboard and the panels.
        if (mLeftBtn.getVisibility() == View.VISIBLE) {
            mLeftBtn.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
            mBtnRcd.setVisibility(View.VISIBLE);
            mLeftBtn2.setVisibility(View.VISIBLE);
            btn_vocie = true;
            hiddeKey(mContent);
            mLayout.setVisibility(View.GONE);
            addView.setVisibility(View.GONE);
        }
    }

    // 切换到输入框按钮
    private void showEditTextView() {
        // Mirror of showSoundView: acts only in voice mode, then restores the field, opens the
        // keyboard and focuses the field.
        if (mLeftBtn2.getVisibility() == View.VISIBLE) {
            mLeftBtn2.setVisibility(View.GONE);
            mBtnRcd.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            mLeftBtn.setVisibility(View.VISIBLE);
            btn_vocie = false;
            showKey(mContent);
            mContent.requestFocus(); //获取焦点
            mLayout.setVisibility(View.GONE);
            addView.setVisibility(View.GONE);
        }
    }

    private void sendMessage(String receiverValue, String msgContent, String userId, String msgId) {
            userImpl.sendMessage(receiverValue, msgContent, userId, msgId);
    }

    @Override
    public void onDestroy() {
        // If the screen closes mid-recording (flag 2), the recorder and its callbacks are stopped
        // first. Unregistering keeps events from reaching the destroyed activity.
        application.openChat = false;
        if (flag == 2) {
            stop();
            flag = 1;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void deletePhoto() {
        // Hides the attach marker and toggles the add panel through showAddView. The null and
        // isRecycled checks keep a second call from recycling twice.
        hasImgIV.setVisibility(View.GONE);
        showAddView();
        mHaveImg = false;
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    private void startPhoto() {
        // A visible marker means a picture is already attached, so the preview panel is toggled
        // instead of opening the gallery.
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

    private void openCamera() {

        // Creates the camera folder if needed and names the file by the current millis, giving
        // <CAMERA_PATH><millis>.jpg.
        File file = new File(Constant.CAMERA_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        mImageName = Constant.CAMERA_PATH + System.currentTimeMillis() + ".jpg";
        File imgFile = new File(mImageName);
        // An existing file of that name is deleted; otherwise an empty one is created. The camera
        // app then writes to this path.
        if (imgFile.exists()) {
            imgFile.delete();
        } else {
            try {
                imgFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        this.intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImageName)));
        // Request code 1 routes the result to the camera branch of onActivityResult.
        startActivityForResult(this.intent, 1);


    }

    @Override
    protected void doPickPhotoFromGallery(boolean flag) {
        // Request code 0 routes the result to the gallery branch; if no app can handle the pick,
        // the exception is swallowed and nothing happens.
        try {
            // 打开图库选择图片
            final Intent intent = getPhotoPickIntent(flag);
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Stores the intent in this.intent as well as returning it. With flag true it asks for a
     * 320x320 square crop returned inline; startPhoto passes false, so the result is a plain
     * content pick.
     */
    private Intent getPhotoPickIntent(boolean flag) {
        this.intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        this.intent.setType("image/*");

        if (flag) {
            this.intent.putExtra("crop", "true");
            this.intent.putExtra("aspectX", 1);
            this.intent.putExtra("aspectY", 1);
            this.intent.putExtra("outputX", 320);
            this.intent.putExtra("outputY", 320);
            this.intent.putExtra("outputFormat", "JPEG");// 返回格式
            this.intent.putExtra("noFaceDetection", true); // no face detection
            this.intent.putExtra("return-data", true);
        }
        return this.intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled pick or shot leaves the current attachment as it
        // is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:

                    ContentResolver resolver = getContentResolver();
                    Uri originalUri = data.getData();
                    try {
                        // The previous bitmap is freed before decoding the new one; if decoding
                        // throws, mBitmap stays null and mHaveImg stays false.
                        if (mBitmap != null && !mBitmap.isRecycled()) {
                            mBitmap.recycle();
                            mBitmap = null;
                            mHaveImg = false;
                        }
                        mBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                        if (mBitmap != null) {
                            showInsertImgView();
                            // The preview is scaled to 320x320, while mBitmap keeps the full-size
                            // image.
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

                        // 按照片的旋转角度纠正图片方向
                        int rotede = BitmapUtil.readPictureDegree(mImageName);
                        // Rotates the decoded file by the angle read from it, for example 90, so
                        // the preview stands upright.
                        mBitmap = BitmapUtil.rotaingBitmap(rotede, BitmapUtil.getimage(mImageName));
                        insertIV.setImageBitmap(ImageUtil.zoomBitmap(mBitmap, 320, 320));
                        mHaveImg = true;
                    } else {
                        showToast("未找到存储卡,无法存储照片");
                    }
                    break;
                default:
                    break;
            }
        }

    }

    // ------------ 事件响应函数 ---------------
    public void onEvent(RefreshChatMessage message) {
        // Called by EventBus for each RefreshChatMessage, including those posted here by
        // dealWithMessage and putVideoMsg.
        WeiUULog.d(TAG, "刷新消息： " + message.getMsgId() + " type: " + message.getType());
        // Only type 2 clears the input and records the send date; type 1 from putVideoMsg just
        // refreshes and scrolls.
        if (message.getType() == 2) {
            // 清空输入框
            mContent.getText().clear();
            long count = application.db.updateChatSendDate(message);
            WeiUULog.d(TAG, "更新消息发送时间： " + count);
        }
        if (mAdapter != null) {
            mAdapter.refresh();
        }
        // 将列表置于最底部的位置
        mListView.setSelection(mAdapter.getCount());
    }
    // -------------------------------------------

    //-------------------------------------------语音录制与发送--------------------------------------
    private static final int POLL_INTERVAL = 300;

    /**
     * Stops recording when run; stop removes it from the handler each time.
     */
    private Runnable mSleepTask = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };
    /**
     * Reads the amplitude, updates the meter and reposts itself every 300 ms; the loop ends only
     * when stop removes it.
     */
    private Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, POLL_INTERVAL);
        }
    };

    private void start(String name) {

        mSensor.start(name);
        // The first poll comes 300 ms after the recorder starts.
        mHandler.postDelayed(mPollTask, POLL_INTERVAL);
    }

    private void stop() {
        // Both tasks are removed before the sensor stops, so no poll reads a stopped recorder. The
        // meter is then reset to its lowest image.
        mHandler.removeCallbacks(mSleepTask);
        mHandler.removeCallbacks(mPollTask);
        mSensor.stop();
        volume.setImageResource(R.drawable.amp1);
    }

    private void updateDisplay(double signalEMA) {

        // Truncates the amplitude and maps each pair of values to one image: 0-1 gives amp1, 2-3
        // amp2, up to 10-11 amp6, and anything else, negatives included, amp7. For example, 5.8
        // becomes 5 and shows amp3.
        switch ((int) signalEMA) {
            case 0:
            case 1:
                volume.setImageResource(R.drawable.amp1);
                break;
            case 2:
            case 3:
                volume.setImageResource(R.drawable.amp2);

                break;
            case 4:
            case 5:
                volume.setImageResource(R.drawable.amp3);
                break;
            case 6:
            case 7:
                volume.setImageResource(R.drawable.amp4);
                break;
            case 8:
            case 9:
                volume.setImageResource(R.drawable.amp5);
                break;
            case 10:
            case 11:
                volume.setImageResource(R.drawable.amp6);
                break;
            default:
                volume.setImageResource(R.drawable.amp7);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) { // 在所有事件分发前先处理语音录制手势

        // Without external storage every touch is dropped with a toast, and no view receives it.
        if (!Environment.getExternalStorageDirectory().exists()) {
            Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
            return false;
        } else {

            // 判断界面是否显示tool layout区域
            int[] rBtn_location = new int[2];
            // Window coordinates are used because the touch is compared with getX and getY at
            // window level before any child sees it.
            mRightBtn.getLocationInWindow(rBtn_location);
            int rBtn_Y = rBtn_location[1];
            int rBtn_X = rBtn_location[0];

            // When the button sits more than 50 px above the bottom and the add panel is hidden,
            // isShowAddView is true, and showAddView then only hides the keyboard. For example,
            // with a 1920 px display and a 100 px button, any y below 1770 qualifies.
            if (rBtn_Y < getWindowManager().getDefaultDisplay().getHeight() - mRightBtn.getHeight() - 50 && addView.getVisibility() == View.GONE) {
                isShowAddView = true;
            } else {
                isShowAddView = false;
            }

            // [判断当前事件是否位于 (发送) 按钮]
            if (event.getY() >= rBtn_Y
                    && event.getY() <= rBtn_Y + mRightBtn.getHeight()
                    && event.getX() >= rBtn_X
                    && event.getX() <= rBtn_X + mRightBtn.getWidth()) {

                // A touch on the right button leaves voice mode, matching showAddView's switch
                // back to the text field.
                btn_vocie = false;

            }

            if (btn_vocie) {

                // mBtnRcd为录音按钮
                int[] location = new int[2];
                mBtnRcd.getLocationInWindow(location);
                int btn_rc_Y = location[1];
                int btn_rc_X = location[0];

                int[] del_location = new int[2];
                del_re.getLocationInWindow(del_location);
                // del_re为取消录音区域
                int del_Y = del_location[1];
                int del_x = del_location[0];

                // Starts only from idle, and only for a press below and to the right of the
                // button's top-left corner; no right or bottom bound is checked.
                if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {

                    if (!RichUtil.isYesSDCard()) {
                        Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
                        return false;
                    }
                    if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内

                        mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_pressed); // 录制按钮被按下
                        rcChat_popup.setVisibility(View.VISIBLE);//显示rcd_popup.xml文件
                        voice_rcd_hint_loading.setVisibility(View.VISIBLE);
                        voice_rcd_hint_rcding.setVisibility(View.GONE);
                        voice_rcd_hint_tooshort.setVisibility(View.GONE);
                        // After 300 ms the loading hint gives way to the recording hint, unless
                        // the too-short state is showing.
                        mHandler.postDelayed(new Runnable() {// 0.3秒后才显示正在录制
                            @Override
                            public void run() {
                                if (!isShosrt) {
                                    voice_rcd_hint_loading.setVisibility(View.GONE);
                                    voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 300);

                        img1.setVisibility(View.VISIBLE);
                        del_re.setVisibility(View.GONE);
                        // The start millis names the file, giving <millis>.amr, and later yields
                        // the duration.
                        startVoiceT = System.currentTimeMillis();
                        voiceName = startVoiceT + ".amr";
                        start(voiceName);
                        flag = 2;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) { // 松开手势时执行录制完成
                    // Any release while recording restores the button image, whether the clip is
                    // kept or discarded.
                    mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
                    // 在取消区域内松开则丢弃录音
                    if (event.getY() >= del_Y
                            && event.getY() <= del_Y + del_re.getHeight()
                            && event.getX() >= del_x
                            && event.getX() <= del_x + del_re.getWidth()) {
                        // Released inside the cancel zone: the recording is stopped and its file
                        // under RichUtil.ABSOLUTE_RICH_PATH deleted, so nothing is stored or sent.
                        rcChat_popup.setVisibility(View.GONE); // 隐藏voice布局
                        img1.setVisibility(View.VISIBLE);
                        del_re.setVisibility(View.GONE);
                        stop();
                        flag = 1;
                        File file = new File(RichUtil.ABSOLUTE_RICH_PATH + voiceName);
                        if (file.exists()) {
                            file.delete();
                        }
                    } else {// 发送语音消息
                        voice_rcd_hint_rcding.setVisibility(View.GONE);
                        stop();
                        endVoiceT = System.currentTimeMillis();
                        flag = 1;
                        // Duration is truncated to whole seconds: a 1900 ms hold gives 1, while a
                        // 900 ms hold gives 0 and is rejected as too short.
                        int time = (int) ((endVoiceT - startVoiceT) / 1000);
                        //录制时间太短
                        if (time < 1) {
                            // Blocks the pending hint swap; after 500 ms the popup hides and the
                            // flag resets. Returning false keeps this release from reaching the
                            // views.
                            isShosrt = true;
                            voice_rcd_hint_loading.setVisibility(View.GONE);
                            voice_rcd_hint_rcding.setVisibility(View.GONE);
                            voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    voice_rcd_hint_tooshort.setVisibility(View.GONE);
                                    rcChat_popup.setVisibility(View.GONE);
                                    isShosrt = false;
                                }
                            }, 500);
                            return false;
                        }
                        String path = "/Weiuu/rich/" + voiceName;
                        // The message is stored and shown before the upload starts.
                        putVideoMsg(path, time); // 添加到本地数据库
                        // 后台发送语音消息
                        TaskParams params = new TaskParams();
                        params.put("pathName", path);
                        params.put("msgLength", time);
                        // Sends off the UI thread; any exception is only printed, and the task
                        // still returns OK.
                        new GenericTask() {
                            @Override
                            protected TaskResult _doInBackground(TaskParams... params) {
                                try {
                                    String pathName = params[0].getString("pathName");
                                    String msgLength = params[0].getString("msgLength");

                                    // 发送消息
                                    WeiUUControler.getInstance(application).sendVideo(pathName, msgLength, mUserId, application.user.getUserId(), "-1", "0");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return TaskResult.OK;
                            }
                        }.execute(params);

                        // The popup hides as soon as the upload task is started.
                        rcChat_popup.setVisibility(View.GONE);
                    }
                }
                // Checked on every event in voice mode, not only on moves. A finger above the
                // button's top swaps img1 for the cancel zone, and the zone is highlighted and
                // animated while the finger is inside it.
                if (event.getY() < btn_rc_Y) {// 手指移出录音按钮上方,显示取消区域
                    Animation mLitteAnimation = AnimationUtils.loadAnimation(
                            this, R.anim.cancel_rc);
                    Animation mBigAnimation = AnimationUtils.loadAnimation(this,
                            R.anim.cancel_rc2);
                    img1.setVisibility(View.GONE);
                    del_re.setVisibility(View.VISIBLE);
                    del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
                    if (event.getY() >= del_Y // 手指位于取消区域内
                            && event.getY() <= del_Y + del_re.getHeight()
                            && event.getX() >= del_x
                            && event.getX() <= del_x + del_re.getWidth()) {
                        del_re //删除按钮切换bg
                                .setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
                        mLitteAnimation.setFillEnabled(true);
                        mBigAnimation.setFillEnabled(true);
                        mBigAnimation.setFillBefore(false);
                        // Starting the big animation after the small one's duration hint plays the
                        // two in sequence within one AnimationSet.
                        mBigAnimation.setStartOffset(mLitteAnimation.computeDurationHint());
                        AnimationSet cancelAnimation = new AnimationSet(false);
                        cancelAnimation.addAnimation(mLitteAnimation);
                        cancelAnimation.addAnimation(mBigAnimation);
                        sc_img1.startAnimation(cancelAnimation);
                    }
                } else {
                    // Back over the button: the cancel zone is hidden and its background cleared.
                    img1.setVisibility(View.VISIBLE);
                    del_re.setVisibility(View.GONE);
                    del_re.setBackgroundResource(0);
                }
            }
        }
        // Every path except the early returns passes the event on for normal handling.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 将语音消息存入本地数据库并刷新界面
     *
     * @param videoPath
     * @param contentLength
     */
    private void putVideoMsg(String videoPath, int contentLength) {

        String msgFromId = application.user.getUserId();
        String msgFromName = application.user.getNickName();
        String msgFromHead = application.user.getHead();

        String msgToId = mUserId;
        String msgToName = mNickName;
        String msgToHead = mHead;
        String msgContent = mContent.getText().toString().trim();


        ChatMessage msg = new ChatMessage();
        msg.setId(String.valueOf(System.currentTimeMillis()));
        msg.setChatRoom(mUserId);
        msg.setMsgFromId(msgFromId);
        msg.setMsgFromName(msgFromName);
        msg.setMsgFromHead(msgFromHead);
        msg.setMsgToId(msgToId);
        msg.setMsgToName(msgToName);
        msg.setMsgToHead(msgToHead);
        msg.setMsgType(3); // 消息类型,当前为voice

        // For voice, the content field carries the relative file path rather than text.
        msg.setMsgContent(videoPath);// 当前msgContent赋值声音的地址

        msg.setType(0);
        msg.setStyle(0);
        msg.setRead(1); // 当前消息的阅读状态
        msg.setDate(System.currentTimeMillis());
        // Whole-second duration computed in dispatchTouchEvent.
        msg.setContentLength(contentLength);

        // Unlike a text send, the row id is not kept. RefreshChatMessage(1) makes onEvent refresh
        // and scroll without clearing the input.
        db.putChatMessage(msg);
        EventBus.getDefault().post(new RefreshChatMessage(1));
    }
    // ---------------------------------录制音频部分-----------------------------------------------------


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        showToast("position1 = " + position);
        // The cast chain requires each row to be a RelativeLayout whose second child is a
        // RelativeLayout with an ImageView first; any other row layout throws ClassCastException.
        RelativeLayout layout = (RelativeLayout) view;
        if (((ImageView) ((RelativeLayout) layout.getChildAt(1)).getChildAt(0)).getId() == R.id.iv_head) {
            showToast("position2 = " + position);
        }

    }


    // 显示增加的界面按钮
    private void showAddView() {
        // Always returns to text mode first. If the add panel is hidden and isShowAddView is true,
        // it only hides the keyboard; otherwise it toggles the add panel, hiding the face and
        // picture panels before showing it.
        mLeftBtn2.setVisibility(View.GONE);
        mBtnRcd.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.VISIBLE);
        btn_vocie = false;

        mLayout.setVisibility(View.GONE);

        if (addView.getVisibility() == View.GONE && isShowAddView) {
            hiddeKey(mContent);
        } else {
            if (addView.getVisibility() == View.GONE) {
                faceView.setVisibility(View.GONE);
                insertpicView.setVisibility(View.GONE);

                mLayout.setVisibility(View.VISIBLE);
                addView.setVisibility(View.VISIBLE);
                // Focus stays on the field so a later tap on it brings the keyboard back.
                mContent.requestFocus();
            } else {
                mLayout.setVisibility(View.GONE);
                addView.setVisibility(View.GONE);
            }

        }
    }

    private void showInsertImgView() {
        // Toggles the picture panel together with the attach marker. Hiding it also hides
        // hasImgIV, so the next photo or camera tap starts a new pick instead of reopening the
        // preview.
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

    private void showFaceView() {
        // Toggles the face grid; the keyboard is hidden first so the grid is not covered.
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
     * Acts as backspace at the cursor and does nothing at position 0. If the text before the
     * cursor has a last '[' whose tail contains "[fac", and the character before the cursor is
     * ']', the whole code is removed; otherwise one character goes. For example, "ab[fac1]" with
     * the cursor at 8 gives i=2 and cs="[fac1]", leaving "ab".
     */
    private void deleteFace() {
        int selectionStart = mContent.getSelectionStart();
        if (selectionStart > 0) {
            String body = mContent.getText().toString();
            if (!TextUtils.isEmpty(body)) {
                String tempStr = body.substring(0, selectionStart);
                // Finds the nearest '[' before the cursor, so only the last code can match.
                int i = tempStr.lastIndexOf("[");
                if (i != -1) {
                    String cs = tempStr.substring(i, selectionStart);
                    // ce is the single character just before the cursor.
                    String ce = tempStr.substring(tempStr.length() - 1);
                    if (cs.contains("[fac")&& ce.equals("]")) {
                        mContent.getEditableText().delete(i, selectionStart);
                        return;
                    }
                }
                // No face code ends at the cursor, so only the one character before it is removed.
                mContent.getEditableText().delete(tempStr.length() - 1,
                        selectionStart);
            }
        }
    }

}
