/*
 * Shows each download record from a database cursor as an expandable row whose button drives that
 * download through the DownloadManager. bindView takes the game id from the cursor row, fetches
 * the manager's DownloadInfo for it and hands it to a ViewHolder, whose refresh derives the
 * displayed state and button look. The button's stop method then starts, pauses, resumes, installs
 * or opens the game according to that state. Progress comes back through DownloadRequestCallBack,
 * which is attached to the download's HTTP handler and redraws the holder it weakly references.
 * Actions that add or remove downloads end with refresh, which requeries the cursor so the rows
 * bind again.
 */
package com.renlania.weiuu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.db.DBHelper;
import com.renlania.weiuu.game.down.DownloadInfo;
import com.renlania.weiuu.game.down.DownloadItemViewHolder;
import com.renlania.weiuu.game.down.DownloadManager;
import com.renlania.weiuu.game.down.DownloadService;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.untilb.Config;
import com.renlania.weiuu.untilb.Until;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadCursorAdapter extends CursorAdapter implements UBaRefreshImp {
	private DownloadManager downloadManager;
	private  final LayoutInflater mInflater;
	private final Context mContext;
	private Cursor c = null;

	public DownloadCursorAdapter(Context context,Cursor c) {
		// Passing true as autoRequery makes CursorAdapter requery the cursor by itself when its
		// content changes, in addition to the explicit refresh calls below.
		super(context,c,true);
		mContext=context;
		mInflater=LayoutInflater.from(mContext);
		// Every holder starts, stops, resumes, adds and removes downloads through this one
		// manager.
		downloadManager=DownloadService.getDownloadManager(context);
		this.c=c;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		// The parsed row is used only for its game id; the manager's instance for that id is the
		// one displayed and acted on, because its handler is read below.
		DownloadInfo info = DBHelper.DownloadApks.parseCursor(cursor);
		final DownloadInfo downloadInfo =downloadManager.getDownloadInfo(info.getGameId());
		// Views are recycled, so each bind collapses the extra panel; a panel opened at another
		// position would otherwise stay open here.
		holder.ll_more.setVisibility(View.GONE);
		// onLoadCompleted puts the bitmap on the view; the failure callback does nothing, so the
		// view keeps whatever image it had.
		MyApplication.getBitmapSmallUtils(mContext).display(holder.img, downloadInfo.getImg(), new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadFailed(View container, String uri,Drawable drawable) {
			}

			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				  final ImageView imageView = ((ImageView) container);
					imageView.setImageBitmap(bitmap);	
			}
		});
		// update stores the info and calls refresh, which can rewrite its state to 6 or 7 before
		// any button listener reads it.
		holder.update(downloadInfo);
		HttpHandler<File> handler = downloadInfo.getHandler();
		// Only a download with a handler gets progress events. Replacing the base callback of a
		// ManagerCallBack sends those events to this adapter's DownloadRequestCallBack.
		if (handler != null) {
			RequestCallBack<File> callBack = handler.getRequestCallBack();
			if (callBack instanceof DownloadManager.ManagerCallBack) {
				DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
				managerCallBack.setBaseCallBack(new DownloadRequestCallBack());
			}
			// The tag points at the holder bound last, so each event redraws the row now showing
			// this download; the weak reference lets the holder be collected once the list drops
			// it.
			callBack.setUserTag(new WeakReference<ViewHolder>(holder));
		}
		
		holder.ll_detal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the holder's current info, so the details page opened is for the game this
				// row shows now.
				DownloadInfo info=holder.getDownloadInfo();
				Intent intent =new Intent(mContext,GameInfoActivity.class);
				intent.putExtra("name", info.getName());
				intent.putExtra("id", info.getGameId()+"");
				// Needed because mContext may not be an Activity, and starting an activity from
				// another kind of context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		
		// The listener keeps the DownloadInfo from this bind and removes exactly that record.
		holder.ll_detele.setOnClickListener(new ItemOnRemoveListener(downloadInfo));
		
		// ll_content is looked up on every bind, unlike the other views, which are found once in
		// newView.
		holder.ll_content=(RelativeLayout) view.findViewById(R.id.ll_content);
		holder.ll_content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(holder.ll_more.getVisibility()==View.VISIBLE){
					holder.ll_more.setVisibility(View.GONE);
					holder.imag_arraw.setImageResource(R.drawable.ic_arraw_down);
				}else{
					holder.ll_more.setVisibility(View.VISIBLE);
					holder.imag_arraw.setImageResource(R.drawable.ic_arraw_up);
				}
				
			}
		});
		// stop acts on the state that refresh left in the DownloadInfo.
		holder.btn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.stop(v);
			}
		});
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The child views are found once here and reached again in bindView through the view tag.
		View view =  mInflater.inflate(R.layout.download_item, null);
		// Only this constructor sets the adapter reference that stop and remove requery through.
		ViewHolder viewHolder = new ViewHolder(this);
		viewHolder.img= (ImageView) view.findViewById(R.id.img);
		viewHolder.imag_arraw=(ImageView) view.findViewById(R.id.img_arraw);
		viewHolder.tv_name=(TextView) view.findViewById(R.id.tv_name);
		viewHolder.tv_size = (TextView) view.findViewById(R.id.tv_size);
		viewHolder.tv_speed = (TextView) view.findViewById(R.id.tv_speed);
		viewHolder.btn=(Button) view.findViewById(R.id.btn);
		viewHolder.progressBar=(ProgressBar) view.findViewById(R.id.download_pb);
		viewHolder.ll_more=(LinearLayout) view.findViewById(R.id.ll_more);
		viewHolder.ll_detal=(LinearLayout) view.findViewById(R.id.ll_detal);
		viewHolder.ll_detele=(LinearLayout) view.findViewById(R.id.ll_delete);
		view.setTag(viewHolder);
		return view;
	}
	/**
	 * An inner class, so it uses the adapter's downloadManager and mContext; refresh draws a row
	 * from its DownloadInfo, and stop turns a button click into a manager action chosen by the
	 * state.
	 */
	public class ViewHolder extends DownloadItemViewHolder {
		ImageView imag_arraw;
		ImageView img;
		TextView tv_name;
		RelativeLayout ll_content;
		TextView tv_speed;
		TextView tv_size;
		ProgressBar progressBar;
		Button btn;
		LinearLayout ll_more;
		LinearLayout ll_detal;
		LinearLayout ll_detele;
		private DownloadInfo downloadInfo;
		/**
		 * Set only by the constructor that takes the adapter; stop and remove call refresh on it.
		 */
		private DownloadCursorAdapter downloadCursorAdapter;
		public ViewHolder(DownloadInfo downloadInfo) {
			setDownloadInfo(downloadInfo);
		}
		public ViewHolder() {
		}
		public ViewHolder(DownloadCursorAdapter downloadCursorAdapter) {
			this.downloadCursorAdapter=downloadCursorAdapter;
		}
		@Override
		public void stop(View v) {
			// The stored int is mapped through HttpHandler.State and switched on its value;
			// refresh may already have replaced it with 6 or 7.
			HttpHandler.State state = HttpHandler.State.valueOf(getDownloadInfo().getState());
			switch (state.value()) {
			case -1:
				// State -1 starts a new download from the stored URL; an empty URL does nothing.
				String url = downloadInfo.getDownloadUrl();
				if (!TextUtils.isEmpty(url)) {
					download(downloadInfo.getGameId(),downloadInfo.getName(),downloadInfo.getPkname(),downloadInfo.getImg(), url);
					downloadCursorAdapter.refresh();
				}
				break;
			case 0:
			case 1:
			case 2:
				try {
					// States 0 to 2 are stopped through the manager, then the list is requeried.
					downloadManager.stopDownload(getDownloadInfo());
					downloadCursorAdapter.refresh();
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				break;
			case 3:
			case 4:
				try {
					// States 3 and 4 resume with a fresh callback, so progress redraws rows again.
					downloadManager.resumeDownload(getDownloadInfo(), new DownloadRequestCallBack());
					downloadCursorAdapter.refresh();
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				break;
			case 5:
			case 8:
				// States 5 and 8 install the downloaded file; when installPackage returns false
				// the record is removed and leaves the list.
				if (!Until.installPackage(mContext,getDownloadInfo().getFileName())){
					remove(getDownloadInfo());
				}
				break;
			case 7:
				// State 7 launches the installed package, then calls getinfo off the main thread;
				// exceptions are only printed and the task always returns OK.
				Until.startPackage(mContext,getDownloadInfo().getPkname());
				new GenericTask() {
					@Override
					protected void onPostExecute(TaskResult result) {
					}
					@Override
					protected TaskResult _doInBackground(TaskParams... params) {
						try {
							WeiUUControler.getInstance(MyApplication.getInstance()).getinfo( (int)getDownloadInfo().getGameId(), getDownloadInfo().getName(),mContext);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return TaskResult.OK;
					}
				}.execute();
			default:
				break;
			}
		}
		@Override
		public void download(long gameid, String name, String pkgName,String img, String url) {
			// The file name Until derives from the URL is appended to the SD download folder to
			// form the target path.
			String filename = Until.getFileName(url);
			String target = Config.getSDCardDown(mContext) + filename;
			try {
				downloadManager.addNewDownload( gameid, name,pkgName,img, url,filename, target, true, false, null);
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		public void remove(DownloadInfo item) {
			try {
				downloadManager.removeDownload(item);
				// Requeries so the removed record's row disappears.
				downloadCursorAdapter.refresh();
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
		@Override
		public void update(DownloadInfo downloadInfo) {
			setDownloadInfo(downloadInfo);
			refresh();
		}
		
		@SuppressLint("NewApi")
		@Override
		public void refresh() {
			if (getDownloadInfo() != null) {
				// Byte counts become megabytes with two decimals: progress 5242880 of 10485760
				// shows "5.00M/10.00M".
				tv_size.setText( String.format("%.2f", getDownloadInfo().getProgress()/1024f/1024f) + "M/" + String.format("%.2f", getDownloadInfo().getFileLength()/1024f/1024f) + "M");
				tv_name.setText(getDownloadInfo().getName());
				tv_speed.setText(getDownloadInfo().getSpeed());
				// The percentage is computed only for a positive length, which avoids dividing by
				// zero; 5242880 * 100 / 10485760 gives 50.
				if (getDownloadInfo().getFileLength()>0){
					progressBar.setProgress((int) (getDownloadInfo().getProgress() * 100 / getDownloadInfo().getFileLength()));
				}else{
					progressBar.setProgress(0);	
				}
				// Default label, kept for any state the switch below does not handle.
				btn.setText(mContext.getString(R.string.download_stop));
				HttpHandler.State state = HttpHandler.State.valueOf(getDownloadInfo().getState());
				// an installed package can be opened, or updated when its version differs
				if (getDownloadInfo().getPkname() != null && Until.isApkAvailable(mContext, getDownloadInfo().getPkname())) {
					// 7 shows "open". 6 shows "update" only when both versions are known and
					// differ and no download of it is under way or finished (0–5 keep their own
					// state); a null stored version stays 7.
					state = HttpHandler.State.valueOf(7);
					if (getDownloadInfo().getVersion() != null && (!getDownloadInfo().getVersion().equals(Until.getVersion(mContext, getDownloadInfo().getPkname())))) {
						state = HttpHandler.State.valueOf(DownloadInfo.stateWhenOutdated(getDownloadInfo().getState()));
					}
				}
				// Writing the derived state back lets stop and later refreshes see 6 or 7.
				getDownloadInfo().setState(state.value());
				// Each state sets the background, text color and label; states 0, 3, 4, 5 and 7
				// also replace the speed text with a status word.
				switch (state.value()) {
				case -1:
					 btn.setBackground(mContext.getResources().getDrawable(R.drawable.n_gameview_down_bg));
					 btn.setTextColor(Color.parseColor("#333333"));
					btn.setText(mContext.getString(R.string.download_download));
					break;
				case 0:
					 btn.setBackground(mContext.getResources().getDrawable(R.drawable.n_gameview_down_bg));
					 btn.setTextColor(Color.parseColor("#333333"));
					btn.setText(mContext.getString(R.string.download_waiting));
					tv_speed.setText("等待中");
					break;
				case 1:
				case 2:
					 btn.setBackground(mContext.getResources().getDrawable(R.drawable.n_gameview_down_bg));
					 btn.setTextColor(Color.parseColor("#333333"));
					btn.setText(mContext.getString(R.string.download_stop));
					break;
				case 3:
					btn.setBackground(mContext.getResources().getDrawable(R.drawable.search_item_bg));
					 btn.setTextColor(Color.parseColor("#ffffff"));
					btn.setText(mContext.getString(R.string.download_retry));
					tv_speed.setText("失败");
					break;
				case 5:
					 btn.setBackground(mContext.getResources().getDrawable(R.drawable.n_giftview_dinyue_bg));
					 btn.setTextColor(Color.parseColor("#fe8503"));
					btn.setText(mContext.getString(R.string.download_install));
					tv_speed.setText("已完成");
					break;
				case 7:
					 btn.setBackground(mContext.getResources().getDrawable(R.drawable.search_item_bg));
					 btn.setTextColor(Color.parseColor("#ffffff"));
					btn.setText(mContext.getString(R.string.download_open));
					tv_speed.setText("已完成");
					break;
				case 4:
					 btn.setBackground(mContext.getResources().getDrawable(R.drawable.n_gameview_down_bg));
					 btn.setTextColor(Color.parseColor("#333333"));
					btn.setText(mContext.getString(R.string.download_resume));
					tv_speed.setText("已暂停");
					break;
				case 6:
					btn.setBackground(mContext.getResources().getDrawable(R.drawable.n_gameview_down_bg));
					 btn.setTextColor(Color.parseColor("#333333"));
					btn.setText(mContext.getString(R.string.download_update));
					break;
				default:
					break;
				}
			}
		}
		@Override
		public DownloadInfo getDownloadInfo() {
			return downloadInfo;
		}
		@Override
		public void setDownloadInfo(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}
	}
	
	private class DownloadRequestCallBack extends RequestCallBack<File> {
		@SuppressWarnings("unchecked")
		private void refreshListItem() {
			// userTag stays null until bindView tags the handler's callback.
			if (userTag == null) {
				return;
			}
			// bindView stores only a WeakReference<ViewHolder> here, which is why the unchecked
			// cast holds.
			WeakReference<ViewHolder> tag = (WeakReference<ViewHolder>) userTag;
			ViewHolder holder = tag.get();
			if (holder != null) {
				holder.refresh();
			}
		}
		/**
		 * Every lifecycle event only redraws the row; the holder reads progress and state from its
		 * DownloadInfo, not from the callback arguments.
		 */
		@Override
		public void onStart() {
			refreshListItem();
		}
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			refreshListItem();
		}
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			refreshListItem();
		}
		@Override
		public void onFailure(HttpException error, String msg) {
			refreshListItem();
		}
		@Override
		public void onCancelled() {
			refreshListItem();
		}
	}
	class ItemOnRemoveListener implements View.OnClickListener {
		DownloadInfo downloadInfo;
		public ItemOnRemoveListener(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}
		@Override
		public void onClick(View v) {
			try {
				// Prints the id and name to standard output before removing the record.
				System.out.println(downloadInfo.getGameId()+"====="+downloadInfo.getName());
				downloadManager.removeDownload(downloadInfo);
				refresh();
			} catch (DbException e) {
				LogUtils.e(e.getMessage(), e);
			}
		}
	}
	@Override
	public void refresh() {
		// requery reruns the cursor's query, so added or removed records show up and the rows pass
		// through bindView again.
		getCursor().requery();
	}
	
	
}
