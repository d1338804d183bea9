/*
 * Binds topic-list rows straight from cursor columns, with no parsing. Each bind loads a rounded
 * avatar, fills the title, the comment count, the nickname and the formatted time, and shows a
 * pinned marker when isTop is 1. Tapping the avatar opens UserInfoActivity with flag 1 and the
 * row's user id and nickname. newView inflates each item and stores its views in a ViewHolder tag,
 * which bindView then reads.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.UserInfoActivity;
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.utill.ImageUtil;

/**
 * Column indexes are fixed in the constructor, so every cursor used with this adapter must have
 * the same columns in the same order.
 */
public class UTopicAdapter extends CursorAdapter implements UBaRefreshImp {
    private Context mContext;
    private LayoutInflater mInflater;
    private BitmapUtils mBitmapUtils;
    private int mTopicIdColumn;
    private int mUBaIdColumn;
    private int mTopicTitleColumn;
    private int mCommentsColumn;
    private int mNickNameColumn;
    private int mUserIdColumn;
    private int mUIconColumn;
    private int mDateColumn;
    private int mFlagColumn;

    /**
     * A missing column makes getColumnIndexOrThrow throw. With a null cursor, every index stays 0.
     */
    public UTopicAdapter(Context context, Cursor c, BitmapUtils bitmapUtils) {
        super(context, c, true);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mBitmapUtils = bitmapUtils;
        if (c != null) {
            mTopicIdColumn = c.getColumnIndexOrThrow("_id");
            mUBaIdColumn = c.getColumnIndexOrThrow("ubId");
            mTopicTitleColumn = c.getColumnIndexOrThrow("topicTitle");
            mCommentsColumn = c.getColumnIndexOrThrow("comments");
            mNickNameColumn = c.getColumnIndexOrThrow("nickName");
            mUserIdColumn = c.getColumnIndexOrThrow("userId");
            mUIconColumn = c.getColumnIndexOrThrow("uIcon");
            mDateColumn = c.getColumnIndexOrThrow("append_time");
            mFlagColumn = c.getColumnIndexOrThrow("isTop");
        }
    }

    @Override
    public void refresh() {
        // getCursor() is null until a cursor is set, so call this only once one is set.
        getCursor().requery();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The rounding here uses ImageUtil.toRoundCorner with radius 5. A failed load leaves the
        // ImageView unchanged.
        mBitmapUtils.display(viewHolder.head, cursor.getString(mUIconColumn), new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                bitmap = ImageUtil.toRoundCorner(bitmap, 5);
                ImageView view = (ImageView) container;
                view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable) {

            }
        });
        viewHolder.title.setText(cursor.getString(mTopicTitleColumn));
        viewHolder.replayCount.setText(cursor.getString(mCommentsColumn));
        viewHolder.nickName.setText(cursor.getString(mNickNameColumn));
        // append_time is read as a long and passed straight to DateUtil.converTime.
        viewHolder.date.setText(DateUtil.converTime(cursor.getLong(mDateColumn)));
        // The values are copied into final locals because the cursor moves on to other rows after
        // the bind. Reading the cursor inside onClick would give some other row's data.
        final String userId = cursor.getString(mUserIdColumn);
        final String userName = cursor.getString(mNickNameColumn);
        viewHolder.head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("flag", 1);
                intent.putExtra("userId", userId);
                intent.putExtra("nickName", userName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // Only the value 1 shows the marker. Both branches set the visibility because views are
        // recycled, and a hidden marker would otherwise stay visible from an earlier pinned row.
        if (cursor.getInt(mFlagColumn) == 1) {
            viewHolder.isTopIV.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isTopIV.setVisibility(View.GONE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The ViewHolder built here is what bindView gets back through view.getTag().
        View view = mInflater.inflate(R.layout.activity_game_topic_list_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.head = (ImageView) view.findViewById(R.id.iv_head);
        viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
        viewHolder.replayCount = (TextView) view.findViewById(R.id.tv_replay_count);
        viewHolder.nickName = (TextView) view.findViewById(R.id.tv_nickname);
        viewHolder.date = (TextView) view.findViewById(R.id.tv_date);
        viewHolder.isTopIV = (ImageView) view.findViewById(R.id.is_top_iv);
        view.setTag(viewHolder);
        return view;
    }

    private class ViewHolder {
        ImageView head;
        ImageView isTopIV;
        TextView title;
        TextView replayCount;
        TextView nickName;
        TextView date;
    }
}
