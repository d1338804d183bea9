/*
 * Lists every row of the T_DOWNLOAD2 table through a DownloadCursorAdapter, in a list whose
 * pull-to-refresh is disabled. onCreate opens a readable database and a single cursor, and both
 * stay open for the activity's whole life. onResume asks the adapter to refresh, and onDestroy
 * closes the cursor and then the database.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.DownloadCursorAdapter;
import com.renlania.weiuu.db.DBHelper;

public class DownloadListActivity extends BaseActivity {

    private TextView tv;
    @ViewInject(R.id.download_list)
    private PullToRefreshListView downloadList;
    private DownloadCursorAdapter downloadCursorAdapter;

    private Context mAppContext;
    private SQLiteDatabase mDb;
    private Cursor mCursor;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list);
        ViewUtils.inject(this);
        mAppContext = getApplicationContext();
        setActionBarTitle("下载管理");
        DBHelper mDbHelper = new DBHelper(context);
        mDb = mDbHelper.getReadableDatabase();
        // With all arguments null, the query selects every column and every row in the table's
        // default order.
        Cursor c = mDb.query("T_DOWNLOAD2", null, null, null, null, null, null);
        mCursor = c;
        downloadList.setMode(PullToRefreshBase.Mode.DISABLED);
        // The no-data layout shows whenever the cursor has no rows.
        downloadList.setEmptyView(LayoutInflater.from(context).inflate(R.layout.no_data_view, null));
        downloadCursorAdapter = new DownloadCursorAdapter(mAppContext, c);
        downloadList.setAdapter(downloadCursorAdapter);
    }

    public void onResume() {
        super.onResume();
        downloadCursorAdapter.refresh();
    }

    public void onDestroy() {
        // The cursor is closed before the database it reads from.
        if (mCursor != null) {
            mCursor.close();
        }
        if (mDb != null) {
            mDb.close();
        }
        super.onDestroy();
    }
}
