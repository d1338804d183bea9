/*
 * Binds rows of a game cursor to list items that show an icon, a title, a description and a
 * container for user avatars. CursorAdapter calls newView to inflate a row and bindView to fill it
 * from the cursor's current row. bindView reads the columns by name on each call. Icons load
 * through the BitmapUtils instance the caller supplies.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.utill.JsonUtil;
import com.renlania.weiuu.utill.ViewHolder;
import com.renlania.weiuu.utill.WeiUULog;
import com.renlania.weiuu.widget.RoundCornerImageView;

import org.json.JSONException;

public class GameListAdapter extends CursorAdapter {

	private final String TAG = "GameListAdapter";
	private BitmapUtils mBitmapUtils;
	private Context mContext;

	public GameListAdapter(Context context, Cursor c, boolean autoRequery, BitmapUtils bitmapUtils) {
		super(context, c, autoRequery);
		mContext = context;
		mBitmapUtils = bitmapUtils;
	}

	/**
	 * Row views are recycled, so each bind finds child views through ViewHolder.get and resets
	 * what it shows. getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any
	 * of the four columns.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		RoundCornerImageView gameIcon = ViewHolder.get(view, R.id.iv_game_icon);
		TextView title = ViewHolder.get(view, R.id.tv_game_name);
		TextView sub = ViewHolder.get(view, R.id.tv_game_sub);
		LinearLayout layout = ViewHolder.get(view, R.id.user_icon);
		String name = cursor.getString(cursor.getColumnIndexOrThrow("gameTitle"));
		String icon = cursor.getString(cursor.getColumnIndexOrThrow("gameIcon"));
		String descr = cursor.getString(cursor.getColumnIndexOrThrow("gameDescr"));
		String userIcons = cursor.getString(cursor.getColumnIndexOrThrow("userIcons"));

		title.setText(name);
		sub.setText(descr);
		mBitmapUtils.display(gameIcon, icon);
		// Clears any avatars left from the row this view showed before.
		layout.removeAllViews();
		// userIcons holds JSON, and JsonUtil.getArray4Json extracts its "img" values. A parse
		// error is printed and leaves icons null.
		if (userIcons != null) {
			String[] icons = null;
			try {
				icons = JsonUtil.getArray4Json(userIcons, "img");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			WeiUULog.d(TAG, "" + icons);
		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_game_list_item, null);
		return view;
	}

}
