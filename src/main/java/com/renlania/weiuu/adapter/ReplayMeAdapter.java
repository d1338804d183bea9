/*
 * Shows replies addressed to the current user, one replay_item row each, with avatar, author name,
 * formatted time, reply text, the replied topic title and the source game. Row views are recycled:
 * a holder with the child views is stored in the tag of each newly inflated row and read back on
 * reuse.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.ReplayMe;
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.util.List;

public class ReplayMeAdapter extends BaseAdapter {

	private Context mContext;
	private List<ReplayMe> mList;
	private BitmapUtils mBitmapUtils;

	public ReplayMeAdapter(Context context, BitmapUtils bitmapUtils,
			List<ReplayMe> list) {
		this.mContext = context;
		this.mBitmapUtils = bitmapUtils;
		// The list is kept by reference; getCount and getView read it directly at each call.
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplayMe mReplayMe = mList.get(position);
		ViewHolder holder;
		// findViewById runs only for a new row; a recycled convertView already carries its holder.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.replay_item, null);
			holder = new ViewHolder();
			holder.iv_head = (RoundCornerImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_what_title = (TextView) convertView.findViewById(R.id.tv_what_title);
			holder.tv_origin = (TextView) convertView.findViewById(R.id.tv_origin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// On success, the placeholder background is cleared to transparent and the bitmap is set;
		// on failure, the view is left as it is.
		mBitmapUtils.display(holder.iv_head, mReplayMe.getImg(), new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap,
					BitmapDisplayConfig config, BitmapLoadFrom from) {
				RoundCornerImageView rciv = (RoundCornerImageView) container;
				rciv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				rciv.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
			}
		});
		holder.tv_title.setText(mReplayMe.getUserName());
		holder.tv_time.setText(DateUtil.converTime(mReplayMe.getCreateTime()));
		// The reply text goes into the tv_date view.
		holder.tv_date.setText(mReplayMe.getContent());
		// Topic title and game name get fixed Chinese prefixes ahead of the server values.
		holder.tv_what_title.setText("回复我的主题：" + mReplayMe.getTitle());
		holder.tv_origin.setText("来自 " + mReplayMe.getGameName());
		return convertView;
	}

	/**
	 * Inner, non-static holder that only caches the row's child views.
	 */
	class ViewHolder {
		RoundCornerImageView iv_head;
		TextView tv_title, tv_time, tv_date, tv_what_title, tv_origin;
	}
}
