/*
 * Provides the featured-games list for AbsGameFragment from game rows cached under the keys 1 and
 * 0. It also adds a head view holding an auto-scrolling ad pager. Paging works the same way as in
 * the newest list: refresh and loadMore set currentPage and start a RefreshTask, and getDataModel
 * stores the page it fetches. The ad pager is filled from JSON cached on the device, not from a
 * request. It starts in onActivityCreated, stops in onPause and restarts in onResume.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.AdImagePagerAdapter;
import com.renlania.weiuu.adapter.GameSelectionAdapter;
import com.renlania.weiuu.bean.hr.AD;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.HandpickDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.utill.CacheDataUtils;
import com.renlania.weiuu.widget.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GameSelectionFragment extends AbsGameFragment {
    private final String TAG = "GameSelectionFragment";
    private int currentPage = 1;
    private CirclePageIndicator indicator;
    private AutoScrollViewPager viewpager;

    public static Fragment newInstance() {
        GameSelectionFragment newFragment = new GameSelectionFragment();
        return newFragment;
    }

    /**
     * initAD runs after the base setup because it looks up its views inside mHeaderView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAD();
        randomGame();
    }

    /**
     * Reads the cached JSON under "game_selection"/"ad_info" and parses it with a TypeToken so
     * Gson keeps the generic page type. When nothing parses, the pager gets an empty list.
     */
    private void initAD() {
        WeiuuPageData<HandpickDomain> weiuuPageData;
        Gson gson = new GsonBuilder().create();
        String adInfo = CacheDataUtils.getCacheInfo(context, "game_selection", "ad_info");
        weiuuPageData = gson.fromJson(adInfo, new TypeToken<WeiuuPageData<HandpickDomain>>() {
        }.getType());
        List<AD> urlList = new ArrayList<AD>();
        if (weiuuPageData != null && weiuuPageData.getData().getAdList() != null) {
            for (AD handpickFocusAD : weiuuPageData.getData().getAdList()) {
                urlList.add(handpickFocusAD);
            }
        }
        viewpager = (AutoScrollViewPager) mHeaderView.findViewById(R.id.view_pager);
        // Each call builds a new pager adapter from the current cache, so calling initAD again
        // replaces the ads shown.
        viewpager.setAdapter(new AdImagePagerAdapter(context, urlList, maxBitmapUtils));
        indicator = (CirclePageIndicator) mHeaderView.findViewById(R.id.indicator);
        indicator.setViewPager(viewpager);
        // Pages advance every 3000 milliseconds.
        viewpager.setInterval(3000);
        viewpager.startAutoScroll();
    }

    @Override
    public void onResume() {
        // viewpager is assigned in onActivityCreated, which runs before onResume. This restarts
        // the scrolling that onPause stopped.
        viewpager.startAutoScroll();
        super.onResume();
    }

    @Override
    public void onPause() {
        viewpager.stopAutoScroll();
        super.onPause();
    }


    @Override
    protected void getDataModel(int page) throws Exception {
        try {
            WeiuuPageData<HandpickDomain> data = WeiUUControler.getInstance(application).getGameSelection(getActivity(), page);
            if (data.getData() != null) {
                List<Game> games = data.getData().getGameList();
                if (games != null && games.size() > 0) {
                    // Same rule as the newest list: page 1 clears the cache only when games come
                    // back. Errors are logged and rethrown.
                    if (page == 1) {
                        db.clearGame2(1, 0);
                    }
                    // Featured games are written under keys 1 and 0, the same keys loadData reads,
                    // which keeps them apart from the newest list's rows.
                    db.putGame2Selection(games, 1, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only the failing page that loadMore just advanced to is rolled back. For example,
            // currentPage 4 with a failed page 4 becomes 3.
            if (page > 1 && page == currentPage) {
                currentPage--;
            }
            throw e;
        }
    }

    @Override
    protected AbsCursorAdapter getCursorAdapter() {
        return absCursorAdapter;
    }

    @Override
    protected void loadData() {
        Cursor c = db.getGameSelectionFromDB(1, 0, "payBackRate");
        absCursorAdapter = new GameSelectionAdapter(getActivity(), c);
        getActivity().startManagingCursor(c);
        mListView.setAdapter(absCursorAdapter);
    }

    @Override
    protected void refresh() {
        currentPage = 1;
        task = new RefreshTask();
        task.setListener(listener);
        task.execute(new TaskParams[0]);
    }

    @Override
    protected void loadMore() {
        currentPage++;
        task = new RefreshTask();
        task.setListener(listener);
        task.execute(new TaskParams[0]);
    }

    @Override
    protected int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onItemClick(int position) {
        // Two rows come before the first adapter item here, one more than in the newest list,
        // because this fragment also supplies a head view.
        Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 2);
        Intent intent = new Intent(context, GameInfoActivity.class);
        intent.putExtra("id", cursor.getString(cursor.getColumnIndex("gameId")));
        intent.putExtra("name", cursor.getString(cursor.getColumnIndex("appName")));
        startActivity(intent);
    }

    @Override
    protected void initAd() {
        // Base class hook for (re)loading ads. It delegates to initAD, which re-reads the cache
        // and rebuilds the pager adapter.
        initAD();
    }

    @Override
    protected View getHeadView() {
        // Inflated without a parent, so the layout's root layout parameters are not applied until
        // the list attaches it.
        View headView = LayoutInflater.from(context).inflate(R.layout.fragment_game_selection_head, null);
        return headView;
    }

    public void randomGame() {
    }
}
