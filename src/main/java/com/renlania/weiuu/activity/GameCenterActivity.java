/*
 * Shows a game list under an auto-scrolling ad banner, filled first from locally stored data and
 * then from the network. doinfo(0) runs synchronously during init to load the local copy, and
 * loadData, which also runs on each pull from the top, calls doinfo(1) on a new thread. doinfo
 * marks each game as installed or not, sorts the list, inserts group header entries and replaces
 * the gameList and adList fields, then posts message 1. The handler runs on the main thread and
 * hands those fields to the pager and the adapter; message 0 only ends the refresh and the loading
 * view.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.AdImagePagerAdapter;
import com.renlania.weiuu.adapter.GameCenterAdapter;
import com.renlania.weiuu.bean.hr.AD;
import com.renlania.weiuu.bean.hr.SingleGameDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.hr.singleGame;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameCenterActivity extends BaseActivity implements
        View.OnClickListener {

    private List<AD> adList;
    private List<String> urlList;
    private List<singleGame> gameList;

    /**
     * Sorts games by ascending status, so installed games (0) come before games that are not
     * installed (1); at sort time statuses are only 0 or 1, so the subtraction cannot overflow.
     */
    public class SortComparator implements Comparator<singleGame> {

        @Override
        public int compare(singleGame lhs, singleGame rhs) {
            return lhs.getStatus() - rhs.getStatus();
        }

    }

    GameCenterAdapter mAdapter;
    PullToRefreshListView mListView;
    BitmapUtils bitmapUtils;
    private AutoScrollViewPager viewpager;

    /**
     * Created as a field with the no-argument constructor, so it is bound to the main thread's
     * looper and handles its messages there even when doinfo posts them from a worker thread.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mListView.onRefreshComplete();
                    removeloading();
                    break;
                case 1:
                    removeloading();
                    mListView.onRefreshComplete();
                    // URLs and the pager's ads are rebuilt only when ads were returned; an
                    // empty ad list leaves the previous ones.
                    if (adList.size() != 0) {
                        urlList.clear();
                        for (int i = 0; i < adList.size(); i++) {
                            urlList.add(adList.get(i).getImg());
                        }
                        viewpager.setAdapter(new AdImagePagerAdapter(GameCenterActivity.this, adList, bitmapUtils));
                    }
                    // The interval and the auto scroll are set again on every message 1, whether
                    // or not the ads changed.
                    viewpager.setInterval(2000);
                    viewpager.startAutoScroll();
                    // doinfo puts a new list object into gameList, so it is handed to the adapter
                    // again before the change is announced.
                    mAdapter.setlist(gameList);
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ViewUtils.inject(this);
        init();
        InitViewtop();

    }

    public void InitViewtop() {
        setActionBarTitle("游戏中心");
    }

    private void init() {
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        urlList = new ArrayList<String>();
        // The banner is a list header that scrolls with the games; it is added before setAdapter,
        // which older ListView versions require.
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.view_gamecenter_head, null);
        viewpager = (AutoScrollViewPager) headerView.findViewById(
                R.id.ll_ad).findViewById(R.id.view_pager);
        viewpager.setInterval(2000);
        viewpager.startAutoScroll();

        mListView.getRefreshableView().addHeaderView(headerView);
        mListView.getRefreshableView().setSelector(R.color.transparent);
        // Only pull from the top is enabled, so every pull passes the mode check below and
        // reloads.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label shows the date and time of this pull.
                String label = DateUtils.formatDateTime(
                        GameCenterActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        label);
                // 下拉刷新操作
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadData();
                }
            }

        });

        bitmapUtils = new BitmapUtils(this);
        adList = new ArrayList<AD>();
        gameList = new ArrayList<singleGame>();
        mAdapter = new GameCenterAdapter(this, gameList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            }
        });
        // The local data is applied first, and the network data replaces it when it arrives.
        doinfo(0);
        loadData();
    }

    private void doinfo(int i) {
        WeiuuPageData<SingleGameDomain> mData;
        try {
            // i == 0 reads the local copy; any other value fetches from the server.
            if (i == 0)
                mData = WeiUUControler.getInstance(MyApplication.getInstance()).getSingleGameLocal(
                        this);
            else
                mData = WeiUUControler.getInstance(MyApplication.getInstance()).getSingleGame(this);

            // Only statuscode 200 changes the lists and posts message 1; other codes post message 0.
            if (mData.getStatuscode() == 200) {
                gameList = mData.getData().getGameList();
                // status 0: installed, 1: not installed
                int a = 0;
                // a counts installed games and b counts the rest; the header inserts below depend
                // on both counts.
                int b = 0;
                for (int j = 0; j < gameList.size(); j++) {
                    if (Until.isApkAvailable(this, gameList
                            .get(j).getPackageName())) {
                        gameList.get(j).setStatus(0);
                        a++;
                    } else {
                        b++;
                        gameList.get(j).setStatus(1);
                    }
                }
                // Collections.sort is stable, so games keep their server order inside each group.
                Collections
                        .sort(gameList, new SortComparator());
                // insert section header entries (status 2 and 3) before each group
                if (a > 0) {
                    singleGame game = new singleGame();
                    game.setStatus(2);
                    gameList.add(0, game);
                    if (b > 0) {
                        singleGame game1 = new singleGame();
                        game1.setStatus(3);
                        // With 2 installed and 3 not installed, the sorted list [0,0,1,1,1]
                        // becomes [2,0,0,1,1,1], and the status 3 header goes at index a + 1 = 3,
                        // giving [2,0,0,3,1,1,1].
                        gameList.add((a + 1), game1);
                    }
                } else {
                    // With no installed games only the status 3 header is inserted, and an empty
                    // game list still gets it.
                    singleGame game1 = new singleGame();
                    game1.setStatus(3);
                    gameList.add(0, game1);
                }
                // Both lists are written by whichever thread runs doinfo and are read by the
                // handler after message 1.
                adList = mData.getData().getAdList();
                mhandler.sendEmptyMessage(1);
            } else {
                mhandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            // Any exception here, such as a missing data object, is handled like a non-200 status
            // code.
            e.printStackTrace();
            mhandler.sendEmptyMessage(0);
        }
    }

    private void loadData() {
        showloading();
        // The network request runs off the main thread; the handler undoes showloading for both
        // messages.
        new Thread() {
            public void run() {
                doinfo(1);
            };
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
