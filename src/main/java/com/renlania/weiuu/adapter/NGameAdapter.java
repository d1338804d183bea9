/*
 * Fills game list rows from a cursor of game records, showing name, size, reward or rebate text, a
 * logo and the game's download state. Column indices are resolved once in initColumns. newView
 * builds a DownloadItemViewHolder injected into the row layout, and bindView fills it. For
 * download state, bindView uses the DownloadService manager's DownloadInfo for the game id when
 * one exists, otherwise one built from the cursor row. The gameType field is overwritten on every
 * bind, so it reflects only the row bound last.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.db.DBHelper;
import com.renlania.weiuu.game.down.AbsDownloadCursorAdapter;
import com.renlania.weiuu.game.down.DownloadInfo;
import com.renlania.weiuu.game.down.DownloadItemViewHolder;
import com.renlania.weiuu.game.down.DownloadManager;
import com.renlania.weiuu.game.down.DownloadRequestCallBack;
import com.renlania.weiuu.game.down.DownloadService;
import com.renlania.weiuu.listener.ExchangeGiftClickListener;

import java.io.File;
import java.lang.ref.WeakReference;

public class NGameAdapter extends AbsDownloadCursorAdapter  {

	private BitmapUtils bitmapUtil;

	private int mIdColumn;

	private int mNameColumn;

	private int mDescColumn;

	private int mSizeColumn;

	private int mLogoColumn;

	private int mGameCategoryColumn;

	private int mGameTypeColumn;

	private int mPackageFileColumn;

	private int mPackageNameColumn;

	private int mTypeColumn;

	private int mStateColumn;
	private int mPayBackRateColumn;

	private int mDownloadProgressColumn;
	private int mMinBackMoneyColumn;
	private int mDownStrColumn;

	private int mDownloadScoreColumn;

	private int mGameTaskScoreColumn;

	/**
	 * Holds the gameType of the most recently bound row; bindView sets it and reads it back within
	 * the same call.
	 */
	private int gameType;

	/**
	 * Passed to each row's DownloadItemViewHolder; it is null when the two-argument constructor is
	 * used.
	 */
	private ExchangeGiftClickListener.ScoreChange scoreChange;

	public NGameAdapter(Context context, Cursor c) {
		super(context, c, true);
		MyApplication.getInstance();
		bitmapUtil = MyApplication.getBitmapSmallUtils(context);
		initColumns(c);
	}

	public NGameAdapter(Context context, Cursor c, ExchangeGiftClickListener.ScoreChange scoreChange) {
		super(context, c, true);
		MyApplication.getInstance();
		bitmapUtil = MyApplication.getBitmapSmallUtils(context);
		this.scoreChange = scoreChange;
		initColumns(c);
	}

	/**
	 * Indices come only from the cursor given at construction, so later cursors must share its
	 * columns; a null cursor leaves every index at 0.
	 */
	private void initColumns(Cursor c) {
		if (c != null) {
			mIdColumn = c.getColumnIndexOrThrow("gameId");
			mNameColumn = c.getColumnIndexOrThrow("appName");
			mTypeColumn = c.getColumnIndexOrThrow("gameStatus");
			mDescColumn = c.getColumnIndexOrThrow("description");
			mLogoColumn = c.getColumnIndexOrThrow("logo");
			mSizeColumn = c.getColumnIndexOrThrow("packageSize");
			mGameCategoryColumn = c.getColumnIndexOrThrow("gameCategory");
			mGameTypeColumn = c.getColumnIndexOrThrow("gameType");
			mPackageFileColumn = c.getColumnIndexOrThrow("packageFile");
			mPackageNameColumn = c.getColumnIndexOrThrow("packageName");
			mDownloadProgressColumn = c.getColumnIndexOrThrow("progress");
			mStateColumn = c.getColumnIndexOrThrow("state");
			mPayBackRateColumn = c.getColumnIndexOrThrow("payBackRate");
			mMinBackMoneyColumn = c.getColumnIndexOrThrow("minBackMoney");
			mDownStrColumn = c.getColumnIndexOrThrow("downStr");
			mDownloadScoreColumn = c.getColumnIndexOrThrow("downloadScore");
			mGameTaskScoreColumn = c.getColumnIndexOrThrow("taskScore");
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final DownloadItemViewHolder viewHolder = (DownloadItemViewHolder) view.getTag();
		viewHolder.setDownloadScore(cursor.getString(mDownStrColumn));
		String tyepString = cursor.getString(mTypeColumn);
		if (TextUtils.isEmpty(tyepString)) {
		}

		viewHolder.tv_game_name.setText(cursor.getString(mNameColumn));
		// Builds the download text followed by the size in megabytes to two decimals, for example
		// a packageSize of 5242880 gives 5.00M. The later block replaces this text in every
		// branch.
		viewHolder.tv_game_type.setText(Html.fromHtml(cursor.getString(mDownStrColumn) + "  "
				+ String.format("%.2f", ((float) cursor.getInt(mSizeColumn) / 1024f / 1024f)) + "M"));

		setGameType(cursor.getInt(mGameTypeColumn));
		String str = cursor.getString(mDownloadScoreColumn);// 下载得U币
		// A missing download score is shown as 0.
		if (TextUtils.isEmpty(str)) {
			str = "0";
		}
		// Type 6 shows only the launch reward and hides the corner badge. Type 5 shows the rebate
		// percentage with the badge. Other types show rebate plus reward when the rate is
		// non-zero, else the launch reward. The texts set here are replaced further down in every
		// branch; only the badge visibility chosen here lasts.
		if (getGameType() == 6) {
			viewHolder.tv_game_desc
					.setText(Html.fromHtml("<font color=#808080>平台内启动奖：</font> <font color=#ff9000>" + str + "</font> <font color=#808080> U币</font> "));
			viewHolder.ic_left_top.setVisibility(View.GONE);
		} else if (getGameType() == 5) {
			// The rate column holds a fraction, so 0.25 becomes 25; the int cast truncates any
			// remainder.
			int percen = (int) (100 * cursor.getFloat(mPayBackRateColumn));
			viewHolder.tv_game_desc.setText(Html.fromHtml("<font color=#808080>充值返利：</font> <font color=#ff9000>" + percen + "%"));

			viewHolder.ic_left_top.setVisibility(View.VISIBLE);
		} else {
			int percen = (int) (100 * cursor.getFloat(mPayBackRateColumn));
			if (percen != 0) {
				viewHolder.tv_game_desc.setText(Html.fromHtml("<font color=#808080>充值返利：</font> <font color=#ff9000>" + percen
						+ "%</font> <font color=#808080>+</font> <font color=#ff9000>奖" + str + "U币</font> "));
				viewHolder.ic_left_top.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_game_desc.setText(Html.fromHtml("<font color=#808080>平台内启动奖</font> <font color=#ff9000>" + str + "</font> <font color=#808080> U币</font> "));
				viewHolder.ic_left_top.setVisibility(View.GONE);
			}
		}

		bitmapUtil.display(viewHolder.iv_game_icon,
				cursor.getString(mLogoColumn), new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
						((ImageView) view).setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(View container, String uri, Drawable drawable) {

					}
				});

		DownloadManager downloadManager = DownloadService.getDownloadManager(mContext);
		// A manager entry carries the live download state and handler; without one, a DownloadInfo
		// is rebuilt from this cursor row.
		DownloadInfo downloadInfo = downloadManager.getDownloadInfo(cursor.getLong(mIdColumn));
		if (downloadInfo == null) {
			downloadInfo = DBHelper.DownloadApks.parseCursor(cursor);
		}
		// Name, image, URL and package name always come from the current row, overwriting any
		// values the info already had.
		downloadInfo.setName(cursor.getString(mNameColumn));
		downloadInfo.setImg(cursor.getString(mLogoColumn));
		downloadInfo.setDownloadUrl(cursor.getString(mPackageFileColumn));
		String state_str = cursor.getString(mStateColumn);
		if (TextUtils.isEmpty(state_str)) {
		}
		downloadInfo.setPkname(cursor.getString(mPackageNameColumn));

		viewHolder.update(downloadInfo);

		// Re-attach a running download's callback to this row's holder
		HttpHandler<File> handler = downloadInfo.getHandler();
		if (handler != null) {
			RequestCallBack<File> callBack = handler.getRequestCallBack();
			if (callBack instanceof DownloadManager.ManagerCallBack) {
				DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
				managerCallBack.setBaseCallBack(new DownloadRequestCallBack());
			}
			// Because rows are recycled, each bind replaces the tag so the callback targets the
			// holder now showing this game. The weak reference keeps the callback from holding
			// that holder alive.
			callBack.setUserTag(new WeakReference<DownloadItemViewHolder>(viewHolder));
		}
		// Here tv_game_desc takes the description column, and tv_game_type takes the rebate text,
		// or the download text when the rate is 0. Every branch shows the reward as +score in
		// tv_game_down1 and hides tv_game_down.
		if (getGameType() == 5) {
			viewHolder.tv_game_desc.setText(cursor.getString(mDescColumn));
			int percen = (int) (100 * cursor.getFloat(mPayBackRateColumn));
			viewHolder.tv_game_type.setText(Html.fromHtml("<font color=#808080>充值返利：</font> <font color=#ff9000>" + percen + "%"));
			viewHolder.tv_game_down1.setText("+" + str);
			viewHolder.tv_game_down1.setVisibility(View.VISIBLE);
			viewHolder.tv_game_down.setVisibility(View.GONE);
		} else {
			int percen = (int) (100 * cursor.getFloat(mPayBackRateColumn));
			if (percen != 0) {
				viewHolder.tv_game_desc.setText(cursor.getString(mDescColumn));
				viewHolder.tv_game_type.setText(Html.fromHtml("<font color=#808080>充值返利：</font> <font color=#ff9000>" + percen + "%"));
				viewHolder.tv_game_down1.setText("+" + str);
				viewHolder.tv_game_down1.setVisibility(View.VISIBLE);
				viewHolder.tv_game_down.setVisibility(View.GONE);
			} else {
				viewHolder.tv_game_desc.setText(cursor.getString(mDescColumn));
				viewHolder.tv_game_type.setText(Html.fromHtml(cursor.getString(mDownStrColumn) + ""));
				viewHolder.tv_game_down1.setText("+" + str);
				viewHolder.tv_game_down1.setVisibility(View.VISIBLE);
				viewHolder.tv_game_down.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.game_selection_item, null);
		// ViewUtils.inject fills the holder's annotated view fields from the inflated layout, and
		// the holder also receives this adapter and scoreChange.
		DownloadItemViewHolder viewHolder = new DownloadItemViewHolder(mContext, this, scoreChange);
		ViewUtils.inject(viewHolder, view);
		view.setTag(viewHolder);

		return view;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

}
