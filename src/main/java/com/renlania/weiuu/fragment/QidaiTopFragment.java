/*
 * Shows a paged list of games kept in the local database under the keys 13 and 0. loadData binds a
 * cursor over those stored rows to the list, while refresh and loadMore set the page counter and
 * start a RefreshTask with the shared listener. getDataModel fetches one page through
 * WeiUUControler and writes its games into the database, replacing the stored rows on page 1 and
 * adding to them on later pages. The currentPage counter is shared by loadMore, which raises it,
 * by getDataModel's failure path, which lowers it, and by getCurrentPage, which reports it.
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
import com.renlania.weiuu.adapter.NGameSelectionAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.GameNewDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import java.util.List;

public class QidaiTopFragment extends AbsGameFragment {

    /**
     * Next page to fetch; it starts at 1 and refresh resets it to 1.
     */
    private int currentPage = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // BOTH turns on both the pull-down and the pull-up gestures of the pull-to-refresh list.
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
        // These are the same keys (13, 0) that getDataModel clears and fills, read with no sort
        // column.
        Cursor c = db.getGameSelectionFromDB(13, 0, null);
        absCursorAdapter = new NGameSelectionAdapter(getActivity(), c,
                bitmapUtils, 1);
        // The activity manages this cursor's lifecycle along with its own.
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
        // Raised before the task starts; if the fetch fails, getDataModel lowers it again.
        currentPage++;
        task = new RefreshTask();
        task.setListener(listener);
        task.execute();

    }

    @Override
    protected void getDataModel(int curPage) throws Exception {
        try {
            WeiuuPageData<GameNewDomain> resultPage = WeiUUControler
                    .getInstance(application).getGameNewDomain(getActivity(),
                            curPage, 1);
            if (resultPage.getData() != null) {
                List<Game> list = resultPage.getData().getGameList();
                if (list != null && list.size() > 0) {
                    // Stored rows are cleared only on page 1 and only when the page brought games,
                    // so a null or empty reply keeps the old list.
                    if (curPage == 1)
                        db.clearGame2(13, 0);
                    db.putGame2Selection(list, 13, 0);
                }

            }
        }

        catch (Exception e) {
            // Errors are logged, the page number goes back so the page can be fetched again, and
            // the error is passed on to the caller.
            e.printStackTrace();
            // For example, a failed page 3 sets currentPage to 2, so the next loadMore asks for
            // page 3 again; a failed page 1 leaves the counter unchanged.
            if (curPage > 1)
                currentPage = curPage - 1;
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
        // Click positions are one ahead of the adapter rows, so position 0 is ignored and position
        // 1 reads adapter row 0.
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
        QidaiTopFragment newFragment = new QidaiTopFragment();
        return newFragment;
    }

}
