/*
 * Shows a cursor of games as subscribable rows with a logo, name, gift count and a subscribe
 * button, and sends subscription changes to the server. newView builds each row and its
 * ViewHolder, and bindView fills the row using column indices that initColumns caches once. The
 * button either asks the user to log in or calls followGame. followGame sends a background
 * request; on success it writes the new status to the local database, requeries the cursor so the
 * rows rebind, and posts a refresh event. The server's reply text travels from the background step
 * to the UI step through the message field.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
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
import com.renlania.weiuu.activity.NLoginActivity;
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
import com.renlania.weiuu.widget.ProgressDialog;
import com.renlania.weiuu.widget.RoundCornerImageView;
import com.renlania.weiuu.widget.WeiuuDialog;

import de.greenrobot.event.EventBus;

public class GameSelectionAdapter extends AbsDownloadCursorAdapter {

	/**
	 * Set by one constructor; otherwise bindView fetches it lazily.
	 */
	private BitmapUtils bitmapUtil;
	private Context context;
	/**
	 * initColumns resolves these indices by name once, and bindView then reads by position. Every
	 * cursor this adapter binds must therefore keep the same column layout.
	 */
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
	private int mStateColumn;
	private int mPayBackRateColumn;
	private int mMinBackMoneyColumn;
	private int mDownStrColumn;
	private int mDownloadScoreColumn;
	private int mGameTaskScoreColumn;
	private ExchangeGiftClickListener.ScoreChange scoreChange;
	private int mGitTypeNUM;
	private int mAttentionStatus;
	private int gameType;
	private int mBackMoneyDesc;
	/**
	 * HTML fragments wrapped around the gift count before Html.fromHtml renders it.
	 */
	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";
	private final String FONT_COLOR_S1 = "<font color='#7d7d7d'>";
	private final String FONT_COLOR_E1 = "</font>";
	/**
	 * Written by followGame's background step and shown as a toast after a successful request.
	 */
	String message;
	private WeiuuDialog vDialog;

	public GameSelectionAdapter(Context context, Cursor c) {
		super(context, c, true);
		this.context = context;
		initColumns(c);
	}

	public GameSelectionAdapter(Context context, Cursor c, BitmapUtils bitmapUtil) {
		super(context, c, true);
		this.bitmapUtil = bitmapUtil;
		this.context = context;
		initColumns(c);
	}

	public GameSelectionAdapter(Context context, Cursor c, ExchangeGiftClickListener.ScoreChange scoreChange) {
		super(context, c, true);
		this.scoreChange = scoreChange;
		this.context = context;
		initColumns(c);
	}

	/**
	 * With a null cursor no index is resolved and all stay 0. A cursor that lacks any named column
	 * makes the constructor throw IllegalArgumentException.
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
			mGitTypeNUM = c.getColumnIndexOrThrow("giftTypeNum");
			mAttentionStatus = c.getColumnIndexOrThrow("attentionStatus");
			mBackMoneyDesc = c.getColumnIndexOrThrow("backMoneyDesc");
		}
	}

	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {
		// The tag is the ViewHolder set in newView, so every view bound here must come from
		// newView.
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		// Falls back to the shared small-image BitmapUtils from MyApplication when none was given
		// or the current one was cancelled.
		if (bitmapUtil == null || bitmapUtil.isCancelled()) {
			bitmapUtil = MyApplication.getBitmapSmallUtils(context);
		}
		bitmapUtil.display(viewHolder.head, cursor.getString(mLogoColumn), new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				((RoundCornerImageView) container).setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
			}
		});
		// The activity badge shows only when backMoneyDesc is non-empty.
		if (!TextUtils.isEmpty(cursor.getString(mBackMoneyDesc))) {
			viewHolder.activity_icon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.activity_icon.setVisibility(View.GONE);

		}
		viewHolder.gift_icon.setVisibility(View.GONE);
		viewHolder.title.setText(cursor.getString(mNameColumn));
		// The gift count is wrapped in a font tag and rendered as HTML, so a count of 3 appears as
		// the label, then a coloured 3, then the unit.
		viewHolder.text_count.setText(Html.fromHtml("共有礼包：" + FONT_COLOR_S + cursor.getString(mGitTypeNUM) + FONT_COLOR_E + " 款"));
		final String gameid = cursor.getString(mIdColumn);
		final String attentionStatus = cursor.getString(mAttentionStatus);
		// attentionStatus must be a decimal integer string; null or other text makes parseInt
		// throw. A value of 2 shows the install badge.
		if (Integer.parseInt(attentionStatus) == 2) {
			viewHolder.install_icon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.install_icon.setVisibility(View.GONE);
		}
		// The listener captures this row's gameid and attentionStatus, so a click acts on the
		// status as of the last bind.
		viewHolder.check_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = new UserInfo(context).getId();
				// Without a stored user id, a dialog offers login: confirming opens NLoginActivity
				// and declining dismisses the dialog.
				if (TextUtils.isEmpty(id)) {
					vDialog = new WeiuuDialog(context, "温馨提示", "请先登录或注册后领取礼包", "去登录注册", "稍后完成");
					vDialog.setListener(new WeiuuDialog.OnDialogListener() {
						@Override
						public void DialogOk() {
							Intent i = new Intent(context, NLoginActivity.class);
							context.startActivity(i);
						}

						@Override
						public void DialogCancel() {
							vDialog.dismiss();
						}
					});
					vDialog.show();
				} else {
					followGame(id, gameid, Integer.parseInt(attentionStatus));
				}
			}
		});
		// Status 0 labels the button as subscribe, and any non-zero value, including 2, labels it
		// as unsubscribe.
		if (Integer.parseInt(cursor.getString(mAttentionStatus)) == 0) {
			viewHolder.check_button.setText("订阅");
		} else {
			viewHolder.check_button.setText("取消订阅");
		}
	}

	@Override
	public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
		View view = mInflater.inflate(R.layout.mychosegame_view, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.head = (RoundCornerImageView) view.findViewById(R.id.head);
		viewHolder.title = (TextView) view.findViewById(R.id.git_name);
		viewHolder.check_button = (TextView) view.findViewById(R.id.ding_button);
		viewHolder.text_count = (TextView) view.findViewById(R.id.git_count);
		viewHolder.install_icon = (ImageView) view.findViewById(R.id.install_icon);
		viewHolder.gift_icon = (ImageView) view.findViewById(R.id.gift_icon);
		viewHolder.activity_icon = (ImageView) view.findViewById(R.id.activity_icon);
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * Holds one row's child views so that bindView never calls findViewById.
	 */
	private class ViewHolder {
		RoundCornerImageView head;
		TextView title, check_button; // 订阅
		TextView text_count;
		ImageView install_icon, gift_icon, activity_icon;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	/**
	 * Toggles the follow state on the server. A current status of 1 requests 0 and any other value
	 * requests 1, so both 0 and 2 send 1. The progress dialog appears before the request and is
	 * cancelled whatever the outcome.
	 */
	public void followGame(final String userId, final String gameid, final int attentionStatus) {
		GenericTask task = new GenericTask() {
			@Override
			protected void onPreExecute() {
				ProgressDialog.show(context, "请稍后……", false, true, true);
			}

			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				TaskResult result;
				try {
					int status;
					if (attentionStatus == 1) {
						status = 0;
					} else {
						status = 1;
					}
					// Runs off the UI thread. Only status code 200 counts as success, and any
					// thrown exception also yields FAILED.
					WeiuuData<GiftDetail> weiuuData = WeiUUControler.getInstance(MyApplication.getInstance()).getFollowGame(userId, gameid, status);
					message = weiuuData.getMessage();
					if (weiuuData != null) {
						if (weiuuData.getStatuscode() == 200) {
							result = TaskResult.OK;
						} else if (weiuuData.getStatuscode() == 1071) {
							result = TaskResult.FAILED;
						} else {
							result = TaskResult.FAILED;
						}

					} else {
						result = TaskResult.FAILED;
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = TaskResult.FAILED;
				}
				return result;
			}

			@Override
			protected void onPostExecute(TaskResult result) {
				if (result == TaskResult.OK) {
					// Recomputes the same target status as the background step, because that
					// step's local variable can't be reached here.
					int status;
					if (attentionStatus == 1) {
						status = 0;
					} else {
						status = 1;
					}
					ProgressDialog.cancel();
					// The local row is updated before refresh, so the requery reads the new status
					// and the button label flips.
					MyApplication.getInstance().db.updateGameAttendstatus(gameid, status + "");
					GameSelectionAdapter.this.refresh();
					// Tells other EventBus subscribers that gift data has changed.
					EventBus.getDefault().post(new RefreshGiftMessage("refresh1"));
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				} else {
					ProgressDialog.cancel();
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				}
			}
		};
		task.execute();
	}

	/**
	 * requery re-runs the cursor's query in place, so the bound rows pick up the new values.
	 */
	@Override
	public void refresh() {
		getCursor().requery();
	}
}
