package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;

/**
 * Base of the app's cursor-backed lists. Subclasses get mContext (from CursorAdapter) and
 * mInflater, and a refresh() that re-runs the cursor's query so rows written to the database
 * since then show up.
 */
public abstract class AbsCursorAdapter extends CursorAdapter implements UBaRefreshImp {

	protected LayoutInflater mInflater;

	public AbsCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
		mInflater = LayoutInflater.from(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void refresh() {
		Cursor cursor = getCursor();
		if (cursor != null) {
			cursor.requery();
		}
	}
}
