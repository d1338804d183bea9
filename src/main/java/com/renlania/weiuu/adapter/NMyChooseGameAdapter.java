/*
 * Binds rows of a game cursor into list items with a rounded icon, a title, a gift count line and
 * a button styled as subscribed. Column indexes are resolved once in the constructor and read in
 * bindView, and refresh requeries the current cursor so its new contents rebind the rows. Icons
 * load through the given BitmapUtils, and its callback puts each bitmap into the
 * RoundCornerImageView.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.R;
import com.renlania.weiuu.widget.RoundCornerImageView;

public class NMyChooseGameAdapter extends CursorAdapter implements UBaRefreshImp {
    private Context mContext;
    private LayoutInflater mInflater;
    private BitmapUtils mBitmapUtils;
    private int mhead;
    private int mTitle;
    private int mDesc;
    private int mCode;
    private int id;
    private int endDate;
    private int startDate;
    private final String FONT_COLOR_S = "<font color='#fe9603'>";
    private final String FONT_COLOR_E = "</font>";
    private final String FONT_COLOR_S1 = "<font color='#7d7d7d'>";
    private final String FONT_COLOR_E1 = "</font>";
    private int mUnionsid;
    private int mCount;

    /**
     * bindView reads only mhead and mTitle. Even so, getColumnIndexOrThrow requires all seven
     * names, including desc, code, validTime and begindate, and throws IllegalArgumentException if
     * any is missing.
     */
    public NMyChooseGameAdapter(Context context, Cursor c, BitmapUtils bitmapUtils) {
        super(context, c, true);
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mBitmapUtils = bitmapUtils;
        if (c != null) {
            mhead = c.getColumnIndexOrThrow("head");
            mTitle = c.getColumnIndexOrThrow("title");
            mDesc = c.getColumnIndexOrThrow("desc");
            mCode = c.getColumnIndexOrThrow("code");
            id = c.getColumnIndexOrThrow("id");
            endDate = c.getColumnIndexOrThrow("validTime");
            startDate = c.getColumnIndexOrThrow("begindate");
        }
    }

    @Override
    public void refresh() {
        // Re-runs the cursor's own query in place. Because super receives autoRequery true,
        // content changes also requery the cursor.
        getCursor().requery();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();

        // The success callback sets the bitmap directly. The cast holds because head is always a
        // RoundCornerImageView.
        mBitmapUtils.display(viewHolder.head, cursor.getString(mhead), new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                ((RoundCornerImageView) container).setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(final View container, final String uri, final Drawable drawable) {
            }
        });
        viewHolder.title.setText(cursor.getString(mTitle));

        // Only the number sits inside the orange tags, so only it is highlighted.
        viewHolder.text_count.setText(Html.fromHtml("共有礼包：" + FONT_COLOR_S + "30" + FONT_COLOR_E + "个"));
        viewHolder.check_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Colour and label are set on every bind, so a recycled view shows the same styling as a
        // new one.
        viewHolder.check_button.setBackgroundColor(Color.parseColor("#b46900"));
        viewHolder.check_button.setText("已订阅");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The holder caches the four looked-up views so bindView skips findViewById. check_button
        // comes from the ding_button id.
        View view = mInflater.inflate(R.layout.mychosegame_view, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.head = (RoundCornerImageView) view.findViewById(R.id.head);
        viewHolder.title = (TextView) view.findViewById(R.id.git_name);
        viewHolder.check_button = (TextView) view.findViewById(R.id.ding_button);
        viewHolder.text_count = (TextView) view.findViewById(R.id.git_count);
        view.setTag(viewHolder);
        return view;
    }

    private class ViewHolder {
        RoundCornerImageView head;
        TextView title;
        TextView check_button;
        TextView text_count;
    }

    /**
     * Copies the text it was built with to the clipboard and confirms with a toast.
     */
    class copyListener implements View.OnClickListener {
        String msg;

        public copyListener(String msg) {
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            // This is android.text.ClipboardManager, whose setText takes plain text.
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(msg);
            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }
}
