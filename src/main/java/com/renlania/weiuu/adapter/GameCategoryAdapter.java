/*
 * Displays game categories from a cursor, each row showing a name, a game count and an icon. The
 * column indexes for name, logo and num are resolved once in the constructor. newView inflates
 * category_item and caches its views in a ViewHolder, and bindView fills them from the current
 * row, loading the logo URL through the small-bitmap BitmapUtils.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;

public class GameCategoryAdapter extends AbsCursorAdapter {

private  final LayoutInflater mInflater;
	
	private int mLogoColumn;
	private int mNumColumn;
	private int mNameColumn;

	private Context mContext;
	private BitmapUtils bitmapUtil;

	

	public GameCategoryAdapter(Context context, Cursor c) {
		super(context,c,true);
		mContext = context;
		mInflater=LayoutInflater.from(context);
		// Indexes come only from the cursor given here: with a null cursor they stay 0, and a
		// cursor supplied later must keep the same column positions. getColumnIndexOrThrow throws
		// if a column is missing.
		if(c != null){
			mNameColumn = c.getColumnIndexOrThrow("name");
			mLogoColumn = c.getColumnIndexOrThrow("logo");
			mNumColumn = c.getColumnIndexOrThrow("num");
		}
		bitmapUtil = MyApplication.getBitmapSmallUtils(mContext);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		
		//设置游戏分类名称
		viewHolder.tv_category_name.setText(cursor.getString(mNameColumn));
		//设置游戏数量
		viewHolder.tv_category_desc.setText(cursor.getString(mNumColumn)+"款");
		//设置图标
		String pic =cursor.getString(mLogoColumn);
		// On completion the bitmap is set on the icon view; the failure callback does nothing, so
		// the view keeps its current image.
		bitmapUtil.display(viewHolder.iv_category_icon,pic,new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadFailed(View container, String uri,Drawable drawable) {
			}

			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				  final ImageView imageView = ((ImageView) container);
					imageView.setImageBitmap(bitmap);	
			}
		});
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view =  mInflater.inflate(R.layout.category_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.iv_category_icon= (ImageView) view.findViewById(R.id.iv_category_icon);
		viewHolder.tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);
		viewHolder.tv_category_desc = (TextView) view.findViewById(R.id.tv_category_desc);
		view.setTag(viewHolder);
		return view;
	}
	
	private class ViewHolder {
		ImageView iv_category_icon;
		TextView tv_category_name;
		TextView tv_category_desc;
	}
}
