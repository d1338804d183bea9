/*
 * Shows a paged list of games stored in the local database under the keys 5 and 0, read back
 * ordered by the payBackRate column. loadData binds the stored rows, while refresh and loadMore
 * set currentPage and start a RefreshTask. getDataModel fetches a page through getGameRebate and
 * saves its games. On failure the page counter is stepped back only if it still equals the page
 * that failed.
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

public class RebateFragment extends AbsGameFragment {
    private int currentPage = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void initAd() {
    }

    @Override
    protected AbsCursorAdapter getCursorAdapter() {
        return absCursorAdapter;
    }

    @Override
    protected void loadData() {
        // Rows are ordered by the payBackRate column; the keys 5 and 0 match the ones getDataModel
        // clears and fills.
        Cursor c = db.getGameSelectionFromDB(5, 0, "payBackRate");
        absCursorAdapter = new GameSelectionAdapter(getActivity(), c);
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
        // Raised before the task runs and lowered again in getDataModel if this page fails.
        currentPage++;
        task = new RefreshTask();
        task.setListener(listener);
        task.execute();
    }

    @Override
    protected void getDataModel(int curPage) throws Exception {
        try {
            WeiuuPageData<LatestDomain> resultPage = WeiUUControler
                    .getInstance(application).getGameRebate(getActivity(),
                            curPage);
            if (resultPage.getData() != null) {
                List<Game> list = resultPage.getData().getGameList();
                if (list != null && list.size() > 0) {
                    // Page 1 replaces the stored rows and later pages add to them; a null or empty
                    // list writes nothing.
                    if (curPage == 1)
                        db.clearGame2(5, 0);
                    db.putGame2Selection(list, 5, 0);
                }

            }
        }

        catch (Exception e) {
            // Failures are logged and passed on to the task; a failed later page is requested again.
            e.printStackTrace();
            // Example: page 3 fails while currentPage is 3, so the counter drops to 2; if a newer
            // loadMore has already moved it to 4, it stays at 4. A failure on page 1 never changes
            // it.
            if (curPage > 1 && curPage == currentPage)
                currentPage--;
            throw e;
        }
    }

    @Override
    protected int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected View getHeadView() {
        LayoutInflater.from(context).inflate(R.layout.rebate_head,
                null);
        return null;
    }

    @Override
    protected void onItemClick(int position) {
        // Position 0 is skipped, and each click position maps to the adapter row one below it.
        if (position >= 1) {
            Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);
            Intent intent = new Intent(context, GameInfoActivity.class);
            intent.putExtra("id",
                    cursor.getString(cursor.getColumnIndex("gameId")));
            intent.putExtra("name",
                    cursor.getString(cursor.getColumnIndex("appName")));
            startActivity(intent);
        }
    }

    public static Fragment newInstance() {
        RebateFragment newFragment = new RebateFragment();
        return newFragment;
    }

}
