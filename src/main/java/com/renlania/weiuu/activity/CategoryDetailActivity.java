/*
 * Shows the games of one category as a paged list read from a local database cursor. refresh and
 * loadMore set currentPage and start a RefreshTask. getDataModel fetches one page from the server
 * and writes its games into the local rows keyed by 4 and the category id. Page 1 clears those
 * rows first. loadData opens the cursor over the same rows, sorted by payBackRate, and attaches
 * the adapter.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;

import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.GameSelectionAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.LatestDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import java.util.List;

public class CategoryDetailActivity extends AbsGameActivity {

    /**
     * Read from the intent extra set by newIntent, so each instance keeps its own id.
     */
    private int categoryId;
    /**
     * Page number used by the refresh task; refresh resets it to 1 and loadMore increments it.
     */
    private int currentPage = 1;

    public static Intent newIntent(Context c, int id) {
        Intent intent = new Intent(c, CategoryDetailActivity.class);
        intent.putExtra("categoryId", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is already set for anything the base setup calls.
        // A missing extra gives 0.
        categoryId = getIntent().getIntExtra("categoryId", 0);
        super.onCreate(savedInstanceState);
        setActionBarTitle("分类");
    }

    @Override
    protected AbsCursorAdapter getCursorAdapter() {
        // Returns the adapter created in loadData, or null before loadData has run.
        return absCursorAdapter;
    }

    @Override
    protected void loadData() {
        Cursor c = db.getGameSelectionFromDB(4,
                categoryId, "payBackRate");
        absCursorAdapter = new GameSelectionAdapter(this, c);
        startManagingCursor(c);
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
        currentPage++;
        task = new RefreshTask();
        task.setListener(listener);
        task.execute();
    }

    @Override
    protected void getDataModel(int page) throws Exception {
        WeiuuPageData<LatestDomain> weiuuPageData = null;
        try {
            weiuuPageData = WeiUUControler.getInstance(application).getCategoryDetail(
                    this, categoryId, page);
            if (weiuuPageData.getData() != null) {
                List<Game> gameList = weiuuPageData.getData().getGameList();
                if (gameList != null && gameList.size() > 0) {
                    // Old rows are cleared only when page 1 returns a non-empty list, so an empty
                    // or failed first page keeps the previous rows.
                    if (page == 1) {
                        db.clearGame2(4, categoryId);
                    }
                    db.putGame2Selection(gameList, 4,
                            categoryId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Undoes loadMore's increment when that page fails. For example, if currentPage is 3
            // and page 3 fails, it goes back to 2, so the next loadMore asks for 3 again. Page 1
            // is never decremented, and the exception is rethrown to the caller.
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
    protected void onItemClick(int position) {
        // The click position is one greater than the cursor row, so position 1 reads the first
        // row.
        Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);
        Intent intent = new Intent(context, GameInfoActivity.class);
        intent.putExtra("id",
                cursor.getString(cursor.getColumnIndex("gameId")));
        intent.putExtra("name",
                cursor.getString(cursor.getColumnIndex("appName")));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
