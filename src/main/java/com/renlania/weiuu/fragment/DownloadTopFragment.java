/*
 * Shows a paged game ranking backed by a local database cache, bound to rows stored under the key
 * pair 7 and 0. loadData shows the cached rows at once. refresh resets the page counter to 1 and
 * loadMore raises it, and each then starts a RefreshTask. getDataModel asks the server for one
 * page of the download ranking and stores its games under the same key pair. Page 1 replaces the
 * cache while later pages are appended, and a tap opens the game's detail screen.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.GameSelectionAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.LatestDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import java.util.List;

public class DownloadTopFragment extends AbsGameFragment {
    private int currentPage = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Mode BOTH makes both the pull-down and pull-up gestures available on the list.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected AbsCursorAdapter getCursorAdapter() {
        return absCursorAdapter;
    }

    @Override
    protected void loadData() {
        Cursor c = db.getGameSelectionFromDB(7, 0, null);
        absCursorAdapter = new GameSelectionAdapter(getActivity(), c);
        // The activity takes charge of the cursor's lifecycle, so the fragment holds no close call
        // for it.
        getActivity().startManagingCursor(c);
        mListView.setAdapter(absCursorAdapter);
    }

    @Override
    protected void refresh() {
        currentPage = 1;
        task = new RefreshTask();
        task.setListener(listener);
        task.execute();
    }

    @Override
    protected void loadMore() {
        // Incremented before the task runs, so the fetch asks for the next page, for example 4
        // after 3.
        currentPage++;
        task = new RefreshTask();
        task.setListener(listener);
        task.execute();
    }

    @Override
    protected void getDataModel(int page) throws Exception {
        try {
            WeiuuPageData<LatestDomain> weiuuPageData = WeiUUControler.getInstance(application)
                    .gameDownloadRank(getActivity(), page);

            if (weiuuPageData.getData() != null) {
                List<Game> gameList = weiuuPageData.getData().getGameList();
                if (gameList != null && gameList.size() > 0) {
                    // Only a non-empty first page clears the cache. A null data block or an empty
                    // list changes nothing stored.
                    if (page == 1) {
                        db.clearGame2(7, 0);
                    }
                    db.putGame2Selection(gameList, 7, 0);
                }
            }
        } catch (Exception e) {
            // Failures are reported to the caller, and the previously cached rows stay on screen.
            e.printStackTrace();
            // If loadMore moved the counter from 2 to 3 and page 3 fails, it drops back to 2, so
            // the next pull-up asks for 3 again. If a refresh has reset it in the meantime, it is
            // left alone.
            if (page > 1 && currentPage == page) {
                currentPage--;
            }
            throw e;
        }
    }

    @Override
    protected int getCurrentPage() {
        return currentPage;
    }


    @Override
    protected void onItemClick(int position) {

            // Adapter rows start one position lower than list positions, so position 1 maps to row
            // 0 and position 0 opens nothing.
            if (position >= 1) {

            Cursor cursor = (Cursor) absCursorAdapter.getItem(position -1);
            Intent intent = new Intent(context, GameInfoActivity.class);
            intent.putExtra("id", cursor.getString(cursor.getColumnIndex("gameId")));
            intent.putExtra("name", cursor.getString(cursor.getColumnIndex("appName")));
            startActivity(intent);
        }
    }

    @Override
    protected void initAd() {

    }



    @Override
    protected View getHeadView() {
        View view= LayoutInflater.from(context).inflate(R.layout.rebate_head, null);
        return null;
    }

    public static Fragment newInstance() {
        DownloadTopFragment newFragment = new DownloadTopFragment();
        return newFragment;
    }

}
