/*
 * Shows a list of Game objects, each row holding a rounded game icon, a name, a subtitle and a
 * horizontal strip of user avatars. getView inflates a fresh row for every position and fills it
 * from the game at that index. Images load asynchronously through the shared BitmapUtils. Counts
 * and items come straight from the list, and the position serves as the id.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.Game;
import com.renlania.weiuu.utill.ImageUtil;
import com.renlania.weiuu.utill.ViewHolder;

import java.util.List;

public class CopyOfGameListAdapter extends BaseAdapter{
	private List<Game> mGames;
	private Context mContext;
	private BitmapUtils mBitmapUtils;
	public CopyOfGameListAdapter(List<Game> data,Context context,BitmapUtils bitmapUtils){
		this.mGames=data;
		this.mContext=context;
		this.mBitmapUtils=bitmapUtils;
	}
	@Override
	public int getCount() {
		// The list is kept by reference, so changes the caller makes to it show up the next time
		// the adapter reads it.
		return mGames.size();
	}

	@Override
	public Object getItem(int position) {
		return mGames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored. The avatar strip below
		// therefore always starts empty and never collects views from an earlier bind.
		convertView=LayoutInflater.from(mContext).inflate(R.layout.fragment_game_list_item, null);
		Game game=(Game) getItem(position);
		ImageView iv_gameIcon=(ImageView) ViewHolder.get(convertView, R.id.iv_game_icon);
		TextView tv_gameName=(TextView) ViewHolder.get(convertView, R.id.tv_game_name);
		TextView tv_gameSub=(TextView) ViewHolder.get(convertView, R.id.tv_game_sub);
		LinearLayout user_icon=(LinearLayout) ViewHolder.get(convertView, R.id.user_icon);
		
		mBitmapUtils.display(iv_gameIcon, game.getGameIcon(),new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				// Game icons use corner radius 20, larger than the 5 used for the avatars below.
				Bitmap bitmap1= ImageUtil.getRoundedCornerBitmap(bitmap, 20);	
				ImageView iv= (ImageView) container;
				iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				iv.setImageBitmap(bitmap1);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {				
			}
		});
		tv_gameName.setText(game.getName());
		tv_gameSub.setText(game.getSub());
		// Games without user icons return right after the name and subtitle are set, leaving the
		// strip empty.
		if(game.getUserIcons()==null){
			return convertView;
		}
		String[]icon=game.getUserIcons();
		for(int i=0;i<icon.length;i++){
			ImageView iv=new ImageView(mContext);
			// Each avatar is 50 by 50 pixels with a 10-pixel gap. LayoutParams take raw pixels, so
			// the on-screen size varies with density.
			LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(50, 50);
			ll.rightMargin=10;
			iv.setLayoutParams(ll);
			user_icon.addView(iv);
			String url=icon[i];
			// an empty url falls back to the default head image
			if(url.length()<1){
				iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_h));
			}else{
				// The callback's container is this same ImageView, rounded with radius 5 on
				// success. A failed load leaves it blank.
				mBitmapUtils.display(iv, url,new BitmapLoadCallBack<View>() {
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
		}

		
		return convertView;
	}

}
