/*
 * Cursor-backed list adapter: newView inflates a row and stores a holder for its image, name and
 * post area in the view tag. bindView reads that holder back, parses the current row through
 * DBHelper.UBa.parseCursor and fills the row. Icons load asynchronously through the application's
 * large-image BitmapUtils. Before adding any post lines, bindView empties the post area, so a
 * recycled row keeps none from its previous use.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.Game;
import com.renlania.weiuu.bean.HomeDate;
import com.renlania.weiuu.bean.HomeRec;
import com.renlania.weiuu.db.DBHelper;
import com.renlania.weiuu.utill.DensityUtil;

/**
 * Lists the user's followed games (T_UBA rows) with their name and icon, reusing row views through the holder.
 */
public class UBaAdapter extends AbsCursorAdapter implements View.OnClickListener{
	
	private final String TAG = "UBaAdapter";

	private Context mContext;
	private LayoutInflater mInflater;
	private BitmapUtils mBitmapUtils;
	private Intent intent;

	private HomeDate mHomeDate;
	private HomeRec mRec;

	public UBaAdapter(Context mContext, Cursor c,
			BitmapUtils mBitmapUtils) {
		super(mContext, c, false);
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		// Icons load through MyApplication.getBitmapBigUtils for this context.
		this.mBitmapUtils = MyApplication.getBitmapBigUtils(mContext);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View convertView = mInflater.inflate(
				R.layout.activity_fragment_uba_list_item, null);

		// Child lookups happen once per new row; bindView only reads this holder from the tag.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.iv_ub_list_item = (ImageView) convertView
				.findViewById(R.id.iv_ub_list_item);
		viewHolder.tv_ub_list_item_name = (TextView) convertView
				.findViewById(R.id.tv_ub_list_item_name);
		viewHolder.postLayout = (LinearLayout) convertView.findViewById(R.id.ubar_item_post);

		convertView.setTag(viewHolder);
		return convertView;
	}

	/** Binds a T_UBA row (a followed game): its name and icon. */
	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {
		// Depends on newView having set the holder tag on this view.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		Game mGame = DBHelper.UBa.parseCursor(cursor);
		int mTitleCount = 0;
		viewHolder.tv_ub_list_item_name.setText(mGame.getName());

		// On success, the bitmap is set directly without rounding; on failure, the view is left as
		// it is.
		mBitmapUtils.display(viewHolder.iv_ub_list_item, mGame.getGameIcon(),
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						ImageView imageView = (ImageView) container;
						imageView.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
					}
				});
		// Needed because rows are recycled: post lines added in an earlier bind would otherwise
		// stay in the layout.
		viewHolder.postLayout.removeAllViews();
		
		if (mTitleCount > 0) {
			for (int i = 0; i < mTitleCount; i++) {
				TextView mTextView = new TextView(mContext);
				mTextView.setTextColor(mContext.getResources().getColor(
						R.color.dimgray));
				// 35dp is converted to pixels for the current density.
				mTextView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						DensityUtil.dip2px(mContext, 35)));
				// Status 1 labels the line 【精华】 and any other status labels it 【活动】, each followed
				// by the title from mRec.
				if (mRec.getIs_STATUS().intValue() == 1) {
					mTextView
							.setText(Html.fromHtml("<font color=#000000>【精华】 </font> "
									+ mRec.getTitle()));
				} else {
					mTextView
							.setText(Html.fromHtml("<font color=#000000>【活动】</font> "
									+ mRec.getTitle()));
				}

				mTextView.setGravity(Gravity.CENTER_VERTICAL);
				// The params passed here replace those set above, so each line ends up full width
				// with wrap-content height.
				viewHolder.postLayout.addView(mTextView, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}

	}

	private class ViewHolder {
		ImageView iv_ub_list_item;
		LinearLayout postLayout;
		TextView tv_ub_list_item_name;
	}

	@Override
	public void onClick(View v) {
	}

}
