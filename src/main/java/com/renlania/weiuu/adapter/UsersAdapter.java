/*
 * Binds a list of User objects to list rows, showing each user's head image and nick name.
 * getCount reports the list size, and getView builds a new row from R.layout.movie for a position.
 * If the head URL is empty it sets the default_h drawable. Otherwise it passes the URL to the
 * xUtils BitmapUtils loader, whose callback sets the loaded bitmap or, on failure, the decoded
 * default_h resource. The constructor stores a reference to the caller's list, so later changes to
 * it show once the adapter is notified.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.renlania.weiuu.bean.User;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.util.ArrayList;

/**
 * 游戏简团成员adpater
 *
 */
public class UsersAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<User> mUsers;
	/**
	 * One BitmapUtils per adapter, built from the context given to the constructor.
	 */
	private BitmapUtils mBitmapUtils;
	public UsersAdapter(Context context,ArrayList<User> users){
		mContext = context;
		mUsers = users;
		mBitmapUtils = new BitmapUtils(mContext);
	}
	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View converview, ViewGroup parent) {
		User user = mUsers.get(position);
		View view = LayoutInflater.from(mContext).inflate(R.layout.movie, null);
		RoundCornerImageView image = (RoundCornerImageView) view.findViewById(R.id.movie_image);
		TextView text = (TextView) view.findViewById(R.id.movie_text);
		String url = user.getHead();
		// An empty head string skips the network load and shows the bundled default image at once.
		if(url.length() < 1){
			image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_h));
		}else{
			// display loads asynchronously and hands the callback the same view passed here, which
			// is why the callbacks cast container back to RoundCornerImageView.
			mBitmapUtils.display(image, url, new BitmapLoadCallBack<View>(){

				@Override
				public void onLoadCompleted(View container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					RoundCornerImageView imageView = (RoundCornerImageView) container;
					imageView.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(View container, String uri,
						Drawable drawable) {
					RoundCornerImageView imageView = (RoundCornerImageView) container; 
					// On failure the default image is decoded into a Bitmap, so both callback
					// paths end in setImageBitmap.
					Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_h);
					imageView.setImageBitmap(bm);
				}});
		}
		text.setText(user.getNickName());
		return view;
	}

}
