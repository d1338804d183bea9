/*
 * Shows a pull-to-refresh game list kept in the local table under the keys (2, 0). getDataModel
 * stores each fetched page there, and loadData opens a cursor over those rows with "payBackRate"
 * as the third query argument. refresh and loadMore set currentPage before starting a RefreshTask.
 * No header view is supplied.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.NGameAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.LatestDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.TaskParams;

import java.util.List;

public class NGameFragment extends AbsGameFragment {

    /**
     * Page of the list last requested, starting at 1.
     */
    private int currentPage = 1;

    public static Fragment newInstance() {
        NGameFragment newFragment = new NGameFragment();
        return newFragment;
    }

    @Override
    protected AbsCursorAdapter getCursorAdapter() {
        return absCursorAdapter;
    }

    @Override
    protected void loadData() {
        Cursor c = db.getGameSelectionFromDB(2, 0, "payBackRate");
        absCursorAdapter = new NGameAdapter(getActivity(), c);
        // The activity manages the cursor's lifecycle from here on.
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
        // Advanced before the task starts; getDataModel steps it back if this page fails.
        currentPage++;
        task = new RefreshTask();
        task.setListener(listener);
        task.execute(new TaskParams[0]);
    }

    /**
     * A non-empty result for page 1 replaces the stored rows, and later pages append to them.
     * Exceptions are printed and passed on to the task, and a failed later page can be fetched again.
     */
    @Override
    protected void getDataModel(int page) throws Exception {
        try {
            WeiuuPageData<LatestDomain> weiuuPageData = WeiUUControler.getInstance(application).getGameNew(getActivity(),page);
            if(weiuuPageData.getData() !=null) {
                List<Game> gameList = weiuuPageData.getData().getGameList();
                if (gameList != null && gameList.size() > 0) {
                    if (page == 1) {
                        db.clearGame2(2, 0);
                    }
                    db.putGame2Selection(gameList, 2, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns to the previous page so the next loadMore asks for the failed one again: a
            // failed page 4 sets currentPage to 3. Page 1 is never stepped back, and a counter
            // that refresh has already reset is left as it is.
            if (page > 1 && page == currentPage) {
                currentPage = page - 1;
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
        // Reads adapter row position minus one and sends that row's gameId and appName to the game
        // details screen.
        Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);
        Intent intent = new Intent(context, GameInfoActivity.class);
        intent.putExtra("id",
                cursor.getString(cursor
                        .getColumnIndex("gameId")));
        intent.putExtra("name",
                cursor.getString(cursor
                        .getColumnIndex("appName")));
        startActivity(intent);

    }

    @Override
    protected void initAd() {
    }

    @Override
    protected View getHeadView() {
        return null;
    }
}
