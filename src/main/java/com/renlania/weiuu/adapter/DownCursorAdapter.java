/*
 * Binds rows of a download table to list items with an icon, name, size text, progress bar and
 * button. The constructor resolves the column indexes once by name. newView inflates item_download
 * and caches its children in a ViewHolder tag. bindView then fills that holder from the cursor's
 * current row.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;

public class DownCursorAdapter extends CursorAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	
	//数据库列
	private int mIdColumn;
	private int mNameColumn;
	private int mTypeColumn;
	private int mSizeColumn;
	private int mStartColum;
	private int mEndColumn;
	
	private BitmapUtils bitmapUtil;
	
	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, and with a
	 * null cursor all indexes stay 0. A cursor given later is read with the indexes from this one,
	 * so it needs the same column layout.
	 */
	public DownCursorAdapter(Context context, Cursor c) {
		super(context, c, true);
		if (mContext == null) {
			mContext = context;
		}
		mInflater = LayoutInflater.from(context);
		//根据列名获取列索引
		if (c != null) {
			mIdColumn = c.getColumnIndexOrThrow("gameid");
			mNameColumn = c.getColumnIndexOrThrow("appname");
			mTypeColumn = c.getColumnIndexOrThrow("pkgname");
			mSizeColumn = c.getColumnIndexOrThrow("nowsize");
			mStartColum = c.getColumnIndexOrThrow("start");
			mEndColumn = c.getColumnIndexOrThrow("end");
		}
		
		bitmapUtil = MyApplication.getBitmapSmallUtils(mContext);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder mHolder = (ViewHolder) view.getTag();
		// Reset on every bind so a recycled row does not keep the previous row's image.
		mHolder.img.setImageResource(R.drawable.ic_default);
		
		//获取数据设值
		mHolder.tv_name.setText(cursor.getString(mNameColumn));
		// The nowsize column feeds both the text and the progress, read once as a string and once
		// as an int.
		mHolder.tv_info.setText(cursor.getString(mSizeColumn));
		mHolder.pb.setProgress(cursor.getInt(mSizeColumn));
		
		mHolder.btn_down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_download, null);
		
		ViewHolder mholder = new ViewHolder();
		mholder.img = (ImageView)view.findViewById(R.id.img);
		mholder.tv_name = (TextView)view.findViewById(R.id.tv_name);
		mholder.tv_info = (TextView)view.findViewById(R.id.tv_info);
		mholder.pb = (ProgressBar)view.findViewById(R.id.pb);
		mholder.btn_down = (Button)view.findViewById(R.id.btn_down);
		
		view.setTag(mholder);
		return view;
	}

	private class ViewHolder {
		ImageView img;
		TextView tv_name;
		TextView tv_info;
		ProgressBar pb;
		Button btn_down;
	}
}
