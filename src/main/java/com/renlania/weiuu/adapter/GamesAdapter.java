/*
 * Lists games as tiles, each with a rounded logo and the app name, and inflates a fresh tile on
 * every getView call. Logos load through one BitmapUtils created with the adapter. An empty logo
 * URL or a failed load shows the default_h drawable.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.util.List;

public class GamesAdapter extends BaseAdapter {

	List<Game> mOwnPosts;
	private Context mContext;
	private BitmapUtils mBitmapUtils;

	public GamesAdapter(Context mContext, List<Game> Posts) {
		super();
		this.mContext = mContext;
		this.mOwnPosts = Posts;
		mBitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public int getCount() {
		return mOwnPosts.size();
	}

	/**
	 * Returns null for every position, and getItemId returns 0, so item lookups must go through
	 * the list passed to the constructor.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Game mOwnPost = mOwnPosts.get(position);
		// Each call inflates a new tile and ignores convertView.
		View view = LayoutInflater.from(mContext).inflate(R.layout.movie1, null);
		RoundCornerImageView image = (RoundCornerImageView) view.findViewById(R.id.movie_image);
		TextView text = (TextView) view.findViewById(R.id.movie_text);
		text.setVisibility(View.VISIBLE);
		String url = mOwnPost.getLogo();
		// getLogo must not return null, since length() is called on it. An empty string skips
		// loading and shows the default image at once.
		if (url.length() < 1) {
			image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_h));
		} else {
			mBitmapUtils.display(image, url, new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					RoundCornerImageView imageView = (RoundCornerImageView) container;
					imageView.setImageBitmap(bitmap);
				}

				// A failed load falls back to the same default image as an empty URL.
				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
					((RoundCornerImageView) container).setImageResource(R.drawable.default_h);
				}
			});
		}
		text.setText(mOwnPost.getAppName());
		return view;
	}

}
