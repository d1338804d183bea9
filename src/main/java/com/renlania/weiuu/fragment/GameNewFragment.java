/*
 * Provides the newest-games list for AbsGameFragment from game rows cached under the keys 2 and 0.
 * loadData binds a cursor over those rows, ordered by "payBackRate", to the list. refresh and
 * loadMore set currentPage and start a RefreshTask. getDataModel fetches the page it is given and
 * stores its games under the same keys.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.GameSelectionAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.LatestDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.TaskParams;

import java.util.List;

public class GameNewFragment extends AbsGameFragment {
    private int currentPage = 1;

    public static Fragment newInstance() {
        GameNewFragment newFragment = new GameNewFragment();
        return newFragment;
    }

    @Override
    protected AbsCursorAdapter getCursorAdapter() {
        return absCursorAdapter;
    }

    @Override
    protected void loadData() {
        Cursor c = db.getGameSelectionFromDB(2, 0, "payBackRate");
        absCursorAdapter = new GameSelectionAdapter(getActivity(), c);
        // startManagingCursor hands the cursor's lifecycle to the activity.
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
    protected void getDataModel(int page) throws Exception {
        try {
            // A failure here is printed and rethrown, which leaves the cached rows untouched.
            WeiuuPageData<LatestDomain> data = WeiUUControler.getInstance(application).getGameNew(getActivity(), page);
            if (data.getData() != null) {
                List<Game> games = data.getData().getGameList();
                if (games != null && games.size() > 0) {
                    // Page 1 clears the cache only when it returns games, so an empty or failed
                    // response keeps the old rows. Errors are logged and rethrown.
                    if (page == 1) {
                        db.clearGame2(2, 0);
                    }
                    db.putGame2Selection(games, 2, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a failed load-more of the page that loadMore just advanced to is rolled back.
            // For example, if page 3 fails with currentPage at 3, currentPage becomes 2 and the
            // next loadMore retries page 3.
            if (page > 1 && page == currentPage) {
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
    protected void initAd() {
    }

    @Override
    protected void onItemClick(int position) {
        // The clicked position counts one row before the adapter's first item, so one is
        // subtracted to get the adapter position.
        Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);
        Intent intent = new Intent(context, GameInfoActivity.class);
        intent.putExtra("id", cursor.getString(cursor.getColumnIndex("gameId")));
        intent.putExtra("name", cursor.getString(cursor.getColumnIndex("appName")));
        startActivity(intent);
    }

    @Override
    protected View getHeadView() {
        return null;
    }
}
