/*
 * Binds a member list: each cursor row becomes a list item showing an avatar, a name and a
 * description. The constructor resolves column indices once. newView inflates the row and stores a
 * ViewHolder as its tag, and bindView reads that tag back to fill the views for the current row.
 * Avatars load asynchronously through the shared BitmapUtils. A default drawable is shown before
 * loading, on failure, and when the row has no avatar value.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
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
import com.renlania.weiuu.utill.ImageUtil;
import com.renlania.weiuu.widget.RoundCornerImageView;

public class MemberAdapter extends CursorAdapter implements UBaRefreshImp {

	private LayoutInflater mInflater;
	private BitmapUtils mBitmapUtils;
	private Cursor cursor;
	private int mId;
	private int mhead;
	private int mName;
	private int mDesc;
	private int mGender;
	private int mPosition;
	private Context mContext;

	/**
	 * Column indices come only from the cursor passed here, so any cursor swapped in later must
	 * keep the same column layout; with a null cursor every index stays 0.
	 */
	public MemberAdapter(Context context, Cursor c, BitmapUtils bitmapUtils) {
		super(context, c, true);
		mContext = context;

		mInflater = LayoutInflater.from(context);
		mBitmapUtils = bitmapUtils;
		cursor = c;
		if (c != null) {
			mId = c.getColumnIndexOrThrow("id");
			mhead = c.getColumnIndexOrThrow("head");
			mName = c.getColumnIndexOrThrow("name");
			mDesc = c.getColumnIndexOrThrow("desc");
			mGender = c.getColumnIndexOrThrow("gender");
			mPosition = c
					.getColumnIndexOrThrow("position");
		}
	}

	/**
	 * Requeries the cursor the adapter currently holds, so getCursor() must not be null when this
	 * is called.
	 */
	@Override
	public void refresh() {
		getCursor().requery();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		// A null or empty head value skips the network load and shows the default avatar directly.
		if (TextUtils.isEmpty(cursor.getString(mhead))) {
			viewHolder.head.setImageResource(R.drawable.default_h);
		} else {
			mBitmapUtils.display(viewHolder.head, cursor.getString(mhead),
					new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							// The loaded bitmap is given rounded corners before display, and the
							// background is cleared to transparent.
							Bitmap bmp = ImageUtil.toRoundCorner(bitmap, 5);
							((ImageView) container)
									.setBackgroundColor(mContext.getResources()
											.getColor(R.color.transparent));
							((ImageView) container).setImageBitmap(bmp);
						}

						@Override
						public void onLoadFailed(View container,
								String uri, Drawable drawable) {
							((ImageView) container)
									.setBackgroundColor(mContext.getResources()
											.getColor(R.color.transparent));
							((ImageView) container)
									.setImageResource(R.drawable.default_h);
						}
						// Showing the default image before loading replaces any avatar left in a
						// recycled row by an earlier member.
						@Override
						public void onPreLoad(View container,
								String uri, BitmapDisplayConfig config) {
							((ImageView) container)
									.setBackgroundColor(mContext.getResources()
											.getColor(R.color.transparent));
							((ImageView) container)
									.setImageResource(R.drawable.default_h);
							super.onPreLoad(container, uri, config);
						}
					});
		}
		viewHolder.title.setText(cursor.getString(mName));
		// Appending an empty string turns a null description into the text "null" instead of
		// passing null to setText.
		viewHolder.desc.setText(cursor.getString(mDesc)+"");
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The tag set below is what bindView casts back to ViewHolder, so every row view must be
		// created here.
		View view = mInflater.inflate(R.layout.activity_member_list_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.head = (RoundCornerImageView) view.findViewById(R.id.head);
		viewHolder.title = (TextView) view.findViewById(R.id.title);
		viewHolder.desc = (TextView) view.findViewById(R.id.desc);

		view.setTag(viewHolder);
		return view;
	}

	private class ViewHolder {
		public RoundCornerImageView head;
		public TextView title;
		public TextView desc;

	}

}
