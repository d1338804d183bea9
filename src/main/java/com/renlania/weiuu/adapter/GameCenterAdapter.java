/*
 * Backs a list of games whose status field picks one of four row kinds. Statuses 0 and 1 become
 * game rows with icon, name, description and an action button, and statuses 2 and 3 become section
 * header rows with fixed labels. getItemViewType hands the raw status to the list's view
 * recycling. getView inflates a fresh row on every call rather than reusing convertView. The
 * adapter holds the caller's list by reference, and setlist can swap it.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.singleGame;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.WeiUULog;

import java.util.List;

public class GameCenterAdapter extends BaseAdapter {

	private Context	context;
	private List<singleGame> mlist;

	public GameCenterAdapter(Context c, List<singleGame> vlist) {
		context = c;
		mlist = vlist;
	}

	/**
	 * Only replaces the reference, so the caller must call notifyDataSetChanged before the list
	 * shows the new games.
	 */
	public void setlist(List<singleGame> vlist) {
		mlist = vlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	/**
	 * Returns the position itself, not the singleGame at that index.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must stay at 4 because getItemViewType returns the status unchanged. The list view expects
	 * every type to lie in 0 to count-1, so a status outside 0 to 3 breaks its view recycling.
	 */
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// The status doubles as the view type, which the branches in getView test one by one.
		return mlist.get(position).getStatus();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final singleGame vGame = mlist.get(position);
		// Status 0: the button gets a fixed "启动" label, and a click hands the game's package name
		// to Until.startPackage.
		if (getItemViewType(position) == 0) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gamecenter_selection_item, null);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_game_name);
			TextView tv_info = (TextView) convertView.findViewById(R.id.tv_game_type);
			TextView tv_down = (TextView) convertView.findViewById(R.id.tv_game_down);
			final ImageView img = (ImageView) convertView.findViewById(R.id.iv_game_icon);
			tv_name.setText(vGame.getName());
			tv_info.setText(vGame.getDescription());
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			// Loads the icon asynchronously. The failure callback does nothing, so the image keeps
			// whatever the freshly inflated layout gives it.
			bitmapUtils.display(img, vGame.getImg(), new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					((ImageView) container).setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
				}
			});
			tv_down.setText("启动");
			tv_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Until.startPackage(context, vGame.getPackageName());
				}
			});
		} else if (getItemViewType(position) == 1) {
			// Status 1 uses the same row layout, but the button keeps its layout text and opens
			// the game's packageFile instead.
			convertView = LayoutInflater.from(context).inflate(R.layout.gamecenter_selection_item, null);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_game_name);
			TextView tv_info = (TextView) convertView.findViewById(R.id.tv_game_type);
			final ImageView img = (ImageView) convertView.findViewById(R.id.iv_game_icon);
			tv_name.setText(vGame.getName());
			TextView tv_down = (TextView) convertView.findViewById(R.id.tv_game_down);
			tv_info.setText(vGame.getDescription());
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(img, vGame.getImg(), new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					((ImageView) container).setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
				}
			});
			tv_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WeiUULog.d("GameCenterAdapter", "=========" + vGame.getPackageFile());
					// A row with an empty packageFile ignores the click. Otherwise the string is
					// parsed as a URI and sent with ACTION_VIEW. Any exception, such as no
					// activity that can handle the URI, is printed and swallowed.
					if (vGame != null && !TextUtils.isEmpty(vGame.getPackageFile())) {
						try {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(vGame.getPackageFile());
							intent.setData(content_url);
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else if (getItemViewType(position) == 2) {
			// Statuses 2 and 3 share one header layout and differ only in label: 2 shows "我的游戏"
			// and 3 shows "推荐游戏".
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gamecenter_fenlei, null);
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText("我的游戏");
		} else if (getItemViewType(position) == 3) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gamecenter_fenlei, null);
			TextView tv = (TextView) convertView.findViewById(R.id.tv);
			tv.setText("推荐游戏");
		}
		return convertView;
	}

}
