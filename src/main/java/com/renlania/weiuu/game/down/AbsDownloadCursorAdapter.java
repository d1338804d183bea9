/*
 * Abstract base for download-list cursor adapters that adds no members and only passes the
 * context, cursor and auto-requery flag to AbsCursorAdapter.
 */
package com.renlania.weiuu.game.down;

import android.content.Context;
import android.database.Cursor;

import com.renlania.weiuu.adapter.AbsCursorAdapter;

public abstract class AbsDownloadCursorAdapter extends AbsCursorAdapter {
    public AbsDownloadCursorAdapter(Context context, Cursor c,
                                    boolean autoRequery) {
        super(context, c, autoRequery);
    }
}
