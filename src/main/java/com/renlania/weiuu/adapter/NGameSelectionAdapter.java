/*
 * Binds rows of a game cursor into list items that show an icon, name, category and size, gift and
 * rebate text, a star rating or a plain number, a subscribe button and the download state. The
 * constructor resolves each column index once, and bindView reads those indexes for every row, so
 * any cursor swapped in later must keep the same columns. For downloads, bindView takes the
 * DownloadInfo held by the DownloadService's manager for the row's game id, or builds one from the
 * row, and passes it to the view holder and to the live download callback. Tapping subscribe calls
 * followGame, which sends the request in the background, writes the new status to the local
 * database, requeries and posts a RefreshGiftMessage.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.bean.hr.GiftDetail;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.db.DBHelper;
import com.renlania.weiuu.game.down.AbsDownloadCursorAdapter;
import com.renlania.weiuu.game.down.DownloadInfo;
import com.renlania.weiuu.game.down.DownloadItemViewHolder;
import com.renlania.weiuu.game.down.DownloadManager;
import com.renlania.weiuu.game.down.DownloadRequestCallBack;
import com.renlania.weiuu.game.down.DownloadService;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.widget.ProgressDialog;
import com.renlania.weiuu.widget.WeiuuDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;

public class NGameSelectionAdapter extends AbsDownloadCursorAdapter {
    /**
     * Orange opening tag, closed by FONT_COLOR_E, that highlights values inside the Html.fromHtml
     * text built in bindView.
     */
    private final String FONT_COLOR_S = "<font color='#fe9603'>";
    private final String FONT_COLOR_E = "</font>";
    private final String FONT_COLOR_S1 = "<font color='#7d7d7d'>";
    private final String FONT_COLOR_E1 = "</font>";
    private BitmapUtils bitmapUtil;
    private int mIdColumn;
    private int mNameColumn;
    private int mTypeColumn;
    private int mDescColumn;
    /**
     * Server message from the last follow request. It is written on the background thread in
     * followGame and shown as a toast in onPostExecute, and every row's request shares it.
     */
    String message;
    private int mLogoColumn;
    private int mSizeColumn;
    private int mGameCategoryColumn;
    private int mGameTypeColumn;
    private int mPackageFileColumn;
    private int mPackageNameColumn;
    private int mDownloadProgressColumn;
    private int mStateColumn;
    /**
     * Set at construction: 1 shows the star rating built from downStr, and any other value shows
     * downStr as plain text.
     */
    private int gameType;
    private int mGitTypeNUM;
    /**
     * These hold column indexes like the mXxxColumn fields, even though their names lack the
     * prefix.
     */
    private int backMoneyDesc;
    private int downStr;
    private int mAttentionStatus;
    /**
     * Holds the last login prompt so its cancel callback can dismiss it.
     */
    private WeiuuDialog vDialog;

    /**
     * A null cursor leaves every index at 0. getColumnIndexOrThrow throws IllegalArgumentException
     * for any missing name, so the query must supply all sixteen columns.
     */
    public NGameSelectionAdapter(Context context, Cursor c, BitmapUtils bitmapUtil, int gameType) {
        super(context, c, true);
        this.bitmapUtil = bitmapUtil;
        this.gameType = gameType;
        if (c != null) {
            mIdColumn = c.getColumnIndexOrThrow("gameId");
            mNameColumn = c.getColumnIndexOrThrow("appName");
            mTypeColumn = c.getColumnIndexOrThrow("gameStatus");
            mDescColumn = c.getColumnIndexOrThrow("description");
            mLogoColumn = c.getColumnIndexOrThrow("logo");
            mSizeColumn = c.getColumnIndexOrThrow("packageSize");
            mGameCategoryColumn = c.getColumnIndexOrThrow("gameCategory");
            mGameTypeColumn = c.getColumnIndexOrThrow("gameType");
            mPackageFileColumn = c.getColumnIndexOrThrow("packageFile");
            mPackageNameColumn = c.getColumnIndexOrThrow("packageName");

            mDownloadProgressColumn = c.getColumnIndexOrThrow("progress");
            mStateColumn = c.getColumnIndexOrThrow("state");
            mGitTypeNUM = c.getColumnIndexOrThrow("giftTypeNum");
            backMoneyDesc = c.getColumnIndexOrThrow("backMoneyDesc");
            downStr = c.getColumnIndexOrThrow("downStr");
            mAttentionStatus = c.getColumnIndexOrThrow("attentionStatus");
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder was attached in newView and is reused when a row is recycled.
        DownloadItemViewHolder viewHolder = (DownloadItemViewHolder) view.getTag();

        // Falls back to the application's small-bitmap loader when none was passed or the given
        // one was cancelled.
        if (bitmapUtil == null || bitmapUtil.isCancelled()) {
            bitmapUtil = MyApplication.getBitmapSmallUtils(context);
        }
        bitmapUtil.display(viewHolder.iv_game_icon, cursor.getString(mLogoColumn));
        if (gameType == 1) {
            viewHolder.tv_game_num.setVisibility(View.GONE);
            viewHolder.start_view.setVisibility(View.VISIBLE);
            // parseInt throws NumberFormatException on an empty or non-integer downStr; "3", for
            // example, shows three stars.
            setStart(Integer.parseInt(cursor.getString(downStr)), viewHolder);
        } else {
            viewHolder.start_view.setVisibility(View.GONE);
            viewHolder.tv_game_num.setVisibility(View.VISIBLE);
            viewHolder.tv_game_num.setText(cursor.getString(downStr));
        }
        viewHolder.tv_game_num.setText(cursor.getString(downStr));
        viewHolder.tv_game_name.setText(cursor.getString(mNameColumn));
        // Converts bytes to megabytes with two decimals, e.g. 5242880 / 1024 / 1024 gives "5.00M".
        // The float cast keeps the fraction that integer division would drop.
        viewHolder.tv_game_type.setText(cursor.getString(mGameCategoryColumn) + " | " + cursor.getString(mTypeColumn) + " | " +
                String.format("%.2f", (float) cursor.getInt(mSizeColumn) / 1024 / 1024) + "M");
        // The gift type count and the rebate text are each wrapped in orange tags, and the &nbsp
        // entities keep spacing that HTML would collapse.
        viewHolder.tv_game_desc.setText(Html.fromHtml("共有礼包：" + FONT_COLOR_S + cursor.getString(mGitTypeNUM) + FONT_COLOR_E + " 款    &nbsp&nbsp" + FONT_COLOR_S + cursor.getString(backMoneyDesc) + FONT_COLOR_E));
        // Prefers the manager's live DownloadInfo so a running download keeps its handler and
        // progress; only when the manager has none is one parsed from the row.
        DownloadInfo downloadInfo = DownloadService.getDownloadManager(mContext).getDownloadInfo(cursor.getLong(mIdColumn));
        if (downloadInfo == null) {
            downloadInfo = DBHelper.DownloadApks.parseCursor(cursor);
        }
        // Name, logo and URL are copied from the row on every bind, overwriting what the manager
        // held.
        downloadInfo.setName(cursor.getString(mNameColumn));
        downloadInfo.setImg(cursor.getString(mLogoColumn));
        downloadInfo.setDownloadUrl(cursor.getString(mPackageFileColumn));
        // An empty package URL leaves nothing to download, so the subscribe button takes the
        // download control's place.
        if (TextUtils.isEmpty(cursor.getString(mPackageFileColumn))) {
            viewHolder.ding_button.setVisibility(View.VISIBLE);
            viewHolder.tv_game_down.setVisibility(View.GONE);
        } else {
            viewHolder.ding_button.setVisibility(View.GONE);
            viewHolder.tv_game_down.setVisibility(View.VISIBLE);
        }
        // A row with no stored state is reset to the HttpHandler default state before the holder
        // renders it.
        if (TextUtils.isEmpty(cursor.getString(mStateColumn))) {
            downloadInfo.setState(HttpHandler.State.DEFAULT.value());
        }
        // Captured as finals because the click runs after this cursor has moved on to other rows.
        final String attentionStatus = cursor.getString(mAttentionStatus);
        final String gameid = cursor.getString(mIdColumn);

        viewHolder.ding_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = new UserInfo(mContext);
                String userId = userInfo.getId();

                // Without a stored user id the click only offers login, since the follow request
                // needs an id.
                if (TextUtils.isEmpty(userId)) {
                    vDialog = new WeiuuDialog(mContext, "温馨提示", "请先登录或注册后订阅游戏", "去登录注册", "稍后完成");
                    vDialog.setListener(new WeiuuDialog.OnDialogListener() {
                        @Override
                        public void DialogOk() {
                            Intent i = new Intent(mContext, NLoginActivity.class);
                            mContext.startActivity(i);
                        }

                        @Override
                        public void DialogCancel() {
                            vDialog.dismiss();
                        }
                    });
                    vDialog.show();
                } else
                    followGame(userId, gameid, Integer.parseInt(attentionStatus));

            }
        });
        // 0 shows the subscribe label and any other number shows the cancel label; a non-numeric
        // value throws here.
        if (Integer.parseInt(cursor.getString(mAttentionStatus)) == 0) {
            viewHolder.ding_button.setText("订阅");
        } else {
            viewHolder.ding_button.setText("取消订阅");
        }


        downloadInfo.setPkname(cursor.getString(mPackageNameColumn));
        // update receives the fully filled info, so the package name has to be set before this
        // call.
        viewHolder.update(downloadInfo);
        // Only a download that has a handler gets its callback pointed at this holder, so progress
        // reaches whichever row now shows this game.
        HttpHandler<File> handler = downloadInfo.getHandler();
        if (handler != null) {
            RequestCallBack<File> callBack = handler.getRequestCallBack();
            if (callBack instanceof DownloadManager.ManagerCallBack) {
                DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
                managerCallBack.setBaseCallBack(new DownloadRequestCallBack());
            }
            // The weak reference lets a discarded view be collected while the download keeps
            // running.
            callBack.setUserTag(new WeakReference<DownloadItemViewHolder>(viewHolder));
        }
    }

    /**
     * Hides all five stars, then shows the first num of them. num 0 or less still shows one star,
     * anything above 4 shows five, and num 3 shows start1 to start3.
     */
    public void setStart(int num, DownloadItemViewHolder viewHolder) {
        viewHolder.start1.setVisibility(View.GONE);
        viewHolder.start2.setVisibility(View.GONE);
        viewHolder.start3.setVisibility(View.GONE);
        viewHolder.start4.setVisibility(View.GONE);
        viewHolder.start5.setVisibility(View.GONE);
        if (num <= 1) {
            viewHolder.start1.setVisibility(View.VISIBLE);
        } else if (num == 2) {
            viewHolder.start1.setVisibility(View.VISIBLE);
            viewHolder.start2.setVisibility(View.VISIBLE);
        } else if (num == 3) {
            viewHolder.start1.setVisibility(View.VISIBLE);
            viewHolder.start2.setVisibility(View.VISIBLE);
            viewHolder.start3.setVisibility(View.VISIBLE);
        } else if (num == 4) {
            viewHolder.start1.setVisibility(View.VISIBLE);
            viewHolder.start2.setVisibility(View.VISIBLE);
            viewHolder.start3.setVisibility(View.VISIBLE);
            viewHolder.start4.setVisibility(View.VISIBLE);
        } else {
            viewHolder.start1.setVisibility(View.VISIBLE);
            viewHolder.start2.setVisibility(View.VISIBLE);
            viewHolder.start3.setVisibility(View.VISIBLE);
            viewHolder.start4.setVisibility(View.VISIBLE);
            viewHolder.start5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent. xUtils injection then fills the holder's view fields, and the
        // tag keeps the holder for bindView.
        View view = mInflater.inflate(R.layout.game_selection_item, null);
        DownloadItemViewHolder viewHolder = new DownloadItemViewHolder(mContext, this);
        ViewUtils.inject(viewHolder, view);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Toggles the subscription: attentionStatus 1 sends 0, and any other value sends 1. The
     * request runs in _doInBackground, and onPreExecute and onPostExecute show and close the
     * progress dialog.
     */
    public void followGame(final String userId, final String gameid, final int attentionStatus) {
        new GenericTask() {
            @Override
            protected void onPreExecute() {
                ProgressDialog.show(mContext, "请稍后……", false, true, true);
            }

            @Override
            protected TaskResult _doInBackground(TaskParams... params) {
                TaskResult result;
                try {
                    int status;
                    if (attentionStatus == 1) {
                        status = 0;
                    } else {
                        status = 1;
                    }

                    // Blocking network call. Any exception is caught below and turns into FAILED
                    // instead of escaping the task.
                    WeiuuData<GiftDetail> weiuuData = WeiUUControler.getInstance(MyApplication.getInstance()).getFollowGame(userId, gameid, status);
                    message = weiuuData.getMessage();
                    // Only statuscode 200 gives OK; every other code, 1071 included, gives FAILED.
                    result = weiuuData != null ? (weiuuData.getStatuscode() == 200) ? TaskResult.OK : weiuuData.getStatuscode() == 1071 ? TaskResult.FAILED : TaskResult.FAILED : TaskResult.FAILED;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = TaskResult.FAILED;
                }
                return result;
            }

            @Override
            protected void onPostExecute(TaskResult result) {
                if (result == TaskResult.OK) {
                    int status;
                    // Recomputed from the same captured attentionStatus, so the database stores
                    // the value that was sent.
                    if (attentionStatus == 1) {
                        status = 0;
                    } else {
                        status = 1;
                    }
                    ProgressDialog.cancel();
                    // Updates the local row before refresh, so the requery reads the new
                    // attentionStatus and the button label flips.
                    MyApplication.getInstance().db.updateGameAttendstatus(gameid, status + "");
                    refresh();
                    // Notifies EventBus subscribers of RefreshGiftMessage once the local update is
                    // done.
                    EventBus.getDefault().post(new RefreshGiftMessage("refresh1"));
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } else {
                    ProgressDialog.cancel();
                    Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
