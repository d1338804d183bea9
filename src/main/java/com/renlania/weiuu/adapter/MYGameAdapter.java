/*
 * Binds rows of a game cursor to list items showing a logo, the name, a gift count and two
 * buttons, and sends an unfollow request for a row's game. newView inflates the item layout and
 * caches its views in a ViewHolder tag. bindView reads that tag back and fills the views from
 * column indices that initColumns resolves once. The follow button calls followGame, whose task
 * asks the server and, on success, updates the local database, requeries the cursor and posts a
 * RefreshGiftMessage on EventBus. The open button launches the game by its app name and reports
 * the launch to the server in a separate task.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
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
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.widget.ProgressDialog;
import com.renlania.weiuu.widget.RoundCornerImageView;
import com.renlania.weiuu.widget.WeiuuDialog;

import de.greenrobot.event.EventBus;

public class MYGameAdapter extends   AbsDownloadCursorAdapter {
	/**
	 * Column indices filled by initColumns. bindView reads only logo, appName, giftTypeNum, gameId
	 * and packageName, but every listed column must exist in the cursor.
	 */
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
	private int mGitTypeNUM;
	private int mAttentionStatus;

	private WeiuuDialog vDialog;
	/**
	 * Opening and closing tags that Html.fromHtml turns into a colored span around the gift count.
	 */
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
	 * The cursor must already hold every column initColumns asks for, or construction throws.
	 */
	public MYGameAdapter(Context context, Cursor c, BitmapUtils bitmapUtil) {
		super(context, c, true);

		this.bitmapUtil = bitmapUtil;
		this.context = context;
		initColumns(c);
	}

	/**
	 * Leaves bitmapUtil null, so bindView builds and configures its own loader on the first row.
	 */
	public MYGameAdapter(Context context, Cursor c,
			 ExchangeGiftClickListener.ScoreChange scoreChange) {
		super(context, c, true);
		this.scoreChange = scoreChange;
		this.context = context;
		initColumns(c);
	}

	/**
	 * Resolves each index once, so binding does not look up names on every row.
	 * getColumnIndexOrThrow throws IllegalArgumentException for a missing name, so a cursor
	 * lacking any of these columns fails at construction. With a null cursor every index stays 0.
	 */
	private void initColumns(Cursor c) {

		if (c != null) {

			mIdColumn = c.getColumnIndexOrThrow("gameId");
			mNameColumn = c.getColumnIndexOrThrow("appName");
			mTypeColumn = c.getColumnIndexOrThrow("gameStatus");
			mDescColumn = c.getColumnIndexOrThrow("description");
			mLogoColumn = c.getColumnIndexOrThrow("logo");
			mSizeColumn = c.getColumnIndexOrThrow("packageSize");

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

		// Built once and reused for later rows. RGB_565 uses two bytes per pixel instead of four,
		// and ic_default is configured as both the loading image and the failure image.
		if (null == bitmapUtil) {
			bitmapUtil = new BitmapUtils(context);
			bitmapUtil
					.configDefaultLoadFailedImage(R.drawable.ic_default);
			bitmapUtil.configDefaultLoadingImage(R.drawable.ic_default);
			bitmapUtil.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		}
		final String url = cursor.getString(mLogoColumn);
		// The callback puts the decoded bitmap on the view it was handed, cast to the same type as
		// viewHolder.head. onLoadFailed does nothing.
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
		// For a giftTypeNum of "3", the label reads the fixed prefix, then a colored 3, then the
		// fixed suffix.
		viewHolder.text_count.setText(Html.fromHtml("共有礼包："
				+ FONT_COLOR_S + cursor.getString(mGitTypeNUM) + FONT_COLOR_E
				+ "个"));
		
		// Captured as final so both listeners set below keep this row's id. Rebinding a recycled
		// view replaces both listeners.
		final String gameid = cursor.getString(mIdColumn);

		viewHolder.check_button
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						UserInfo userInfo = new UserInfo(context);
						String userId = userInfo.getId();
						// Passing 1 makes followGame send operation 0.
						followGame(userId, gameid, 1);
						
					}
				});
		cursor.getString(mPackageNameColumn);
		 final String appName = cursor.getString(mNameColumn); 
		viewHolder.open_button.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View arg0) {
				  
				// The server report below runs only after this call returns and only for a
				// non-empty game id.
				Until.startPackage2(context,  appName); 
				if (!TextUtils.isEmpty(gameid)) { 
					new GenericTask() { 
						@Override
						protected TaskResult _doInBackground( 
								TaskParams... params) {
							// Integer.valueOf throws NumberFormatException for a non-numeric id.
							// That error and any server error are caught and printed, and the task
							// still returns OK, so the user sees nothing either way.
							try {
								
								WeiUUControler.getInstance(
										MyApplication.getInstance()).getinfo(
												Integer.valueOf(gameid),
												appName, context);
								
							} catch (Exception e) { 
								e.printStackTrace(); 
							} 
							return TaskResult.OK; 
						} 
 
						@Override
						protected void onPostExecute(TaskResult result) {
						} 
					}.execute();
					 
				} 
			}
		});

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated with a null parent, so layout_* attributes on the XML root are not resolved
		// against the list.
		View view = mInflater.inflate(R.layout.myinstallgame_view, null);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.head = (RoundCornerImageView) view
				.findViewById(R.id.head);
		viewHolder.title = (TextView) view.findViewById(R.id.git_name);
		viewHolder.check_button = (TextView) view.findViewById(R.id.ding_button);
		viewHolder.text_count = (TextView) view.findViewById(R.id.git_count);
		viewHolder.open_button = (TextView) view.findViewById(R.id.open_button);

		// The tag lets bindView reuse these lookups instead of calling findViewById on every bind.
		view.setTag(viewHolder);
		return view;
	}

	private class ViewHolder {
		RoundCornerImageView head; 
		TextView title;
		TextView check_button;
		TextView text_count;
		TextView open_button;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}
	
	String message;
	

	/**
	 * Sends a follow or unfollow request for gameid on behalf of userId. attentionStatus 1 maps to
	 * operation 0 and any other value maps to 1. For example, a click on game "42" passes 1 and so
	 * calls getFollowGame(userId, "42", 0).
	 */
	public void followGame(final String userId, final String gameid, final int attentionStatus) {
		new GenericTask() {
			// Held per task so each call shows its own result text.
			String message = "操作失败，请重试";
			// Shows the wait dialog before the request. Both branches of onPostExecute cancel it.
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
					// A null result throws here and is caught, so the task ends as FAILED. message
					// is stored in a field of this task only.
					message = result.getMessage();

				} catch (Exception e) {
					e.printStackTrace();
					return TaskResult.FAILED;
				}
				// Only status 200 counts as success. Code 1071 and every other code end as FAILED,
				// with the server's message already stored.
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
				// The local database is changed before refresh, so the requery reads the new
				// attention state. The event then lets EventBus subscribers reload.
				if (result == TaskResult.OK) {
					ProgressDialog.cancel();
					MyApplication.getInstance().db.updateGameAttendstatus(gameid, "0");
					// Passes "9" as the second argument, where the selection adapter passes "10"
					// for the same action.
					MyApplication.getInstance().db.deleteforGameid(gameid, "9");
					
					refresh();
					EventBus.getDefault().post(new RefreshGiftMessage("refresh"));
					// 0 is Toast.LENGTH_SHORT. On failure the text is this request's server message,
					// or the default failure text when none arrived.
					Toast.makeText(context, message, 0).show();
				} else {
					ProgressDialog.cancel();
					Toast.makeText(context, message, 0).show();
				}
			}
		}.execute();
	}

	/**
	 * Re-runs the cursor's query on the calling thread, so the rows reflect database changes made
	 * before the call.
	 */
	@Override
	public void refresh() {
		getCursor().requery();
	}
	
}
