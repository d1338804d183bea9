/*
 * Shows the gift page for one game: a header with the game's logo, name, gift count and subscribe
 * button, a list of the game's own gifts, a footer list of gifts from other platforms, and a
 * download bar for the game's package. onCreate looks up any stored DownloadInfo for the game id
 * and hooks DownloadRequestCallBack into its running request. initView then wires the views and
 * starts getinfo, whose background thread replaces ownGift, otherGift and game and posts message
 * codes to myHandler, which redraws on the main thread. stop, startdownload and remove drive the
 * download bar, and refresh and ref map the DownloadInfo state onto it.
 */
package com.renlania.weiuu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.NOtherGiftAdapter;
import com.renlania.weiuu.adapter.NOwnGiftAdapter;
import com.renlania.weiuu.bean.hr.CrawlerGift;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.GiftDetail;
import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.game.down.DownloadInfo;
import com.renlania.weiuu.game.down.DownloadManager;
import com.renlania.weiuu.game.down.DownloadService;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.untilb.Config;
import com.renlania.weiuu.untilb.ICallback;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.widget.MyListViews;
import com.renlania.weiuu.widget.ProgressDialog;
import com.renlania.weiuu.widget.WeiuuDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NGiftActivityNew extends BaseActivity {

    PullToRefreshListView mListView;
    private BitmapUtils bitmapUtils1;
    private WeiuuDialog vDialog;

    /**
     * 游戏头像
     */
    ImageView head;
    /**
     * 游戏名
     */
    TextView game_name;
    /**
     * 礼包说明
     */
    TextView git_count_text;
    /**
     * 订阅
     */
    TextView dy_button;

    /**
     * 更多礼包
     */
    TextView own_gift_more;
    ListView own_git_list;

    /**
     * 其他平台礼包
     */
    TextView other_text;
    MyListViews other_gift_list;

    /**
     * Full list of this game's own gifts as returned by the server; it is replaced wholesale by
     * each fetch thread.
     */
    private List<GiftType> ownGift;
    /**
     * The list actually handed to ownadapter: either the first three entries of ownGift or ownGift
     * itself once the list is expanded.
     */
    private List<GiftType> ownGift2;
    /**
     * Gifts from other platforms, shown in the footer's other_gift_list; also replaced by each
     * fetch thread.
     */
    private List<CrawlerGift> otherGift;

    private String gamename;
    /**
     * Taken from the launching intent; a value of -1 stops a header tap from opening the game
     * detail screen.
     */
    private int count;

    private NOwnGiftAdapter ownadapter;
    private NOtherGiftAdapter otheradapter;

    /**
     * Id of the game from the intent, default 0; 0 means the page was opened by game name only, so
     * the subscribe button and download bar are hidden and gifts are fetched by name.
     */
    private int gameid;
    private Game game;
    /**
     * Server message from the last followGame call, shown in a toast when subscribing fails.
     */
    String message;
    /**
     * Server message from the last clickCrawlerGift call; stored but not shown by this class.
     */
    String message2;

    /**
     * Set once the user expands the own-gift list, so message 4 keeps showing every gift instead
     * of folding back to three.
     */
    private boolean isMore;

    //进入界面类型
    //1 返回时打开主界面
    private int fromType;

    /**
     * 下载按钮显示布局
     */
    RelativeLayout ll_down;
    /**
     * 下载按钮
     */
    Button btn_down;

    /**
     * 下载进度显示布局
     */
    RelativeLayout ll_progress;

    /**
     * 进度
     */
    TextView tv_jindu;
    /**
     * 进度条
     */
    ProgressBar mBar;

    /**
     * 暂停
     */
    ImageButton btn_stop;

    /**
     * 删除
     */
    ImageButton btn_remove;

    /*
     * 下载管理器
     */
    DownloadManager manager;
    /**
     * Download record for this game, or null when no download exists; stop, refresh and ref branch
     * on whether it is null.
     */
    DownloadInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The image loader must be configured before initView, because doView, called from
        // initView, already uses it for the header logo.
        bitmapUtils1 = new BitmapUtils(this);
        bitmapUtils1.configDefaultLoadFailedImage(R.drawable.ic_default);
        bitmapUtils1.configDefaultLoadingImage(R.drawable.ic_default);
        bitmapUtils1.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        setContentView(R.layout.activity_user1);
        setActionBarTitle("游戏礼包");
        isMore = false;
        gameid = getIntent().getIntExtra("gameid", 0);
        // The download record is looked up by the game id as a Long, so a gameid of 0 looks up the
        // record for id 0.
        manager = DownloadService.getDownloadManager(context);
        mInfo = manager.getDownloadInfo(Long.valueOf(gameid));
        // Runs before initView, so a download already in progress reports back to this screen from
        // the start.
        initHandler();
        // Registration lets onEvent receive RefreshGiftMessage posts; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        initView();

        if (gameid == 0) {
            dy_button.setVisibility(View.GONE);
        }

    }

    /**
     * Attaches a new DownloadRequestCallBack to the request behind mInfo, so progress from a
     * download started elsewhere still reaches this activity's refresh. Only a callback of type
     * DownloadManager.ManagerCallBack can take the inner callback; any other callback is left
     * untouched.
     */
    private void initHandler() {
        if (mInfo != null) {
            // 获取DownloadInfo中的handler，操作该handler就可以最终操作Httphandler
            HttpHandler<File> handler = mInfo.getHandler();
            if (handler != null) {
                RequestCallBack<File> callback = handler.getRequestCallBack();
                if (callback instanceof DownloadManager.ManagerCallBack) {
                    DownloadManager.ManagerCallBack requestCallBack = (DownloadManager.ManagerCallBack) callback;
                    requestCallBack.setBaseCallBack(new DownloadRequestCallBack());
                }
            }
        }
    }

    /**
     * Redraws the download bar; does nothing for gameid 0, where the bar is hidden. With no record
     * it shows only the download button; otherwise it sets the progress and lets ref pick the
     * layout for the state.
     */
    public void refresh() {
        if (gameid != 0) {
            if (mInfo == null) {
                ll_down.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.GONE);
            } else {
                if (mInfo.getFileLength() > 0) {
                    // Percent is progress times 100 divided by file length, cast to int: 512 bytes
                    // of 2048 give 51200 / 2048 = 25, shown as "25%". The file length check above
                    // avoids dividing by zero before the size is known.
                    tv_jindu.setText(new StringBuilder(String.valueOf((int) (mInfo.getProgress() * 100 / mInfo.getFileLength()))).append("%").toString());
                    mBar.setProgress((int) (mInfo.getProgress() * 100 / mInfo.getFileLength()));
                } else {
                    mBar.setProgress(0);
                }
                ref();
            }
        }
    }

    private void ref() {
        if (mInfo != null) {
            // The stored state is overridden by what is installed: 7 when the package is
            // installed, and 6 when its installed version differs from the recorded one, unless a
            // download is active, stopped or finished (0-5). The result is written back into mInfo.
            HttpHandler.State state = HttpHandler.State.valueOf(mInfo.getState());
            // Without a package name the installed check is skipped and the stored state is used
            // as is.
            if (mInfo.getPkname() != null) {
                if (Until.isApkAvailable(context, mInfo.getPkname())) {
                    // The stored download state is kept aside before it is overwritten with 7, so
                    // the outdated case can still tell whether a download was running.
                    int downloadState = mInfo.getState();
                    mInfo.setState(7);
                    state = HttpHandler.State.valueOf(mInfo.getState());
                    if (mInfo.getVersion() != null && !mInfo.getVersion().equals(Until.getVersion(context, mInfo.getPkname()))) {
                        // 版本不同 更新
                        mInfo.setState(DownloadInfo.stateWhenOutdated(downloadState));
                        state = HttpHandler.State.valueOf(mInfo.getState());
                    }
                }
            }

            // Writes the state after HttpHandler.State conversion back into the record, so later
            // calls to stop switch on the same value this method drew.
            mInfo.setState(state.value());
            switch (state.value()) {
                // State -1 only changes the button text; the visibility of the two layouts is left
                // as it was.
                case -1:
                    btn_down.setText(context.getString(R.string.download_install));
                    break;
                case 0:// 等待
                    btn_stop.setImageResource(R.drawable.ic_detail_pause);
                    ll_down.setVisibility(View.GONE);
                    ll_progress.setVisibility(View.VISIBLE);
                    break;
                case 1:// 开始
                    btn_stop.setImageResource(R.drawable.ic_detail_pause);
                    ll_down.setVisibility(View.GONE);
                    ll_progress.setVisibility(View.VISIBLE);
                    break;
                case 2:// 下载中
                    btn_stop.setImageResource(R.drawable.ic_detail_pause);
                    ll_down.setVisibility(View.GONE);
                    ll_progress.setVisibility(View.VISIBLE);
                    break;
                // State 3 shows the retry text; pressing the button goes to stop, which resumes
                // the download for state 3 as for state 4.
                case 3:
                    btn_down.setText(context.getString(R.string.download_retry));
                    ll_down.setVisibility(View.VISIBLE);
                    ll_progress.setVisibility(View.GONE);
                    break;
                // Paused keeps the progress layout visible and turns the pause icon into a start
                // icon, so the same btn_stop press resumes.
                case 4:// 取消下载，暂停
                    btn_stop.setImageResource(R.drawable.ic_detail_start);
                    ll_down.setVisibility(View.GONE);
                    ll_progress.setVisibility(View.VISIBLE);
                    break;
                case 5:// 下载完
                    btn_down.setText(context.getString(R.string.download_install));
                    ll_down.setVisibility(View.VISIBLE);
                    ll_progress.setVisibility(View.GONE);
                    break;
                // Needs update only swaps the layouts and keeps whatever text btn_down already
                // had.
                case 6:// 需要升级
                    ll_down.setVisibility(View.VISIBLE);
                    ll_progress.setVisibility(View.GONE);
                    break;
                case 7:// 自动检测到已经安装
                    btn_down.setText(context.getString(R.string.download_open));
                    ll_down.setVisibility(View.VISIBLE);
                    ll_progress.setVisibility(View.GONE);
                    break;
            }
        }
    }


    /**
     * Builds the list with the header and footer views, binds every view and click handler, fills
     * the header from the placeholder game, starts the first gift fetch, and finally draws the
     * download bar. refresh must stay last, since it reads views found only at the end of this
     * method.
     */
    private void initView() {

        otherGift = new ArrayList<CrawlerGift>();
        ownGift = new ArrayList<GiftType>();
        ownGift2 = new ArrayList<GiftType>();

        mListView = (PullToRefreshListView) findViewById(R.id.listview);

        // Placeholder so doView and the click handlers can read game before the first fetch
        // replaces it.
        game = new Game();

        View headView = LayoutInflater.from(this).inflate(R.layout.n_activity_gift_view, null);
        View FooterView = LayoutInflater.from(this).inflate(R.layout.n_activity_gift_view_foot, null);

        mListView.getRefreshableView().addHeaderView(headView);
        mListView.getRefreshableView().addFooterView(FooterView);
        mListView.getRefreshableView().setSelector(R.color.transparent);
        // Pull-to-refresh is turned off; reloads come only from the fetch threads.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);

        head = (ImageView) headView.findViewById(R.id.head);
        game_name = (TextView) headView.findViewById(R.id.game_name);
        git_count_text = (TextView) headView.findViewById(R.id.git_count_text);
        dy_button = (TextView) headView.findViewById(R.id.dy_button);

        dy_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // An empty user id means no one is logged in, so a login prompt is shown instead
                // of sending a subscription.
                String id = new UserInfo(NGiftActivityNew.this).getId();
                if (TextUtils.isEmpty(id)) {
                    vDialog = new WeiuuDialog(NGiftActivityNew.this, "温馨提示", "请先登录或注册后订阅礼包", "去登录注册", "稍后完成");
                    vDialog.setListener(new WeiuuDialog.OnDialogListener() {

                        @Override
                        public void DialogOk() {
                            Intent i = new Intent(context, NLoginActivity.class);
                            startActivity(i);
                        }

                        @Override
                        public void DialogCancel() {
                            vDialog.dismiss();
                        }
                    });
                    vDialog.show();

                } else {
                    // followGame toggles the subscription: it reads game's current attention
                    // status to choose subscribe or unsubscribe.
                    followGame(new UserInfo(NGiftActivityNew.this).getId(), gameid + "");
                }
            }
        });

        headView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (WeiUUConfig.isDownVersion) {
                    if (game.getId() != null) {
                        String s = game.getId() + "";
                        // The id is turned into a string, so a game id of 0 counts as no game;
                        // with count -1 from the intent the detail screen is also skipped.
                        if (!TextUtils.isEmpty(s) && !s.equals("0") && count != -1) {
                            // 游戏详情
                            Intent intent = new Intent(NGiftActivityNew.this, GameInfoActivity.class);
                            intent.putExtra("id", game.getId() + "");
                            intent.putExtra("name", game.getAppName());
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        own_gift_more = (TextView) FooterView.findViewById(R.id.own_gift_more);
        // Hidden until message 1 or 4 finds more than three own gifts.
        own_gift_more.setVisibility(View.GONE);
        own_gift_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Message 3 marks the list as expanded and hands the whole of ownGift to the
                // adapter.
                myHandler.sendEmptyMessage(3);
            }
        });

        other_text = (TextView) FooterView.findViewById(R.id.other_text);
        other_gift_list = (MyListViews) FooterView.findViewById(R.id.other_gift_list);

        otheradapter = new NOtherGiftAdapter(this, otherGift);
        other_gift_list.setAdapter(otheradapter);

        ownadapter = new NOwnGiftAdapter(this, ownGift);
        mListView.setAdapter(ownadapter);

        if (gameid == 0) {
            dy_button.setVisibility(View.GONE);
        }

        gamename = getIntent().getStringExtra("gamename");
        fromType = getIntent().getIntExtra("type", 0);
        // doView and getinfo below read gamename, so these intent extras must be read before them.
        count = getIntent().getIntExtra("count", 0);

        // Draws the header from the placeholder game so the views are filled before the server
        // data arrives.
        doView();

        getinfo();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The code takes the first two list positions as rows other than gifts and
                // subtracts 2: position 4 maps to ownGift2 index 2. The size check ignores taps on
                // positions past the shown gifts, such as the footer.
                if (arg2 >= 2) {
                    if (ownGift2.size() > arg2 - 2) {
                        // 礼包详情
                        Intent intent = new Intent(NGiftActivityNew.this, GiftDetailFramentActivity.class);
                        intent.putExtra("giftid", ownGift2.get(arg2 - 2).getId());
                        startActivity(intent);
                    }
                }
            }
        });

        other_gift_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                final String id = new UserInfo(NGiftActivityNew.this.context).getId();
                // Logged-out users go straight to the gift's web page without the click being
                // reported; logged-in users go through clickCrawlerGift, which reports first and
                // then opens the same page.
                if (TextUtils.isEmpty(id)) {
                    if (!TextUtils.isEmpty(otherGift.get(arg2).getUrl())) {
                        Intent i = new Intent(NGiftActivityNew.this, WebActivity.class);
                        i.putExtra("url", otherGift.get(arg2).getUrl());
                        i.putExtra("name", otherGift.get(arg2).getGiftName());
                        startActivity(i);
                    }
                } else {
                    clickCrawlerGift(arg2);
                }
            }
        });

        ll_down = (RelativeLayout) this.findViewById(R.id.ll_down);
        // With gameid 0 there is no game to download, so the bar stays hidden and refresh leaves
        // it alone.
        if (gameid == 0) {
            ll_down.setVisibility(View.GONE);
        }
        ll_progress = (RelativeLayout) this.findViewById(R.id.ll_progress);
        ll_progress.setVisibility(View.GONE);
        tv_jindu = (TextView) ll_progress.findViewById(R.id.tv_jindu);
        mBar = (ProgressBar) ll_progress.findViewById(R.id.pb);

        btn_down = (Button) this.findViewById(R.id.btn_down);
        btn_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button does nothing until game carries an id, which comes from a finished
                // fetch.
                if (game.getId() != null) {
                    stop(v);
                }
            }
        });

        btn_stop = (ImageButton) ll_progress.findViewById(R.id.btn_stop);
        btn_stop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stop(v);
            }
        });
        btn_remove = (ImageButton) ll_progress.findViewById(R.id.btn_remove);
        btn_remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removal needs a confirmation; the second callback is the cancel button and does
                // nothing.
                Until.ShowDialog(NGiftActivityNew.this, "确认要删除吗？", "提示", "确定", "取消", new ICallback() {

                    @Override
                    public void onFlishOnclik() {
                        // remove deletes the download record and returns the bar to the plain
                        // download button.
                        remove(null);
                    }
                }, new ICallback() {

                    @Override
                    public void onFlishOnclik() {

                    }
                });
            }
        });

        refresh();

    }

    /**
     * Re-reading the state on resume picks up an install or uninstall done outside the app while
     * the screen was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        ref();
    }

    /**
     * Shared handler for btn_down and btn_stop. With no download record it either launches an
     * installed game or starts a new download. With a record it acts on the stored state: pause
     * while loading, resume after failure or pause, install a finished file, or open the installed
     * game.
     */
    public void stop(View view) {
        if (mInfo == null) {
            if (game != null) {
                // An already installed game is launched directly without creating a download
                // record, and the launch is reported on a background task.
                if (Until.isApkAvailable(context, game.getPackageName())) {
                    // 已经安装
                    Until.startPackage(context, game.getPackageName());
                    // 上传日志
                    new GenericTask() {

                        @Override
                        protected TaskResult _doInBackground(TaskParams... params) {
                            try {
                                WeiUUControler.getInstance(application).getinfo(game.getId(), game.getAppName(), context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return TaskResult.OK;
                        }

                        @Override
                        protected void onPostExecute(TaskResult result)
                        {

                        }
                    }.execute();

                } else {
                    // 初次下载
                    if (!"mounted".equals(Environment.getExternalStorageState())) {
                        // 没有SD卡
                        Toast.makeText(context, "请先插入SD卡", Toast.LENGTH_LONG).show();
                    } else {
                        // Storage is only checked as "mounted" before downloading; the layouts are
                        // swapped right away instead of waiting for the first progress callback.
                        startdownload(game.getId(), game.getAppName(), game.getPackageName(), game.getLogo(), game.getPackageFile());
                        ll_down.setVisibility(View.GONE);
                        ll_progress.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else {
            // 暂停
            HttpHandler.State state = HttpHandler.State.valueOf(mInfo.getState());
            switch (state.value()) {
                case 2:// 下载中
                    try {
                        manager.stopDownload(mInfo);
                        refresh();
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                    break;
                case 3:
                case 4:// 暂停
                    try {
                        manager.resumeDownload(mInfo, new DownloadRequestCallBack());
                        refresh();
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                    break;
                case 6:// 需要升级
                case 5:// 下载完
                // A failed install call removes the download record, so the user starts a new
                // download; a successful one is reported with log code "1007".
                case 8:
                    //安装
                    if (!Until.installPackage(context, mInfo.getFileName())) {
                        remove(null);
                    } else {
                        Until.addlog(context, "1007", game.getId());
                    }
                    break;
                case 7:// 自动检测到已经安装
                    //上传日志
                    Until.addlog(context, "1005", game.getId());
                    // The launch is put in onPostExecute, so the game opens only after the
                    // background report returns, whether or not it failed.
                    new GenericTask() {

                        @Override
                        protected TaskResult _doInBackground(TaskParams... params) {
                            try {
                                WeiUUControler.getInstance(application).getinfo(game.getId(), game.getAppName(), context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return TaskResult.OK;
                        }

                        @Override
                        protected void onPostExecute(TaskResult result)
                        {
                            //打开
                            Until.startPackage(NGiftActivityNew.this, mInfo.getPkname());
                        }
                    }.execute();
                    break;
            }
        }

    }

    /**
     * Logs the start, builds the target path as the SD download folder plus the file name taken
     * from packageFile, and adds the download. The gameid parameter hides the field of the same
     * name; callers pass game.getId().
     */
    public void startdownload(long gameid, String gameName, String packageName, String gameLogo, String packageFile) {

        // 上传日志
        Until.addlog(context, "1006", game.getId());

        String filename = Until.getFileName(packageFile);

        String targetURl = Config.getSDCardDown(context) + filename;

        try {
            // 开始下载
            manager.addNewDownload(gameid, gameName, packageName, gameLogo, packageFile, filename, targetURl, true,
                    false, null);
            // The new record is read back and the callback hooked in, so this screen receives the
            // progress of the download it just started.
            mInfo = manager.getDownloadInfo(gameid);
            initHandler();

        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }

    }

    /**
     * If removeDownload throws, mInfo is kept and the bar is not redrawn. The view parameter is
     * not read, so null is passed.
     */
    public void remove(View view) {
        try {
            manager.removeDownload(mInfo);
            // Clearing mInfo makes refresh show the download button and sends the next stop call
            // down the new-download path.
            mInfo = null;
            refresh();
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * Every download event just redraws the bar from mInfo through refresh, which reads the state
     * and progress from the record.
     */
    private class DownloadRequestCallBack extends RequestCallBack<File> {

        @Override
        public void onStart() {

            refresh();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            refresh();
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {

            refresh();
        }

        @Override
        public void onFailure(HttpException error, String msg) {

            refresh();
        }

        @Override
        public void onCancelled() {
            refresh();
        }
    }

    // 礼包点击
    private void clickCrawlerGift(final int postion) {

        new GenericTask() {

            @Override
            protected void onPreExecute() {
                // The progress dialog is closed in onPostExecute on every result.
                ProgressDialog.show(NGiftActivityNew.this, "请稍后……", false, true, true);
            }

            @Override
            protected TaskResult _doInBackground(TaskParams... params) {
                try {
                    String userid = new UserInfo(NGiftActivityNew.this.context).getId();
                    String giftid = otherGift.get(postion).getId() + "";
                    // The game id sent is the crawled gift's own app id, not this screen's gameid.
                    String gameid = otherGift.get(postion).getAppId() + "";

                    WeiuuData<GiftDetail> vDomain = WeiUUControler.getInstance(MyApplication.getInstance())
                            .clickCrawlerGift(userid, giftid, gameid);

                    message2 = vDomain.getMessage();
                    if (vDomain != null) {
                        // Status 200 is success; 1071 and every other code give FAILED.
                        // onPostExecute does not read the result.
                        if (vDomain.getStatuscode() == 200) {
                            return TaskResult.OK;
                        } else if (vDomain.getStatuscode() == 1071) {
                            return TaskResult.FAILED;
                        } else {

                            return TaskResult.FAILED;
                        }

                    } else {
                        // 网络问题
                        return TaskResult.FAILED;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return TaskResult.FAILED;
            }

            @Override
            protected void onPostExecute(TaskResult result) {
                ProgressDialog.cancel();

                // The page is opened only when the gift has a url; otherwise the tap ends after
                // the dialog closes.
                if (!TextUtils.isEmpty(otherGift.get(postion).getUrl())) {
                    Intent i = new Intent(NGiftActivityNew.this, WebActivity.class);
                    i.putExtra("url", otherGift.get(postion).getUrl());
                    i.putExtra("name", otherGift.get(postion).getGiftName());
                    startActivity(i);
                }

            }
        }.execute();

    }

    // 订阅游戏
    private void followGame(final String userId, final String gameId) {
        new GenericTask() {

            @Override
            protected void onPreExecute() {
                ProgressDialog.show(NGiftActivityNew.this, "请稍后……", false, true, true);
            }

            @Override
            protected TaskResult _doInBackground(TaskParams... params) {
                try {
                    int ifAtt = 0;
                    // Status 1 means already subscribed, so the request sent is ifAtt 0 to
                    // unsubscribe; any other status sends 1 to subscribe.
                    if (game.getAttentionStatus() == 1) {
                        // 取消订阅
                        ifAtt = 0;
                    } else {
                        // 订阅
                        ifAtt = 1;
                    }
                    WeiuuData<GiftDetail> vDomain = WeiUUControler.getInstance(MyApplication.getInstance())
                            .getFollowGame(userId, gameId, ifAtt);

                    message = vDomain.getMessage();
                    if (vDomain != null) {
                        if (vDomain.getStatuscode() == 200) {
                            return TaskResult.OK;
                        } else if (vDomain.getStatuscode() == 1071) {
                            return TaskResult.FAILED;
                        } else {

                            return TaskResult.FAILED;
                        }

                    } else {
                        // 网络问题
                        return TaskResult.FAILED;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return TaskResult.FAILED;
            }

            @Override
            protected void onPostExecute(TaskResult result) {
                if (result == TaskResult.OK) {
                    // 刷新界面
                    myHandler.sendEmptyMessage(5);

                } else {

                    ProgressDialog.cancel();

                    // Message 6 only removes the loading view.
                    myHandler.sendEmptyMessage(6);

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Runs on the thread that creates the activity, so the fetch threads post codes here instead
     * of touching views. Codes: 0 and 6 remove the loading view; 1 redraws and shows three gifts
     * plus the more button when there are more than three; 3 shows every gift; 4 redraws the own
     * list while respecting isMore; 5 refetches after a subscription change; 7 ends that refetch
     * and shows the subscribed dialog.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 移除加载框
                    removeLoading();
                    break;

                case 1:
                    // doView hides the more button, so it runs first and the size check below
                    // turns the button back on when needed.
                    doView();
                    // With three or fewer gifts all are shown; with more, only the first three are
                    // copied into ownGift2 and the more button is shown: five gifts give entries
                    // 0, 1 and 2.
                    if (ownGift.size() <= 3) {
                        ownGift2.clear();
                        ownGift2 = ownGift;
                        ownadapter.setData(ownGift2);
                        own_gift_more.setVisibility(View.GONE);
                    } else {
                        ownGift2.clear();
                        ownGift2.add(ownGift.get(0));
                        ownGift2.add(ownGift.get(1));
                        ownGift2.add(ownGift.get(2));
                        ownadapter.setData(ownGift2);
                        own_gift_more.setVisibility(View.VISIBLE);
                    }
                    ownadapter.notifyDataSetChanged();

                    if (otherGift != null) {
                        otheradapter.setData(otherGift);
                    }
                    otheradapter.notifyDataSetChanged();
                    break;

                case 3:

                    // Kept so that a later message 4 does not fold the list back to three entries.
                    isMore = true;

                    doView();

                    ownGift2.clear();
                    // From here ownGift2 and ownGift are the same list object, so the adapter
                    // shows the complete server list.
                    ownGift2 = ownGift;

                    ownadapter.setData(ownGift2);
                    ownadapter.notifyDataSetChanged();

                    if (otherGift != null) {
                        otheradapter.setData(otherGift);
                    }
                    otheradapter.notifyDataSetChanged();
                    break;

                case 4:

                    // Same choice as message 1, except that an expanded list keeps every gift; the
                    // header is not redrawn here.
                    if (isMore) {

                        ownGift2.clear();
                        ownGift2 = ownGift;

                        ownadapter.setData(ownGift2);
                        own_gift_more.setVisibility(View.GONE);

                    } else if (ownGift.size() <= 3) {
                        ownGift2.clear();
                        ownGift2 = ownGift;
                        ownadapter.setData(ownGift2);
                        own_gift_more.setVisibility(View.GONE);
                    } else {
                        ownGift2.clear();
                        ownGift2.add(ownGift.get(0));
                        ownGift2.add(ownGift.get(1));
                        ownGift2.add(ownGift.get(2));
                        ownadapter.setData(ownGift2);
                        own_gift_more.setVisibility(View.VISIBLE);
                    }
                    ownadapter.notifyDataSetChanged();
                    break;

                case 5:
                    // 刷新
                    getinfo3();
                    break;

                case 6:
                    // 移除加载框
                    removeLoading();
                    break;
                case 7:
                    // 移除加载框
                    removeLoading();
                    ProgressDialog.cancel();
                    // Redraws the header from the refetched game, so the subscribe button text
                    // matches the new status.
                    doView();

                    // The dialog is shown only when the refetched status is subscribed; after an
                    // unsubscribe just the button text changes.
                    if (game.getAttentionStatus() == 1) {
                        // 已开启订阅
                        vDialog = new WeiuuDialog(NGiftActivityNew.this, "温馨提示", "订阅成功，一旦出现新礼包，我们将第一时间通知您！", "我知道了", "稍后完成", 2);
                        vDialog.setListener(new WeiuuDialog.OnDialogListener() {

                            @Override
                            public void DialogOk() {
                                vDialog.dismiss();
                            }

                            @Override
                            public void DialogCancel() {
                                vDialog.dismiss();
                            }
                        });
                        vDialog.show();
                    }
                    break;
            }
        }
    };

    /**
     * Fills the header from game: logo, name, gift count, and the subscribe text, which is "取消订阅"
     * for status 1 and "订阅" otherwise. It hides the other-platforms title when otherGift is empty,
     * and it always hides the more button, so callers that want that button must show it after
     * calling this.
     */
    private void doView() {

        bitmapUtils1.display(head, game.getLogo(), new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View view, String url, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                ImageView imageView = (ImageView) view;
                // The loaded bitmap is set directly on the view; on failure the configured default
                // image stays.
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View view, String url, Drawable drawable) {
            }
        });

        game_name.setText(game.getAppName());

        git_count_text.setText("共有礼包：" + game.getGiftTypeNum() + "款");

        if (game.getAttentionStatus() == 1) {
            dy_button.setText("取消订阅");
        } else {
            dy_button.setText("订阅");
        }

        if (otherGift.size() <= 0) {
            other_text.setVisibility(View.GONE);
        } else {
            other_text.setVisibility(View.VISIBLE);
        }
        own_gift_more.setVisibility(View.GONE);

        // Only sets the open text when the game is installed; the bar's layout is left to ref.
        if (Until.isApkAvailable(context, game.getPackageName())) {
            btn_down.setText(context.getString(R.string.download_open));
        }
    }

    // 获取礼包列表
    private void getinfo() {
        // 添加加载框
        showLoading();
        // 添加加载内容
        new Thread() {
            public void run() {
                try {

                    if (gameid != 0) {
                        WeiuuPageData<GiftDomain> vDomain = WeiUUControler.getInstance(application).getGameGiftList(gameid,
                                context);

                        // These fields are assigned on the background thread and read on the main
                        // thread once myHandler handles the message posted next.
                        ownGift = vDomain.getData().getGiftTypeList();
                        otherGift = vDomain.getData().getCrawlerGiftList();
                        game = vDomain.getData().getGame();

                        myHandler.sendEmptyMessage(3);

                    } else {

                        if (!TextUtils.isEmpty(gamename)) {

                            WeiuuPageData<GiftDomain> vDomain = WeiUUControler.getInstance(application).getGameGiftList2(
                                    gamename, context);

                            ownGift = vDomain.getData().getGiftTypeList();
                            otherGift = vDomain.getData().getCrawlerGiftList();
                            game = vDomain.getData().getGame();
                            myHandler.sendEmptyMessage(3);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after the try block, so it runs both after success and after an exception.
                myHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    // 重新获取礼包列表
    private void getinfo2() {
        // 添加加载框
        showLoading();
        // 添加加载内容
        new Thread() {
            public void run() {
                try {
                    if (gameid != 0) {
                        WeiuuPageData<GiftDomain> vDomain = WeiUUControler.getInstance(application).getGameGiftList(gameid,
                                context);

                        ownGift = vDomain.getData().getGiftTypeList();
                        otherGift = vDomain.getData().getCrawlerGiftList();
                        game = vDomain.getData().getGame();

                        myHandler.sendEmptyMessage(3);

                    } else {
                        if (!TextUtils.isEmpty(gamename)) {
                            WeiuuPageData<GiftDomain> vDomain = WeiUUControler.getInstance(application).getGameGiftList2(
                                    gamename, context);
                            ownGift = vDomain.getData().getGiftTypeList();
                            otherGift = vDomain.getData().getCrawlerGiftList();
                            game = vDomain.getData().getGame();
                            myHandler.sendEmptyMessage(3);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 移除加载框
                myHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    // 订阅后重新获取礼包列表
    private void getinfo3() {
        // 添加加载框
        showLoading();
        // 添加加载内容
        new Thread() {
            public void run() {
                try {
                    if (gameid != 0) {
                        WeiuuPageData<GiftDomain> vDomain = WeiUUControler.getInstance(application).getGameGiftList(gameid,
                                context);

                        ownGift = vDomain.getData().getGiftTypeList();
                        otherGift = vDomain.getData().getCrawlerGiftList();
                        game = vDomain.getData().getGame();

                        myHandler.sendEmptyMessage(3);

                    } else {
                        if (!TextUtils.isEmpty(gamename)) {
                            WeiuuPageData<GiftDomain> vDomain = WeiUUControler.getInstance(application).getGameGiftList2(
                                    gamename, context);
                            ownGift = vDomain.getData().getGiftTypeList();
                            otherGift = vDomain.getData().getCrawlerGiftList();
                            game = vDomain.getData().getGame();
                            myHandler.sendEmptyMessage(3);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 移除加载框
                myHandler.sendEmptyMessage(7);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Unregistering stops EventBus from calling onEvent on a finished activity.
        EventBus.getDefault().unregister(this);
        if (bitmapUtils1 != null) {
            bitmapUtils1.cancel();
        }
        // Detaches this activity's callback from the running download, so later progress no longer
        // calls refresh on views of a destroyed screen; the download itself keeps running.
        if (mInfo != null && mInfo.getHandler() != null) {
            RequestCallBack<File> callback = mInfo.getHandler().getRequestCallBack();
            if (callback instanceof DownloadManager.ManagerCallBack) {
                ((DownloadManager.ManagerCallBack) callback).setBaseCallBack(null);
            }
        }
        super.onDestroy();
    }

    /**
     * EventBus calls this for each posted RefreshGiftMessage; only type "getinfo" reloads the gift
     * lists, and other types are ignored.
     */
    public void onEvent(RefreshGiftMessage msg) {
        if (msg.type.equals("getinfo")) {
            Log.i("gift_dev", "getinfogetinfogetinfo");
            getinfo2();
        }
    }

    @Override
    public void onClickBackFinish() {
        // fromType 1, taken from the intent, opens the main screen before this one closes; other
        // values just finish.
        if (fromType == 1) {
            Intent i = new Intent(NGiftActivityNew.this, NMainViewpagerActivity.class);
            startActivity(i);
        }
        finish();
    }
}
