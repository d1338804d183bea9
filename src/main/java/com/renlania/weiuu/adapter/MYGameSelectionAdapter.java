/*
 * Lists games from a cursor, marks each game whose stored message id is older than the row's
 * messageId, and lets the user cancel the subscription. newView inflates the item and caches its
 * views in a ViewHolder tag. bindView fills that holder from column indices resolved by
 * initColumns. For each row, bindView looks the game up through NMydataResolve and compares
 * message ids to show or hide the fuck_point image. The button calls followGame, which sends the
 * request and, on success, updates the local database, requeries the cursor and posts a
 * RefreshGiftMessage on EventBus.
 */
package com.renlania.weiuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.GiftDetail;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.game.down.AbsDownloadCursorAdapter;
import com.renlania.weiuu.listener.ExchangeGiftClickListener;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.NMydataResolve;
import com.renlania.weiuu.widget.ProgressDialog;
import com.renlania.weiuu.widget.RoundCornerImageView;
import com.renlania.weiuu.widget.WeiuuDialog;

import de.greenrobot.event.EventBus;

public class MYGameSelectionAdapter extends   AbsDownloadCursorAdapter {
	private int mDownStrColumn;
	private int gameType;
	private int mMinBackMoneyColumn;
	private int mPayBackRateColumn;
	private int mStateColumn;

	private int mIdColumn;
	private int mNameColumn;
	private int mTypeColumn;
	private int mDescColumn;
	private int mLogoColumn;
	private int mSizeColumn;
	private int mGameCategoryColumn;
	private int mGameTypeColumn;
	private int mPackageFileColumn;
	private int mPackageNameColumn;
	private int mDownloadProgressColumn;
	private int mDownloadScoreColumn;
	private int mGameTaskScoreColumn;
	/**
	 * Column indices filled by initColumns. Every listed name must exist in the cursor, although
	 * bindView reads only logo, appName, giftTypeNum, gameId and messageId.
	 */
	private int mGitTypeNUM;
	private int mAttentionStatus;

	private WeiuuDialog vDialog;
	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";
	private final String FONT_COLOR_S1 = "<font color='#7d7d7d'>";
	private final String FONT_COLOR_E1 = "</font>";

	/**
	 * Image loader, either supplied by the first constructor or created on the first bindView when
	 * the other constructor left it null.
	 */
	private BitmapUtils bitmapUtil;

	private Context context;
	private ExchangeGiftClickListener.ScoreChange scoreChange;
	/**
	 * Index of the row's messageId column. bindView compares its value with the message id the
	 * resolver holds for the game.
	 */
	private int mMessageId;
	public MYGameSelectionAdapter(Context context, Cursor c, BitmapUtils bitmapUtil) {
		super(context, c, true);

		this.bitmapUtil = bitmapUtil;
		this.context = context;
		initColumns(c);
	}

	public MYGameSelectionAdapter(Context context, Cursor c,
			 ExchangeGiftClickListener.ScoreChange scoreChange) {
		super(context, c, true);
		this.scoreChange = scoreChange;
		this.context = context;
		initColumns(c);
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException for any missing name, so construction
	 * fails on an incomplete cursor. With a null cursor every index stays 0.
	 */
	private void initColumns(Cursor c) {

		if (c != null) {

			mIdColumn = c.getColumnIndexOrThrow("gameId");
			mNameColumn = c.getColumnIndexOrThrow("appName");
			mTypeColumn = c.getColumnIndexOrThrow("gameStatus");
			mDescColumn = c.getColumnIndexOrThrow("description");
			mLogoColumn = c.getColumnIndexOrThrow("logo");
			mSizeColumn = c.getColumnIndexOrThrow("packageSize");
			
			// Unlike MYGameAdapter, this cursor must also carry messageId.
			mMessageId = c.getColumnIndexOrThrow("messageId");
			
			
			mGameCategoryColumn = c
					.getColumnIndexOrThrow("gameCategory");
			mGameTypeColumn = c.getColumnIndexOrThrow("gameType");

			mPackageFileColumn = c
					.getColumnIndexOrThrow("packageFile");
			mPackageNameColumn = c
					.getColumnIndexOrThrow("packageName");

			mDownloadProgressColumn = c
					.getColumnIndexOrThrow("progress");

			mStateColumn = c
					.getColumnIndexOrThrow("state");
			mPayBackRateColumn = c
					.getColumnIndexOrThrow("payBackRate");
			mMinBackMoneyColumn = c
					.getColumnIndexOrThrow("minBackMoney");
			mDownStrColumn = c.getColumnIndexOrThrow("downStr");
			mDownloadScoreColumn = c
					.getColumnIndexOrThrow("downloadScore");
			mGameTaskScoreColumn = c
					.getColumnIndexOrThrow("taskScore");

			mGitTypeNUM = c.getColumnIndexOrThrow("giftTypeNum");

			mAttentionStatus = c.getColumnIndexOrThrow("attentionStatus");
		}

	}

	@Override
	public void bindView(View view, final Context context, Cursor cursor) {
		final ViewHolder viewHolder = (ViewHolder) view.getTag();

		// Built once and reused for later rows. RGB_565 halves memory per pixel compared with
		// four-byte bitmaps, and ic_default serves as both the loading image and the failure
		// image.
		if (null == bitmapUtil) {
			bitmapUtil = new BitmapUtils(context);
			bitmapUtil
					.configDefaultLoadFailedImage(R.drawable.ic_default);
			bitmapUtil.configDefaultLoadingImage(R.drawable.ic_default);
			bitmapUtil.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		}


		final String url = cursor.getString(mLogoColumn);
		// The callback sets the decoded bitmap on the view it was handed. A failed load leaves the
		// view as the loader left it.
		bitmapUtil.display(viewHolder.head, url,
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View arg0, String arg1,
							Bitmap arg2, BitmapDisplayConfig arg3,
							BitmapLoadFrom arg4) {
						((RoundCornerImageView) arg0).setImageBitmap(arg2);
					}

					@Override
					public void onLoadFailed(View arg0, String arg1,
							Drawable arg2) {
					}
				});

		
		viewHolder.title.setText(cursor.getString(mNameColumn));
		// For a giftTypeNum of "3", the text is the fixed prefix, then a colored 3, then the fixed
		// suffix.
		viewHolder.text_count.setText(Html.fromHtml("共有礼包："
				+ FONT_COLOR_S + cursor.getString(mGitTypeNUM) + FONT_COLOR_E
				+ "个"));
		// Set on every bind because views are recycled. The button always shows the cancel label,
		// and left_logoview and both icons are always hidden in this list.
		viewHolder.check_button.setVisibility(View.VISIBLE);
		viewHolder.check_button.setText("取消订阅");
		viewHolder.left_logoview.setVisibility(View.GONE);
		viewHolder.activity_icon.setVisibility(View.GONE);
		viewHolder.gift_icon.setVisibility(View.GONE);
		
		
		final String gameid = cursor.getString(mIdColumn);
		
		
		// parseInt throws NumberFormatException on a non-numeric gameId, which propagates out of
		// bindView. The result replaces the adapter field game on every bind.
		game = NMydataResolve.getInstance(context).getGameForID(Integer.parseInt(gameid));
		
		
		// Hidden first, so a recycled view never keeps an earlier row's mark when the game is not
		// found.
		viewHolder.fuck_point.setVisibility(View.GONE);
		if (game!=null) {
			
			
			// Shown only when the row's messageId is larger. A stored 5 against a row value of 7
			// shows the mark, while 7 against 7 hides it. messageId must also parse as an int.
			if (game.getMessageId() < Integer.parseInt(cursor.getString(mMessageId))) {
				
				
				viewHolder.fuck_point.setVisibility(View.VISIBLE);
				
			}else { 
				
				viewHolder.fuck_point.setVisibility(View.GONE);
			} 
		}
		

		viewHolder.check_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						UserInfo userInfo = new UserInfo(context);
						String userId = userInfo.getId();
						// 1 maps to operation 0 in followGame.
						followGame(userId, gameid, 1);
						
					}
				});
		
	}

	/**
	 * Last game looked up in bindView. It is shared by all rows and holds the game of the most
	 * recent bind.
	 */
	Game game;
	
	/**
	 * Suppresses lint's cast check on the findViewById results. left_logoview is kept as a plain
	 * View.
	 */
	@SuppressLint("WrongViewCast")
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.mychosegame_view, null);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.head = (RoundCornerImageView) view
				.findViewById(R.id.head);
		viewHolder.title = (TextView) view.findViewById(R.id.git_name);
		viewHolder.check_button = (TextView) view.findViewById(R.id.ding_button);
		viewHolder.text_count = (TextView) view.findViewById(R.id.git_count);
		viewHolder.left_logo = (ImageView) view.findViewById(R.id.left_logo);
		viewHolder.fuck_point = (ImageView) view.findViewById(R.id.fuck_point);
		viewHolder.left_logoview = view.findViewById(R.id.left_logoview);
		viewHolder.gift_icon = (ImageView) view.findViewById(R.id.gift_icon);
		viewHolder.activity_icon = (ImageView) view.findViewById(R.id.activity_icon);
		// The tag lets bindView skip findViewById on every bind.
		view.setTag(viewHolder);
		return view;
	}

	private class ViewHolder {
		RoundCornerImageView head; 
		TextView title;
		TextView check_button;
		TextView text_count;
		ImageView left_logo;
		ImageView fuck_point;
		ImageView activity_icon;
		ImageView gift_icon;
		View left_logoview;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}
	
	/**
	 * Written by each followGame task body and read in that task's onPostExecute.
	 */
	String message;
	

	/**
	 * attentionStatus 1 sends operation 0, and any other value sends 1. The click handler always
	 * passes 1.
	 */
	public void followGame(final String userId, final String gameid, final int attentionStatus) {
		new GenericTask() {
			// Shows the wait dialog. Both branches of onPostExecute cancel it.
			protected void onPreExecute() { 
				ProgressDialog.show(context, "请稍后……", false, true, true);
			} 
			@Override
			protected TaskResult _doInBackground(TaskParams... arg0) {

				WeiuuData<GiftDetail> result = null;
				int Operate = 0;
				try {

					if (attentionStatus == 1) {
						Operate = 0;
					} else {
						Operate = 1;
					}

					result = WeiUUControler
							.getInstance(MyApplication.getInstance()).getFollowGame(
									userId, gameid, Operate);
					// A null result throws here, and the catch below then sets the default failure
					// text.
					message = result.getMessage();

				} catch (Exception e) {
					e.printStackTrace();
					message = "操作失败，请重试";
					return TaskResult.FAILED;
				}
				// Only 200 counts as OK. Code 1071 and all other codes fail and show the server's
				// message.
				if (result != null) {
					if (result.getStatuscode() == 200) {
						return TaskResult.OK;
					} else if (result.getStatuscode() == 1071) {
						return TaskResult.FAILED;
					}else {
						return TaskResult.FAILED;
					}
				} else {
					return TaskResult.FAILED;
				}

			}

			@Override
			protected void onPostExecute(TaskResult result) {
				// The database is updated before refresh so the requery reads the changed rows.
				// EventBus subscribers reload after that.
				if (result == TaskResult.OK) {
					ProgressDialog.cancel();
					MyApplication.getInstance().db.updateGameAttendstatus(gameid, "0");
					// Passes "10" here, where MYGameAdapter passes "9".
					MyApplication.getInstance().db.deleteforGameid(gameid, "10");
					
					refresh();
					EventBus.getDefault().post(new RefreshGiftMessage("refresh"));
					Toast.makeText(context, message, 0).show();
				} else {
					ProgressDialog.cancel();
					Toast.makeText(context, message, 0).show();
				}
			}
		}.execute();
	}

	/**
	 * Re-runs the cursor's query on the calling thread, so the list reflects the database changes
	 * made just before.
	 */
	@Override
	public void refresh() {
		getCursor().requery();
	}
	
}
