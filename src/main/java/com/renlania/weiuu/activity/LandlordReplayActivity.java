/*
 * Shows one reply, passed in the launching intent, as a list header, pages its sub-replies from
 * the server into a local database, and lets the signed-in user post a new sub-reply with text and
 * inline face images. Each page fetch runs in LandlordReplayTask, which writes rows to the
 * database. On completion its listener reloads the cursor-backed adapter and decides whether
 * pulling from the end may load more. Posting runs in SendTask and, whatever the outcome, resets
 * to page 1 and refetches. The user being answered comes from the intent and can be switched later
 * through an EventBus message.
 */
package com.renlania.weiuu.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.FaceAdapter;
import com.renlania.weiuu.adapter.LandlordReplayAdapter;
import com.renlania.weiuu.bean.Replay;
import com.renlania.weiuu.bean.Replys;
import com.renlania.weiuu.bean.message.ReplayLandlordMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.FaceUtil;
import com.renlania.weiuu.utill.ImageUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class LandlordReplayActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Topic id from the intent; sent unchanged with both the page fetch and the post.
     */
    private String mId;
    /**
     * Total page count reported by the last fetch. It is written on the background thread of
     * LandlordReplayTask and read by its listener to decide whether more pages can be pulled.
     */
    private int mPageCount;
    /**
     * The reply shown in the header. Its reply id keys both the cached rows and the server
     * requests, so it must arrive in the intent or the setup methods fail when they dereference
     * it.
     */
    private Replay replay;
    /**
     * The user currently being answered; when null, posts are addressed to the author of the
     * header reply instead.
     */
    private Replay landlord;
    @ViewInject(R.id.lv_landlord_replay)
    PullToRefreshListView mListView;
    private LandlordReplayAdapter landlordReplayAdapter;
    private GenericTask sendTask;
    private GenericTask landlordReplayTask;
    private View landlordDivider;
    /**
     * Page requested most recently; starts at 1, grows by one per pull from the end and returns to
     * 1 after each post.
     */
    private int mCurrentPage = 1;
    private int pageSize = 15;
    private View headView;
    /** 发布图片 */
    @ViewInject(R.id.iv_insertpic)
    ImageView insertIV;
    /**
     * List height seen at the last pre-draw, used to detect size changes such as the soft keyboard
     * opening.
     */
    private int mListViewLastSize = 0;

    private View tv_more_huifu;

    @ViewInject(R.id.iv_hasimg)
    ImageView hasImgIV;

    @ViewInject(R.id.iv_del_photo)
    ImageView delPhotoIV;

    @ViewInject(R.id.btn_add)
    Button mAdd;

    @ViewInject(R.id.btn_publish)
    TextView mPublish;

    @ViewInject(R.id.et_content)
    EditText mContent;

    @ViewInject(R.id.ll_bt)
    FrameLayout mLayout;

    @ViewInject(R.id.rl_bt)
    RelativeLayout mLayout2;

    @ViewInject(R.id.add_layout)
    View addView;

    @ViewInject(R.id.face_layout)
    View faceView;

    @ViewInject(R.id.ll_insertpic)
    View insertpicView;

    @ViewInject(R.id.replay_add_camera_ll)
    View replayAddCameraView;

    @ViewInject(R.id.replay_add_photo_ll)
    View replayAddPhotoView;

    @ViewInject(R.id.replay_add_face_ll)
    View replayAddFaceView;

    @ViewInject(R.id.face_grid)
    GridView faceGrid;

    @ViewInject(R.id.del_face_btn)
    ImageButton delFaceBtn;

    private TextView tvNickname;
    private TextView tvLC;
    private TextView tvDate;
    private ImageView tvImg;
    private TextView tvContent;
    private TextView tvHuiFu;
    private ImageView ivHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_replay);
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
        initUI();
        initData();
    }

    /**
     * The header is added here, before initListData sets the adapter; older ListView versions
     * accept header views only before setAdapter.
     */
    private void initUI() {
        headView = LayoutInflater.from(context).inflate(R.layout.activity_replay_list_item, null);
        mListView.getRefreshableView().addHeaderView(headView);
        ivHead = (ImageView) headView.findViewById(R.id.iv_head);
        tvContent = (TextView) headView.findViewById(R.id.tv_content);
        tvLC = (TextView) headView.findViewById(R.id.tv_lc);
        tvNickname = (TextView) headView.findViewById(R.id.tv_nickname);
        tvDate = (TextView) headView.findViewById(R.id.tv_date);
        tvImg = (ImageView) headView.findViewById(R.id.iv_img);
        tvHuiFu = (TextView) headView.findViewById(R.id.tv_huifu);
        landlordDivider = headView.findViewById(R.id.landlord_divider_view);
        tv_more_huifu = headView.findViewById(R.id.tv_more_huifu);
        // The header reuses the list item layout but hides its floor and date fields;
        // initHeaderData hides the reply links as well.
        tvLC.setVisibility(View.GONE);
        tvDate.setVisibility(View.GONE);
        delPhotoIV.setOnClickListener(this);
        // 表情
        replayAddFaceView.setOnClickListener(this);
        delFaceBtn.setOnClickListener(this);
        // 点击事件
        replayAddCameraView.setOnClickListener(this);
        replayAddPhotoView.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mPublish.setOnClickListener(this);
        mContent.setOnClickListener(this);
    }

    /**
     * Order matters: the extras must be read before initHeaderData and initListData, which both
     * dereference replay.
     */
    private void initData() {
        if (getIntent() != null) {
            replay = (Replay) getIntent().getSerializableExtra("replay");
            landlord = (Replay) getIntent().getSerializableExtra("landlord");

            mId = getIntent().getStringExtra("mId");
        }
        if (landlord != null) {
            // Prefills a reply-to prefix with the target's nickname and moves the cursor to its
            // end, so typing continues after it.
            mContent.setText("回复 " + landlord.getNickName() + ":");
            mContent.setSelection(mContent.getText().length());
        }
        initFace();
        initHeaderData();
        initListData();
    }

    private void initFace() {
        faceGrid.setAdapter(new FaceAdapter(this, FaceUtil.FACEHASHMAP, FaceUtil.FACENAME));

        faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The face code itself is inserted as text, so the content sent to the server
                // contains the code; the ImageSpan only changes how it is drawn in the field.
                String face = FaceUtil.FACENAME[position];

                SpannableString sp = new SpannableString(face);
                Drawable drawable = getResources().getDrawable(FaceUtil.FACEHASHMAP.get(FaceUtil.FACENAME[position]));
                if (drawable != null) {
                    // Both top and bottom bounds are shifted down by 5 pixels, which keeps the
                    // image size but lowers it against the text baseline.
                    drawable.setBounds(0, 5, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 5);
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    sp.setSpan(span, 0, face.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                mContent.append(sp);
            }
        });
    }

    private void initListData() {
        mListView.setOnRefreshListener(this);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The list is backed by a cursor over the locally cached replies for this reply id. Stored
        // rows show at once, and fresh ones appear after the fetch started below writes them and
        // the adapter reloads.
        Cursor c = application.db.getReplyListFromDB(replay.getReplyId());
        startManagingCursor(c);
        landlordReplayAdapter = new LandlordReplayAdapter(this, c, bitmapUtils);
        mListView.setAdapter(landlordReplayAdapter);
        refresh(mCurrentPage);
        // 监听键盘的弹起
        ViewTreeObserver vto = mListView.getT().getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (mListViewLastSize != mListView.getT().getHeight()) {
                    mListViewLastSize = mListView.getT().getHeight();
                    mListView.getT().post(new Runnable() {
                        @Override
                        public void run() {
                            if (landlordReplayAdapter != null) {
                                mListView.getT().setSelection(landlordReplayAdapter.getCount());
                            }
                        }
                    });
                }

                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
    }

    private void initHeaderData() {
        tvHuiFu.setVisibility(View.GONE);
        tv_more_huifu.setVisibility(View.GONE);
        landlordDivider.setVisibility(View.VISIBLE);
        // Once loaded, the avatar is redrawn with corners rounded by 5 and its placeholder
        // background cleared; a failed load leaves the view as it was.
        bitmapUtils.display(ivHead, replay.getHead(), new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                    BitmapLoadFrom from) {

                Bitmap roundedCornerBitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 5);

                ((ImageView) container).setBackgroundColor(getResources().getColor(R.color.transparent));
                ((ImageView) container).setImageBitmap(roundedCornerBitmap);
            }

            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable) {
            }
        });
        FaceUtil.setSimpleText(tvContent, replay.getContent(), this);
        tvNickname.setText(replay.getNickName());
        if (replay.getImg() != null) {
            // Only the first of the comma-separated image URLs is shown, scaled to at most 100
            // pixels wide.
            String[] imgs = replay.getImg().toString().split(",");
            if (imgs.length >= 1) {
                BitmapDisplayConfig config = new BitmapDisplayConfig();
                BitmapSize size = new BitmapSize();
                size.setWidth(100);
                config.setBitmapMaxSize(size);
                bitmapUtils.display(tvImg, imgs[0], config);
            }
        } 
    }

    /**
     * Starts a fetch only when none is running; a call made while a fetch is running is dropped,
     * not queued.
     */
    private void refresh(int page) {
        if (landlordReplayTask == null || landlordReplayTask.getStatus() != AsyncTask.Status.RUNNING) {
            landlordReplayTask = new LandlordReplayTask();
            landlordReplayTask.setListener(landlordReplayListener);
            TaskParams taskParams = new TaskParams();
            taskParams.put("mId", mId);
            taskParams.put("replyId", replay.getReplyId());
            taskParams.put("page", page);
            taskParams.put("pageSize", pageSize);
            landlordReplayTask.execute(taskParams);
        }
    }

    /**
     * Fetches one page in the background and stores it locally; the list itself is updated by the
     * listener on the UI thread.
     */
    class LandlordReplayTask extends GenericTask {
        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            try {
                String mId = params[0].getString("mId");
                String replyId = params[0].getString("replyId");
                int page = params[0].getInt("page");
                int pageSize = params[0].getInt("pageSize");
                Replys replys = WeiUUControler.getInstance(application).getreplylistnext(mId, replyId, page,
                        pageSize);
                mPageCount = replys.getPageCount();
                if (replys.getmReplays() != null) {
                    // The first page clears the cached rows for this reply id before storing.
                    // After a reset to page 1 the list then holds only freshly fetched replies.
                    if (page == 1) {
                        // 下拉刷新
                        application.db.gcReply(replyId);
                    }
                    application.db.putReplays(replys.getmReplays(), replyId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            }
            return TaskResult.OK;
        }
    }

    private TaskListener landlordReplayListener = new TaskAdapter() {

        @Override
        public String getName() {
            return "LandlordReplayTask";
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // Ends the pull indicator whatever the result; the adapter reloads only on success.
            mListView.onRefreshComplete();
            if (result == TaskResult.OK && landlordReplayAdapter != null) {
                landlordReplayAdapter.refresh();
            }
            // Example: with 3 pages reported, after pages 1 and 2 pulling from the end stays
            // enabled, and after page 3 it is disabled. A first fetch that fails before any count
            // arrives leaves mPageCount at 0 and also disables it.
            if (mCurrentPage < mPageCount) {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    };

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
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping the text field closes the face and add panels so the keyboard can take their
        // place.
        case R.id.et_content:
            mLayout.setVisibility(View.GONE);
            break;
        case R.id.btn_add:
            showAddView();
            break;
        case R.id.btn_publish:
            hiddeKey(mContent);
            // Posting needs a signed-in user, whose id is sent with the reply. Otherwise the login
            // screen is opened and the draft stays in the field.
            if (application.user == null) {
                showToast("请先登录");
                intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            } else {
                publishTopic(mId);
            }
            break;
        case R.id.replay_add_face_ll:
            showFaceView();
            break;
        case R.id.del_face_btn:
            deleteFace();
            break;

        default:
            break;
        }
    }

    /**
     * Toggles the face panel. Opening it hides the keyboard and the add and picture panels first;
     * closing it hides the whole bottom container.
     */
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

    /**
     * Deletes backwards from the cursor, removing a whole face code at once. Example: with text
     * "ab[face3]" and the cursor at 9, the last "[" is at 2, the span "[face3]" contains "[fac"
     * and the character before the cursor is "]", so positions 2 to 9 are removed. With the cursor
     * at 2 there is no "[", so only "b" goes.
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
     * Toggles the add panel the same way as showFaceView; its camera and photo options are made
     * invisible but keep their space.
     */
    private void showAddView() {
        hiddeKey(mContent);
        if (addView.getVisibility() == View.GONE) {
            faceView.setVisibility(View.GONE);
            insertpicView.setVisibility(View.GONE);
            replayAddPhotoView.setVisibility(View.INVISIBLE);
            replayAddCameraView.setVisibility(View.INVISIBLE);
            mLayout.setVisibility(View.VISIBLE);
            addView.setVisibility(View.VISIBLE);
        } else {
            mLayout.setVisibility(View.GONE);
            addView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or whitespace-only text is refused; otherwise a post starts unless one is already
     * running.
     */
    private void publishTopic(String mId) {
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("回复内容为空！");
        } else {
            if (sendTask == null || sendTask.getStatus() != AsyncTask.Status.RUNNING) {
                sendTask = new SendTask();
                sendTask.setListener(sendTaskListener);
                TaskParams taskParams = new TaskParams();
                taskParams.put("titleid", mId);
                taskParams.put("userid", application.user.getUserId());
                taskParams.put("content", content);
                // The new post is nested under the header reply. The replied-to user is the chosen
                // target or, if there is none, the header reply's author.
                taskParams.put("pid", replay.getReplyId());
                if (landlord != null) {
                    taskParams.put("replieduserid", landlord.getUserId());
                } else {
                    taskParams.put("replieduserid", replay.getUserId());
                }
                sendTask.execute(taskParams);
            }
        }
    }

    private TaskListener sendTaskListener = new TaskAdapter() {

        @Override
        public String getName() {
            return "sendTask";
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // After any outcome the page counter returns to 1 and a fresh fetch replaces the
            // cached list, so a successful post shows up. The draft and image marker are cleared
            // only on success.
            mListView.onRefreshComplete();
            removeLoading();
            mLayout.setVisibility(View.GONE);
            if (TaskResult.OK == result) {
                hiddeKey(mContent);
                hasImgIV.setVisibility(View.GONE);
                mContent.setText("");
                showToast("回复成功");
            } else {
                showToast("回复失败");
            }
            mCurrentPage = 1;
            refresh(mCurrentPage);
        }
    };

    /**
     * Shows the loading overlay before running; the listener removes it when the task finishes.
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
                String titleid = params[0].getString("titleid");
                String userid = params[0].getString("userid");
                String content = params[0].getString("content");
                String pid = params[0].getString("pid");
                String replieduserid = params[0].getString("replieduserid");
                String ret = WeiUUControler.getInstance(application).replyLandlord(userid, titleid, content, pid,
                        replieduserid);
                JSONObject jsonObject = new JSONObject(ret);
                int status = jsonObject.getInt("status");
                // Only a JSON status of 200 counts as success. Any other status, an unparseable
                // body or an exception gives FAILED.
                if (status == 200) {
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

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        mCurrentPage++;
        refresh(mCurrentPage);
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate, so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 切换被回复的用户，预填回复前缀
    public void onEvent(ReplayLandlordMessage event) {
        // Delivered by EventBus while this activity is registered. A null target leaves the draft
        // untouched; any other target replaces the whole text with a new prefix.
        landlord = event.getReplay();
        if (landlord != null) {
            mContent.setText("回复 " + landlord.getNickName() + ":");
            mContent.setSelection(mContent.getText().length());
        }
    }
}
