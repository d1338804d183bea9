/*
 * Binds one row of the game download list to a DownloadInfo and turns its state into label,
 * colours and visibility, and runs the matching action when the row's download button is clicked.
 * update stores the info and calls refresh, which may replace the stored state with one derived
 * from the installed package before drawing; stop then reads that same stored state to start,
 * stop, resume, install or open the game. Actions that change a download go through the shared
 * DownloadManager and then ask the owning adapter to refresh. Opening a game also starts a task
 * that reports points and then calls the optional ScoreChange callback.
 */
package com.renlania.weiuu.game.down;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.UserWealth;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.listener.ExchangeGiftClickListener;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.untilb.Config;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.WeiUULog;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.io.File;

public class DownloadItemViewHolder {
    private Context mContext;
    private AbsDownloadCursorAdapter downloadCursorAdapter;
    private DownloadManager downloadManager;
    private DownloadInfo downloadInfo;
    /**
     * Optional; only the three-argument constructor sets it, and gameEarnPoints calls it after the
     * points task ends when it is not null.
     */
    private ExchangeGiftClickListener.ScoreChange scoreChange;

    public String getDownloadScore() {
        return downloadScore;
    }

    public void setDownloadScore(String downloadScore) {
        this.downloadScore = downloadScore;
    }

    /**
     * Score text kept for callers through its getter and setter; nothing in this class reads it.
     */
    private String downloadScore;

    /**
     * Leaves context, adapter and download manager unset, so stop, download, remove and refresh
     * need one of the other constructors.
     */
    public DownloadItemViewHolder() {
    }

    public DownloadItemViewHolder(Context c,
                                  AbsDownloadCursorAdapter downloadCursorAdapter) {
        mContext = c;
        this.downloadCursorAdapter = downloadCursorAdapter;
        // The manager comes from DownloadService for this context and is shared by stop, download
        // and remove.
        downloadManager = DownloadService.getDownloadManager(c);
    }

    public DownloadItemViewHolder(Context c,
                                  AbsDownloadCursorAdapter downloadCursorAdapter, ExchangeGiftClickListener.ScoreChange sc) {
        mContext = c;
        this.downloadCursorAdapter = downloadCursorAdapter;
        downloadManager = DownloadService.getDownloadManager(c);
        this.scoreChange = sc;
    }

    /**
     * The widget fields below are set by xUtils view injection from their resource ids; no
     * constructor touches them.
     */
    @ViewInject(R.id.iv_game_icon)
    public RoundCornerImageView iv_game_icon;

    @ViewInject(R.id.tv_game_name)
    public TextView tv_game_name;

    @ViewInject(R.id.tv_game_type)
    public TextView tv_game_type;

    @ViewInject(R.id.start1)
    public ImageView start1;

    @ViewInject(R.id.start2)
    public ImageView start2;

    @ViewInject(R.id.start3)
    public ImageView start3;

    @ViewInject(R.id.start4)
    public ImageView start4;
    @ViewInject(R.id.start5)
    public ImageView start5;

    @ViewInject(R.id.tv_game_num)
    public TextView tv_game_num;

    @ViewInject(R.id.start_view)
    public View start_view;

    @ViewInject(R.id.ll_pb_select_game)
    public RelativeLayout ll_pb_select_game;

    @ViewInject(R.id.tv_game_size)
    public TextView tv_game_size;

    @ViewInject(R.id.tv_game_speed)
    public TextView tv_game_speed;

    @ViewInject(R.id.pb_select_game)
    public ProgressBar pb_select_game;

    @ViewInject(R.id.tv_game_desc)
    public TextView tv_game_desc;

    @ViewInject(R.id.ding_button)
    public TextView ding_button;

    @ViewInject(R.id.tv_game_down)
    public TextView tv_game_down;

    @ViewInject(R.id.tv_game_down1)
    public TextView tv_game_down1;

    @ViewInject(R.id.ic_left_top)
    public ImageView ic_left_top;

    @OnClick(R.id.tv_game_down1)
    public void stop(View view) {
        HttpHandler.State state = HttpHandler.State.valueOf(getDownloadInfo().getState());
        switch (state.value()) {
            case -1:
                // not downloaded yet: start a new download if a url is known
                if (!TextUtils.isEmpty(downloadInfo.getDownloadUrl())) {
                    download(downloadInfo.getGameId(), downloadInfo.getName(), downloadInfo.getPkname(),
                            downloadInfo.getImg(), downloadInfo.getDownloadUrl());
                    downloadCursorAdapter.refresh();
                }
                break;
            // 1 and 2 show the stop label in refresh; clicking stops the transfer through the
            // manager and redraws the list.
            case 1:
            case 2:
                try {
                    downloadManager.stopDownload(getDownloadInfo());
                    downloadCursorAdapter.refresh();
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                break;
            // 3 (retry) and 4 (resume) restart the transfer with a new DownloadRequestCallBack; if
            // the manager throws DbException it is only logged and the list is not refreshed.
            case 3:
            case 4:
                try {
                    downloadManager.resumeDownload(getDownloadInfo(), new DownloadRequestCallBack());
                    downloadCursorAdapter.refresh();
                } catch (DbException e) {
                    LogUtils.e(e.getMessage(), e);
                }
                break;
            // 5 (install), 6 (update) and 8 try to install the saved file; when installPackage
            // returns false the entry is dropped through remove(null), which also refreshes the
            // list.
            case 5:
            case 6:
            case 8:
                if (!Until.installPackage(mContext, getDownloadInfo().getFileName()))
                    remove(null);
                break;
            // 7 is the open state: launch the installed package, then report points for this game
            // only when a user id is stored.
            case 7:
                Until.startPackage(mContext, getDownloadInfo().getPkname());//启动游戏之后再加分
                UserInfo userinfo = new UserInfo(mContext);
                String uidString = userinfo.getId();
                if (!TextUtils.isEmpty(uidString)) {
                    gameEarnPoints(getDownloadInfo().getGameId(), uidString, 8);
                }
                break;
        }
    }

    /**
     * Packs game id, user id and flag into TaskParams and reads them back inside the task. Both
     * ids go through Integer.parseInt, so a non-numeric user id throws; that and any server error
     * are caught and printed, the task still returns OK, and onPostExecute still calls
     * scoreChange. The stored points (jifen) change only when the response carries data.
     */
    private void gameEarnPoints(long gameid, String uid, int flag){
        TaskParams param = new TaskParams();
        param.put("gameId", String.valueOf(gameid));
        param.put("uid", uid);
        param.put("flag",flag);
        new GenericTask(){
            @Override
            protected TaskResult _doInBackground(TaskParams... params) {
                try {
                    String gameIdString = params[0].getString("gameId");
                    String userId = params[0].getString("uid");
                    int flagInt = params[0].getInt("flag");
                    WeiuuData<UserWealth> uw = WeiUUControler.getInstance(MyApplication.getInstance()).earnPoints(Integer.parseInt(gameIdString), Integer.parseInt(userId),flagInt);
                    if(uw.getData() != null){
                        UserInfo userinfo = new UserInfo(mContext);
                        userinfo.setJifen(String.valueOf(uw.getData().getPoints()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return TaskResult.OK;
            }

            @Override
            protected void onPostExecute(TaskResult result) {
                if (scoreChange != null) {
                    scoreChange.refreshScore();
                }
            }
        }.execute(param);
    }

    /**
     * Saves to the SD-card download folder from Config plus the file name Until takes from the
     * url, joined by plain concatenation with no separator added. The request callback bodies are
     * empty, so success or failure changes nothing here, and a DbException from addNewDownload is
     * only logged.
     */
    public void download(long gameId, String name, String pkgName, String img, String url
     ) {
        WeiUULog.d("download_url:", url);
        String targetUrl = url;
        String saveFileName = Until.getFileName(targetUrl);
        String savePath = Config.getSDCardDown(mContext) + saveFileName;
        try {
            downloadManager.addNewDownload(gameId, name,pkgName,img, targetUrl, saveFileName, savePath, true, // 如果目录中存在相同文件名且未完成是否断点续传
                    false, // 如果目录中存在相同文件名且完成是否重命名
                    new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                        }
                    });
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * The view argument is not read, which lets stop call this with null. Removes the current
     * DownloadInfo through the manager and refreshes the adapter; a DbException only produces a
     * log entry and skips the refresh.
     */
    public void remove(View view) {
        try {
            downloadManager.removeDownload(getDownloadInfo());
            downloadCursorAdapter.refresh();
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * Store first, then draw: refresh and the later click in stop both read the stored info.
     */
    public void update(DownloadInfo downloadInfo) {
        setDownloadInfo(downloadInfo);
        refresh();
    }

    @SuppressLint("NewApi")
    public void refresh() {
        // Byte counts are shown in megabytes with two decimals, for example 1572864 of 10485760
        // bytes gives 1.50M/10.00M.
        tv_game_size.setText(new StringBuilder(String.format("%.2f", getDownloadInfo().getProgress() / 1024f / 1024f)).append("M/")
                .append(String.format("%.2f", getDownloadInfo().getFileLength() / 1024f / 1024f)).append("M").toString());
        tv_game_speed.setText(getDownloadInfo().getSpeed());
        if(getDownloadInfo().getFileLength() > 0){
            // Percent from bytes: 5242880 done of 10485760 gives 5242880 * 100 / 10485760 = 50.
            pb_select_game.setProgress((int) (getDownloadInfo().getProgress() * 100 / getDownloadInfo().getFileLength()));
        } else { // guard against division by zero when the length is unknown
            pb_select_game.setProgress(0);
        }
        // Default label; it stays for any state the switch below has no case for, and the other
        // widgets then keep their previous look.
        tv_game_down.setText(mContext.getString(R.string.download_stop));
        HttpHandler.State state = HttpHandler.State.valueOf(getDownloadInfo().getState());
        //if the app is installed and no update is needed, change the state to open it
        if(getDownloadInfo().getPkname() != null && Until.isApkAvailable(mContext, getDownloadInfo().getPkname())){
            // An installed package starts as 7, the open state, and keeps it when there is no
            // version to compare or the versions match.
            state = HttpHandler.State.valueOf(7);
            if((getDownloadInfo().getVersion() != null && (!getDownloadInfo().getVersion().equals(Until.getVersion(mContext, getDownloadInfo().getPkname()))))){
                // exist but need to update, unless a download of it is under way or finished
                state = HttpHandler.State.valueOf(DownloadInfo.stateWhenOutdated(getDownloadInfo().getState()));
            }
        }
        // Writing the derived state back makes the next click in stop act on what is shown, so an
        // installed game stays 7 and opens instead of downloading again.
        getDownloadInfo().setState(state.value());
        // Each case sets the same things: whether type and description or the progress bar show,
        // plus the button background, text colour and label; only 0, 1, 2 and 4 show the progress
        // bar.
        switch (state.value()) {
            case -1:
                tv_game_type.setVisibility(View.VISIBLE);
                ll_pb_select_game.setVisibility(View.GONE);
                tv_game_desc.setVisibility(View.VISIBLE);
                tv_game_down.setBackground(mContext.getResources().getDrawable(R.drawable.n_gameview_down_bg));
                tv_game_down.setTextColor(Color.parseColor("#333333"));
                tv_game_down.setText(mContext.getString(R.string.download_download));
                break;
            case 0:
                tv_game_type.setVisibility(View.GONE);
                ll_pb_select_game.setVisibility(View.VISIBLE);
                tv_game_desc.setVisibility(View.GONE);
                tv_game_down.setBackground(mContext.getResources().getDrawable(R.drawable.n_gameview_down_bg));
                tv_game_down.setTextColor(Color.parseColor("#333333"));
                tv_game_down.setText(mContext.getString(R.string.download_waiting));
                break;
            case 1://下载中/已开始
                tv_game_type.setVisibility(View.GONE);
                ll_pb_select_game.setVisibility(View.VISIBLE);
                tv_game_desc.setVisibility(View.GONE);
                tv_game_down.setBackground(mContext.getResources().getDrawable(R.drawable.n_gameview_down_bg));
                tv_game_down.setTextColor(Color.parseColor("#333333"));
                tv_game_down.setText(mContext.getString(R.string.download_stop));
                break;
            case 2:
                tv_game_type.setVisibility(View.GONE);
                ll_pb_select_game.setVisibility(View.VISIBLE);
                tv_game_desc.setVisibility(View.GONE);
                tv_game_down.setBackground(mContext.getResources().getDrawable(R.drawable.n_gameview_down_bg));
                tv_game_down.setTextColor(Color.parseColor("#333333"));
                tv_game_down.setText(mContext.getString(R.string.download_stop));
                break;
            // 3 hides the progress bar but keeps the description, and uses the
            // white-on-search_item_bg look that 7 also uses.
            case 3:
                //下载断线就点击续传
                tv_game_type.setVisibility(View.GONE);
                ll_pb_select_game.setVisibility(View.GONE);
                tv_game_desc.setVisibility(View.VISIBLE);
                tv_game_down.setBackground(mContext.getResources().getDrawable(R.drawable.search_item_bg));
                tv_game_down.setTextColor(Color.parseColor("#ffffff"));
                tv_game_down.setText(mContext.getString(R.string.download_retry));
                break;
            case 4:
                tv_game_type.setVisibility(View.GONE);
                ll_pb_select_game.setVisibility(View.VISIBLE);
                tv_game_desc.setVisibility(View.GONE);
                tv_game_down.setBackground(mContext.getResources().getDrawable(R.drawable.n_gameview_down_bg));
                tv_game_down.setTextColor(Color.parseColor("#333333"));
                tv_game_down.setText(mContext.getString(R.string.download_resume));
                break;
            case 5:
                tv_game_type.setVisibility(View.VISIBLE);
                ll_pb_select_game.setVisibility(View.GONE);
                tv_game_desc.setVisibility(View.VISIBLE);
                tv_game_down.setBackground(mContext.getResources().getDrawable(R.drawable.n_giftview_dinyue_bg));
                tv_game_down.setTextColor(Color.parseColor("#fe8503"));
                tv_game_down.setText(mContext.getString(R.string.download_install));
                break;
            case 6:
                tv_game_type.setVisibility(View.VISIBLE);
                ll_pb_select_game.setVisibility(View.GONE);
                tv_game_desc.setVisibility(View.VISIBLE);
                tv_game_down.setBackground(mContext.getResources().getDrawable(R.drawable.n_gameview_down_bg));
                tv_game_down.setTextColor(Color.parseColor("#333333"));
                tv_game_down.setText(mContext.getString(R.string.download_update));
                break;
            case 7:
                tv_game_type.setVisibility(View.VISIBLE);
                ll_pb_select_game.setVisibility(View.GONE);
                tv_game_desc.setVisibility(View.VISIBLE);
                tv_game_down.setBackground(mContext.getResources().getDrawable(R.drawable.search_item_bg));
                tv_game_down.setTextColor(Color.parseColor("#ffffff"));
                tv_game_down.setText(mContext.getString(R.string.download_open));
                break;
        }
    }

    /**
     * Null until update or setDownloadInfo runs; stop and refresh use it without a check.
     */
    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

}
