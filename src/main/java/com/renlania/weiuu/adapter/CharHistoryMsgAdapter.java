/*
 * Binds rows of a chat-history cursor to list items that show the sender's name, a converted
 * timestamp, an unread marker, a message preview and a rounded avatar. The constructor resolves
 * every column index once. newView inflates a row and caches its child views in a ViewHolder tag.
 * bindView then reads the current row through the cached indexes. refresh requeries the same
 * cursor so the list redraws from fresh data.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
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
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.utill.ImageUtil;

public class CharHistoryMsgAdapter extends CursorAdapter implements UBaRefreshImp {
	private LayoutInflater mInflater;
	private BitmapUtils mBitmapUtils;
	private Context mContext;
	private int mChatRoomIdColumn;
	private int mFromNameColumn;
	private int mFromHeadColumn;
	private int mFromToColumn;
	private int mToHeadColumn;
	private int mMessageColumn;
	private int mDateColumn;
	private int mIsReadColumn;
    private int mMsgTypeColumn;
	/**
	 * Column indexes are looked up only when the cursor passed here is non-null. Any cursor bound
	 * later must share this column layout, because bindView reads it through these stored indexes.
	 * getColumnIndexOrThrow makes a missing column fail at construction rather than while
	 * scrolling.
	 */
	public CharHistoryMsgAdapter(Context context, Cursor c, BitmapUtils mBitmapUtils) {
		// The third argument asks CursorAdapter to requery automatically when the cursor's content
		// changes.
		super(context, c, true);
		this.mContext=context;
		mInflater = LayoutInflater.from(context);
		this.mBitmapUtils=mBitmapUtils;
		if(c!=null){
			this.mChatRoomIdColumn=c.getColumnIndexOrThrow("_id");
			this.mFromNameColumn=c.getColumnIndexOrThrow("msgFromName");
			this.mFromHeadColumn=c.getColumnIndexOrThrow("msgFromHead");
			this.mFromToColumn=c.getColumnIndexOrThrow("msgToName");		
			this.mToHeadColumn=c.getColumnIndexOrThrow("msgToHead");
			this.mMessageColumn=c.getColumnIndexOrThrow("msgContent");
			this.mDateColumn=c.getColumnIndexOrThrow("append_time");
			this.mIsReadColumn=c.getColumnIndexOrThrow("isRead");
            mMsgTypeColumn=c.getColumnIndexOrThrow("msgType");
}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The tag set in newView saves repeated findViewById calls on every bind of a recycled
		// row.
		final ViewHolder viewHolder=(ViewHolder) view.getTag();
		viewHolder.tv_nickname.setText(cursor.getString(mFromNameColumn));
		viewHolder.tv_time.setText(DateUtil.converTime(cursor.getLong(mDateColumn)));
		// An isRead value of 0 shows the unread marker. Any other value hides it, which also
		// clears a marker left over from a recycled row.
		if(cursor.getInt(mIsReadColumn)==0){
		viewHolder.iv_msg.setVisibility(View.VISIBLE);
		}else{
		viewHolder.iv_msg.setVisibility(View.GONE);
		}
		// type 3 is a voice message
		int type= cursor.getInt(mMsgTypeColumn);
        // These rows show a fixed label, so their raw content column is never displayed.
        if(type==3){
            viewHolder.tv_msg.setText("语音");
        }else{
            viewHolder.tv_msg.setText(cursor.getString(mMessageColumn));
        }
	
		// Loads the sender avatar asynchronously. On success the bitmap is rounded with radius 5
		// and the background is set transparent. A failed load leaves the view as it was.
		mBitmapUtils.display(viewHolder.iv_head, cursor.getString(mFromHeadColumn),new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				Bitmap bitmap1= ImageUtil.getRoundedCornerBitmap(bitmap, 5);	
				ImageView iv= (ImageView) container;
				iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				iv.setImageBitmap(bitmap1);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {				
			}
		});
	}
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The row is inflated with a null parent, so the root's layout attributes are not resolved
		// against the list at inflation time.
		View view =mInflater.inflate(R.layout.history_msg_item, null);
		ViewHolder viewHolder=new ViewHolder();
		viewHolder.iv_head=(ImageView) view.findViewById(R.id.iv_head);
		viewHolder.iv_msg=(ImageView) view.findViewById(R.id.iv_msg);
		viewHolder.tv_nickname=(TextView) view.findViewById(R.id.tv_nickName);
		viewHolder.tv_msg=(TextView) view.findViewById(R.id.tv_msg);
		viewHolder.tv_time=(TextView) view.findViewById(R.id.tv_time);
		view.setTag(viewHolder);
		return view;
	}
	@Override
	public void refresh() {
		// Re-runs the cursor's query in place rather than swapping in a new cursor, so the column
		// indexes cached in the constructor stay valid.
		this.getCursor().requery();
	}
	private class ViewHolder{
		ImageView iv_head, iv_msg;
		TextView tv_nickname, tv_msg,tv_time;
	}


}
