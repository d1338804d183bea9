/*
 * Lists the user's gifts from a cursor. Each row shows an image, a title, a code and a
 * description, plus a button that copies that row's code to the clipboard. Column indices are
 * resolved once in the constructor. newView builds the row and stores its ViewHolder as the tag,
 * and bindView fills it from the current row. Images load through the shared BitmapUtils with no
 * placeholder.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.R;
import com.renlania.weiuu.widget.RoundCornerImageView;

public class MyGiftAdapter extends CursorAdapter implements UBaRefreshImp {

	private LayoutInflater mInflater;
	private BitmapUtils mBitmapUtils;
	private int mhead;
	private int mTitle;
	private int mDesc;
	private int mCode;
	private Context mContext;
	@SuppressWarnings("unused")
	private int mCount;
	@SuppressWarnings("unused")
	private int mInfo;
	@SuppressWarnings("unused")
	private int mUnionsid;

	/**
	 * Indices are read only from this cursor, so a cursor swapped in later needs the same columns;
	 * a null cursor leaves them all at 0.
	 */
	public MyGiftAdapter(Context context, Cursor c, BitmapUtils bitmapUtils) {
		super(context, c, true);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mBitmapUtils = bitmapUtils;
		if (c != null) {
			mhead = c.getColumnIndexOrThrow("head");
			mTitle = c.getColumnIndexOrThrow("title");
			mDesc = c.getColumnIndexOrThrow("desc");
			mCode = c.getColumnIndexOrThrow("code");
		}
	}

	@Override
	public void refresh() {
		getCursor().requery();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		// The head value is passed to the loader as given, with no empty check and no default
		// image.
		mBitmapUtils.display(viewHolder.head, cursor.getString(mhead),
				new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						((RoundCornerImageView) container).setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						((RoundCornerImageView) container)
								.setImageBitmap(bitmap);
					}

					// On failure the view is left unchanged, so a recycled row keeps whatever
					// image it showed before.
					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
					}
				});
		viewHolder.title.setText(cursor.getString(mTitle));
		viewHolder.code.setText(cursor.getString(mCode));
		viewHolder.desc.setText(cursor.getString(mDesc));
		// A new listener is made on each bind and captures this row's code, so the button copies
		// the code of the row it currently shows.
		viewHolder.mButton
				.setOnClickListener(new copyListener(cursor.getString(mCode)));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.activity_gift_my_list_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.head = (RoundCornerImageView) view.findViewById(R.id.head);
		viewHolder.title = (TextView) view.findViewById(R.id.title);
		viewHolder.code = (TextView) view.findViewById(R.id.code);
		viewHolder.desc = (TextView) view.findViewById(R.id.desc);
		viewHolder.mButton = (Button) view.findViewById(R.id.getCode);
		view.setTag(viewHolder);
		return view;
	}

	private class ViewHolder {
		public RoundCornerImageView head;
		public TextView title;
		public TextView code;
		public TextView desc;
		public Button mButton;
	}
	/**
	 * Copies the captured text through the legacy android.text.ClipboardManager and confirms with
	 * a short toast.
	 */
	class copyListener implements View.OnClickListener{
		String msg;
		public copyListener(String msg) {
			this.msg = msg;
		}
		@Override
		public void onClick(View v) {
			ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(msg);
			Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
		}
	}
}
