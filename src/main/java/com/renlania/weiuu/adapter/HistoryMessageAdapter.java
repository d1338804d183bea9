/*
 * Binds history message rows to list items. Each item shows the sender's nickname and loads the
 * sender's head image through the supplied BitmapUtils. newView inflates the item layout with the
 * context stored in the constructor, and bindView fills it from the row's sender columns.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.utill.ViewHolder;

/**
 * 历史消息
 */
public class HistoryMessageAdapter extends CursorAdapter {

    private BitmapUtils mBitmapUtils;
    private Context context;

    /**
     * autoRequery goes straight to CursorAdapter. The context is kept for inflating rows in
     * newView.
     */
    public HistoryMessageAdapter(Context context, Cursor c, boolean autoRequery,
            BitmapUtils BitmapUtils) {
        super(context, c, autoRequery);
        mBitmapUtils = BitmapUtils;
        this.context = context;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView mName = (TextView) ViewHolder.get(view, R.id.tv_nickName);
        ImageView icon = (ImageView) ViewHolder.get(view, R.id.iv_head);
        TextView type = (TextView) ViewHolder.get(view, R.id.tv_content);
        TextView date = (TextView) ViewHolder.get(view, R.id.tv_date);

        // The nickname view shows the sender's name, and the icon loads the sender's head URL.
        // Column indexes are looked up again on every bind.
        String name = cursor.getString(cursor.getColumnIndexOrThrow("msgFromName"));
        String head = cursor.getString(cursor.getColumnIndexOrThrow("msgFromHead"));
        mName.setText(name);
        mBitmapUtils.display(icon, head);
    }

    @Override
    public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
        // Ignores its arguments and inflates with the stored context and a null parent.
        View view = LayoutInflater.from(context).inflate(R.layout.history_list_item, null);
        return view;
    }
}
