/*
 * Shows game categories in a grid backed by a database cursor. refresh starts a RefreshTask, and
 * getDataModel fetches the whole category list in one call. The cached categories are replaced
 * only when that reply is non-empty. The listing has no pages: loadMore does nothing and
 * getCurrentPage always reports 0. Tapping a cell opens the detail screen for that category's id.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;

import com.renlania.weiuu.activity.CategoryDetailActivity;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.GameCategoryAdapter;
import com.renlania.weiuu.bean.hr.Category;
import com.renlania.weiuu.bean.hr.CategoryDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import java.util.List;

public class GameCategoryFragment extends AbsCategoryFragment {
    public static Fragment newInstance() {
        GameCategoryFragment newFragment = new GameCategoryFragment();
        return newFragment;
    }

    @Override
    protected AbsCursorAdapter getCursorAdapter() {
        return absCursorAdapter;
    }

    @Override
    protected void loadData() {
        Cursor c =  db.getGameCategoryFromDB();
        absCursorAdapter = new GameCategoryAdapter(getActivity(), c);
        // The activity manages this cursor's lifecycle, so the fragment never closes it.
        getActivity().startManagingCursor(c);
        mGridView.setAdapter(absCursorAdapter);
    }

    @Override
    protected void refresh() {
        task = new RefreshTask();
        task.setListener(listener);
        task.execute();
    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void getDataModel(int page) throws Exception {
        try {
            // No page number is passed, because the server returns every category at once.
            WeiuuPageData<CategoryDomain> weiuuPageData = WeiUUControler.getInstance(application)
                    .getGameCategory();

            if (weiuuPageData.getData() != null) {
                List<Category> specialList = weiuuPageData.getData().getCategoryList();
                if (specialList != null && specialList.size() > 0) {
                    // Clearing waits until a non-empty list has arrived, so a failed or empty
                    // reply leaves the old categories shown.
                    db.clearCategory();
                    db.putGame2Category(specialList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after printing so the failure still reaches the caller, while the cached
            // grid stays as it was.
            throw e;
        }
    }

    @Override
    protected int getCurrentPage() {
        return 0;
    }

    @Override
    protected void onItemClick(int position) {

        // Grid positions match adapter rows directly, so unlike a list with an offset, nothing is
        // subtracted.
        Cursor cursor = (Cursor) absCursorAdapter.getItem(position);
        Intent intent = CategoryDetailActivity.newIntent(getActivity(), cursor.getInt
                (cursor.getColumnIndex("id")));
        startActivity(intent);
    }
}
