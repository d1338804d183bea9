/*
 * Shows one game's detail page inside GameInfoActivity and drives its download, install and open
 * button. onCreate reads the game id and looks up any DownloadInfo record. onCreateView binds the
 * views and click handlers. onActivityCreated seeds empty lists, sets the adapters and starts
 * getinfo. getinfo loads the detail on a worker thread and hands the fields to the main thread
 * through mHandler, where doview fills the views and sizes the two single-row grids. Download
 * events reach this fragment through DownloadRequestCallBack, which calls refresh. refresh and ref
 * turn mInfo's state number into labels and panels, and stop() uses the same number to choose what
 * a button press does.
 */
package com.renlania.weiuu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.GameGiftActivity;
import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.NWebActivity;
import com.renlania.weiuu.activity.RaidersNextActivity;
import com.renlania.weiuu.activity.ShowPictureActivity;
import com.renlania.weiuu.adapter.MovieAdapter;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.GameDetailDomain;
import com.renlania.weiuu.bean.hr.GameDynamic;
import com.renlania.weiuu.bean.hr.GameScoreTaskPo;
import com.renlania.weiuu.bean.hr.GameTaskDetailPo;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.bean.hr.Strategy;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.hr.relatedIMG;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.game.down.DownloadInfo;
import com.renlania.weiuu.game.down.DownloadManager;
import com.renlania.weiuu.game.down.DownloadService;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.untilb.Config;
import com.renlania.weiuu.untilb.ICallback;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.Util;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is suppressed because the class declares a constructor with a parameter. That
 * constructor also stores the id in the arguments bundle, so onCreate can read it back after the
 * system recreates the fragment through the empty constructor.
 */
@SuppressLint("ValidFragment")
public class GameDetailFragmentNew extends BaseFragment {
	TextView tv_fanli,fanli_shuoming;
	LinearLayout ll_fanli;
	GridAdapter mAdapter;
	ImageAdapter imgadapter;
	MovieAdapter gameadapter;
	TextView tv_jindu, tv_down, tv_update;
	DownloadManager manager;
	ProgressBar mBar;
	GridView mGallery;
	GridView mGridView;
	TextView tv_dongtai,tv_gonglue, tv_name, tv_banben, tv_info,tv_gonglv;
	TextView tv_jieshao, tv_liwu, tv_liwu_info, tv_luntan, tv_banben2,
			tv_banben_zankai,tv_getgift;
	ImageView bang_touxiang,img1;
	ImageButton btn_guanzhu, btn_share, btn_stop, btn_remove;
	Button btn_down;
	DownloadInfo mInfo;
	RelativeLayout ll_down, rl_liwu,rl_dongtai,rl_gonglue, ll_progress;
	LinearLayout ll_jifen,button_view;
	private BitmapUtils smallBitmapUtils;
	/**
	 * The worker thread in getinfo replaces these wholesale with the server's lists. The adapters
	 * read the fields on every call, so they pick up the new references without being rebuilt.
	 */
	private List<Game> recommendList;
	private Game game;
	private List<GameDynamic> DynamicList;
	private List<GiftType> giftList;
	private List<relatedIMG> relatedList;
/**
 * This is the score-task record from the detail response. stop() copies a fresh task status into
 * it after launching the game, and doview chooses the img1 icon from that status.
 */
private GameScoreTaskPo gameScoreTaskPo;
/**
 * These are Html colour spans that wrap parts of the tv_banben and tv_update text. Each start
 * string is closed by the end string with the same suffix.
 */
private final String FONT_COLOR_S="<font color='#fe9603'>";
private final String FONT_COLOR_E="</font>";
private final String FONT_COLOR_S1="<font color='#707070'>";
private final String FONT_COLOR_E1="</font>";
private final String FONT_COLOR_S2="<font color='#f64a4a'>";
private final String FONT_COLOR_E2="</font>";
TextView tv_1,tv_info_1;
   /**
    * Stays null until a detail load succeeds; rl_gonglue opens its first entry.
    */
   private List<Strategy> strategyList;
	
	/**
	 * Receives messages from worker threads. 0 means the detail loaded, so it renders. 1 follows
	 * every attempt and only hides the loading view. 2 means a follow toggle succeeded. On a
	 * successful load, 0 arrives before 1, so removeloading runs twice. Messages that arrive after
	 * the fragment has left its activity are ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() != null)
				switch (msg.what) {
				case 0:
					((GameInfoActivity) getActivity()).removeloading();
					doview();
					break;
				case 1:
					((GameInfoActivity) getActivity()).removeloading();
					break;
				case 2:
					((GameInfoActivity) getActivity()).removeloading();
					// isJoin still holds the value sent with the request, so 0 means the game is
					// now followed. The flag and icon are flipped locally without reloading the
					// detail.
					if (game.getIsJoin() == 0) {
						btn_guanzhu.setImageResource(R.drawable.ic_detail_like_1);
						game.setIsJoin(1);
						Toast.makeText(getActivity(),"关注成功", Toast.LENGTH_LONG).show();
					} else {
						btn_guanzhu.setImageResource(R.drawable.ic_detail_like);
						game.setIsJoin(0);
						Toast.makeText(getActivity(),"取消关注成功", Toast.LENGTH_LONG).show();
						
					}
					break;
				default:
					break;
				}  

		};
	};
 /**
  * The system uses this constructor when it recreates the fragment. mId is then restored from the
  * arguments in onCreate.
  */
 public GameDetailFragmentNew(){
 }
 public GameDetailFragmentNew(String id){
	  mId=id;
	  Bundle args = new Bundle();
	  args.putString("id", id);
	  setArguments(args);
 }

	/**
	 * An empty id becomes "0" before Long.valueOf, which would throw NumberFormatException on an
	 * empty string. mInfo is null when the manager holds no download record for this game id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mId = getArguments().getString("id");

		manager = DownloadService.getDownloadManager(context);
		if (TextUtils.isEmpty(mId))
			mId = "0";
		mInfo = manager.getDownloadInfo(Long.valueOf(mId));
		// Called here so that a download already running for this game reports its progress to
		// this fragment as well.
		initHandler();
		// This loader uses the same placeholder for loading and failure. RGB_565 stores 2 bytes
		// per pixel instead of 4, which halves the memory used by logos.
		smallBitmapUtils = new BitmapUtils(context);
		smallBitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_default);
		smallBitmapUtils.configDefaultLoadingImage(R.drawable.ic_default);
		smallBitmapUtils
				.configDefaultBitmapConfig(android.graphics.Bitmap.Config.RGB_565);

	}

	/**
	 * A running download's HttpHandler carries DownloadManager's ManagerCallBack. Setting this
	 * fragment's DownloadRequestCallBack as its base callback makes each start, progress, success,
	 * failure and cancel event call refresh here. Without it, a download that began before this
	 * fragment existed would never move the progress bar. Nothing happens when there is no record,
	 * no handler, or a callback of another type.
	 */
	private void initHandler() {
		if (mInfo != null) {

			HttpHandler<File> handler = mInfo.getHandler();
			if (handler != null) {

				RequestCallBack<File> callBack = handler.getRequestCallBack();
				if (callBack instanceof DownloadManager.ManagerCallBack) {
					DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
					managerCallBack
							.setBaseCallBack(new DownloadRequestCallBack());
				}
			}
		}
	}

	public static GameDetailFragmentNew newInstance(String id) {
		GameDetailFragmentNew newFragment = new GameDetailFragmentNew(id);
		return newFragment;
	}
	/**
	 * The game id as a string. It is used for the detail request, the download lookup, the follow
	 * request and the forum URLs.
	 */
	String mId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Empty lists let getCount run before getinfo has returned. This only works because
		// onCreateView has already assigned mGallery and mGridView.
		recommendList = new ArrayList<Game>();
		DynamicList = new ArrayList<GameDynamic>();
		giftList = new ArrayList<GiftType>();
		relatedList = new ArrayList<relatedIMG>();
		imgadapter = new ImageAdapter();
		mGallery.setAdapter(imgadapter);
		gameadapter = new MovieAdapter(getActivity());
		mAdapter = new GridAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// A screenshot tap is ignored when the first URL is null or empty, which is the
		// placeholder case built in getinfo. Otherwise every URL and the tapped index go to
		// ShowPictureActivity.
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (relatedList == null
						|| Until.StrIsNull(relatedList.get(0).getRelatedIMG()))
					return;
				String[] url = new String[relatedList.size()];
				for (int i = 0; i < url.length; i++) {
					url[i] = relatedList.get(i).getRelatedIMG();
				}
				Intent intent = new Intent();
				intent.setClass(context, ShowPictureActivity.class);
				intent.putExtra("heads", url);
				intent.putExtra("item", position);
				context.startActivity(intent);

			}
		});
		// refresh paints the download panel from mInfo straight away, while the detail request is
		// still running.
		getinfo();
		refresh();
	}

	/**
	 * Screenshot cells backed by relatedList. Each image is stretched with FIT_XY and has its own
	 * loader with the large placeholder.
	 */
	public class ImageAdapter extends BaseAdapter {
		BitmapUtils maxBitmapUtils = new BitmapUtils(getActivity());

		public ImageAdapter() {
			maxBitmapUtils
					.configDefaultLoadFailedImage(R.drawable.ic_max_default);
			maxBitmapUtils
					.configDefaultLoadingImage(R.drawable.ic_max_default);
			maxBitmapUtils
					.configDefaultBitmapConfig(android.graphics.Bitmap.Config.RGB_565);
		}

		@Override
		public int getCount() {
			return relatedList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.gridview_img, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// The position tag is what onLoadFailed checks to decide which cell changes its scale
			// type.
			img.setTag(position);
			String str = "";
			if (!relatedList.isEmpty()) {
				str = relatedList.get(position).getRelatedIMG();
			}
			if (maxBitmapUtils == null) {
				maxBitmapUtils = new BitmapUtils(getActivity());
				maxBitmapUtils
						.configDefaultLoadFailedImage(R.drawable.ic_max_default);
				maxBitmapUtils
						.configDefaultLoadingImage(R.drawable.ic_max_default);
				maxBitmapUtils
						.configDefaultBitmapConfig(android.graphics.Bitmap.Config.RGB_565);
			}
			maxBitmapUtils.display(img, str,
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View view, String uri,
								Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							ImageView imageView = (ImageView) view;
							imageView.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(View view, String uri,
								Drawable drawable) {
							// Only the cell at position 1 switches to CENTER when its load fails,
							// so its placeholder is shown unscaled. With getinfo's three
							// placeholder entries, position 1 is the "_" entry. The comparison
							// autoboxes 1 to an Integer and checks it against the Integer tag.
							if (view.getTag().equals(1)) {
								ImageView imageView = (ImageView) view;
								imageView.setScaleType(ImageView.ScaleType.CENTER);
							}
						}
					});

			return convertView;
		}

	}

	/**
	 * Handles the main download button. With no record, an installed game is launched and a game
	 * that is not installed starts downloading. With a record, the state number, possibly
	 * rewritten by ref, chooses between installing, pausing, resuming and opening.
	 */
	public void stop(View view) {
		if (mInfo == null) {
			if (game != null) {
				if (Until.isApkAvailable(context, game.getPackageName())) {
					Until.startPackage(context, game.getPackageName());
					// A task status of -1 skips the task request. In every other case, launching
					// also fetches the current task detail.
					if(gameScoreTaskPo!=null&&gameScoreTaskPo.getStatus()!=-1){
						Until.Log("开始任务"+gameScoreTaskPo.getTaskDetime());
					new GenericTask() {

						@Override
						protected TaskResult _doInBackground(TaskParams... paramss) {
							try{
								WeiuuData<GameTaskDetailPo> vData=WeiUUControler.getInstance(application).getinfo(game.getId(),game.getAppName(), context);
						        // Only statuses 1 to 3 are copied across; any other value leaves
						        // the earlier status in place. Exceptions are swallowed, so
						        // onPostExecute still redraws through doview.
						        if(vData.getData().getTaskStatus()==1){
						        	gameScoreTaskPo.setTaskStatus(1);
						        }else if(vData.getData().getTaskStatus()==2){
						        	gameScoreTaskPo.setTaskStatus(2);
						        }else if(vData.getData().getTaskStatus()==3){
						        	gameScoreTaskPo.setTaskStatus(3);
						        }
							}catch(Exception e){
								e.printStackTrace();
							}
							return TaskResult.OK;
						}
						@Override
						protected void onPostExecute(
								TaskResult result) {
							doview();
						}
					}.execute();
					}
				} else{
					// The download target lies under the external-storage download folder, so the
					// method stops with a toast when that storage is not mounted.
					if (!Environment.MEDIA_MOUNTED.equals(Environment
							.getExternalStorageState())) {
						Toast.makeText(context, "请先插入SD卡", Toast.LENGTH_LONG)
								.show();
						return;
					}
					startdownload(game.getId().intValue(),
							game.getAppName(),
							game.getPackageName(),
							game.getLogo(),
							game.getPackageFile());

					// The panels switch at once instead of waiting for the first callback to call
					// refresh.
					ll_down.setVisibility(View.GONE);
					ll_progress.setVisibility(View.VISIBLE);

				}
			}

		} else {
			HttpHandler.State state = HttpHandler.State.valueOf(mInfo.getState());
			switch (state.value()) {
			// States 8, 6 and 5 install the downloaded file. If installPackage returns false,
			// remove(null) deletes the record and resets the panel; otherwise event "1007" is
			// logged.
			case 8:
			case 6:// 需要升级
			case 5:// 完成,安装App
				if(!Until.installPackage(context, mInfo.getFileName()))
					remove(null);
				else
					Until.addlog(context, "1007", game.getId());
          break;
			case 2:
				try {
					manager.stopDownload(mInfo);
					refresh();
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				break;
			// Resuming attaches a new callback so progress once again reaches refresh on this
			// fragment.
			case 3:
			case 4:
				try {
					manager.resumeDownload(mInfo, new DownloadRequestCallBack());
					refresh();
				} catch (DbException e) {
					LogUtils.e(e.getMessage(), e);
				}
				break;
			// Event "1005" is logged first. The app is launched from onPostExecute, after the task
			// status has been fetched.
			case 7:
				Until.addlog(context, "1005", game.getId());
				if(gameScoreTaskPo!=null&&gameScoreTaskPo.getStatus()!=-1){
					Until.Log("开始任务"+gameScoreTaskPo.getTaskDetime());
				new GenericTask() {

					@Override
					protected TaskResult _doInBackground(TaskParams... paramss) {
						try{
							WeiuuData<GameTaskDetailPo> vData=WeiUUControler.getInstance(application).getinfo(game.getId(),game.getAppName(), context);
					        if(vData.getData().getTaskStatus()==1){
					        	gameScoreTaskPo.setTaskStatus(1);
					        }else if(vData.getData().getTaskStatus()==2){
					        	gameScoreTaskPo.setTaskStatus(2);
					        }else if(vData.getData().getTaskStatus()==3){
					        	gameScoreTaskPo.setTaskStatus(3);
					        }
						}catch(Exception e){
							e.printStackTrace();
						}
						return TaskResult.OK;
					}
					@Override
					protected void onPostExecute(
							TaskResult result) {
						Until.startPackage(getActivity(), mInfo.getPkname());
						doview();
					}
				}.execute();
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Queues a download in the same way as startdownload, but logs no event and leaves mInfo and
	 * the callback untouched.
	 */
	public void download(long gameId, String name, String pkgName, String img,
			String url) {
		String fileName = Until.getFileName(url);
		String target = Config.getSDCardDown(context) + fileName;
		try {
			manager.addNewDownload(gameId, name, pkgName, img, url, fileName,
					target, true, false, null);
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	/**
	 * Logs event "1006" and queues the file under Config.getSDCardDown, named by
	 * Until.getFileName(url). It then re-reads the new record and attaches the callback, so later
	 * events call refresh. If a DbException is thrown, mInfo keeps its earlier value.
	 */
	public void startdownload(long gameId, String name, String pkgName,
			String img, String url) {
		Until.addlog(context, "1006", game.getId());
		String fileName = Until.getFileName(url);
		String target = Config.getSDCardDown(context) + fileName;
		try {
			manager.addNewDownload(gameId, name, pkgName, img, url, fileName,
					target, true, false, null);
			mInfo = manager.getDownloadInfo(gameId);
			initHandler();
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	/**
	 * Setting mInfo to null makes refresh show the install panel again. stop() then takes its
	 * no-record branch on the next press.
	 */
	public void remove(View view) {
		try {
			manager.removeDownload(mInfo);
			mInfo = null;
			refresh();
		} catch (DbException e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	/**
	 * Lets a caller outside this class swap in a record and repaint.
	 */
	public void update(DownloadInfo downloadInfo) {
		mInfo = downloadInfo;
		refresh();
	}

	/**
	 * Re-checks on resume whether the package is installed or outdated, for example after the user
	 * returns from the system installer.
	 */
	@Override
	public void onResume() {
		super.onResume();
		ref();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
			ref();
	}

	/**
	 * With no record, the page shows the install label and the download panel. Otherwise the
	 * percentage is progress*100/length, truncated to an int; for example, 3,500,000 of 10,000,000
	 * bytes gives 35%. A length of 0 skips that division, which would throw ArithmeticException on
	 * longs. ref then sets the labels.
	 */
	public void refresh() {
		if (mInfo == null) {
			tv_down.setText(context.getString(R.string.download_install));
			ll_down.setVisibility(View.VISIBLE);
			ll_progress.setVisibility(View.GONE);
		} else {
			if (mInfo.getFileLength() > 0) {
				tv_jindu.setText(""
						+ (int) (mInfo.getProgress() * 100 / mInfo
								.getFileLength()) + "%");
				mBar.setProgress((int) (mInfo.getProgress() * 100 / mInfo
						.getFileLength()));
			} else
				mBar.setProgress(0);
			ref();

		}
	}

	/**
	 * Returns early while there is no record or before onCreateView has bound tv_down. An
	 * installed package overrides the stored state with 7. If the record's version differs from
	 * the installed one, DownloadInfo.stateWhenOutdated, given the stored state, chooses instead.
	 * The result is written back into mInfo, so stop() acts on the same state that is shown.
	 */
	private void ref() {
		if (mInfo == null || tv_down == null)
			return;
		HttpHandler.State state = HttpHandler.State.valueOf(mInfo.getState());
		if (mInfo.getPkname() != null
				&& Until.isApkAvailable(context, mInfo.getPkname())) {
			int downloadState = mInfo.getState();
			mInfo.setState(7);
			state = HttpHandler.State.valueOf(mInfo.getState());
			if (mInfo.getVersion() != null
					&& !mInfo.getVersion().equals(
							Until.getVersion(context, mInfo.getPkname()))) {
				mInfo.setState(DownloadInfo.stateWhenOutdated(downloadState));
				state = HttpHandler.State.valueOf(mInfo.getState());
			}
		}
		mInfo.setState(state.value());
		switch (state.value()) {
		// Each case sets only the views it names. Views left untouched keep whatever an earlier
		// state set.
		case -1:
			tv_down.setText(context.getString(R.string.download_install));
			btn_down.setText(context.getString(R.string.download_install));
			break;
		case 0:
			btn_stop.setImageResource(R.drawable.ic_detail_pause);
			tv_down.setText(context.getString(R.string.download_waiting));
			ll_down.setVisibility(View.GONE);
			ll_progress.setVisibility(View.VISIBLE);
			break;
		case 1:
		case 2:
			btn_stop.setImageResource(R.drawable.ic_detail_pause);
			tv_down.setText(context.getString(R.string.download_stop));
			ll_down.setVisibility(View.GONE);
			ll_progress.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv_down.setText(context.getString(R.string.download_retry));
			btn_down.setText(context.getString(R.string.download_retry));
			ll_down.setVisibility(View.VISIBLE);
			ll_progress.setVisibility(View.GONE);
			break;
		case 4:
			btn_stop.setImageResource(R.drawable.ic_detail_start);
			tv_down.setText(context.getString(R.string.download_resume));
			ll_down.setVisibility(View.GONE);
			ll_progress.setVisibility(View.VISIBLE);
			break;
		case 5:
			tv_down.setText(context.getString(R.string.download_install));
			btn_down.setText(context.getString(R.string.download_install));
			ll_down.setVisibility(View.VISIBLE);
			ll_progress.setVisibility(View.GONE);
			break;
		case 6:
			tv_down.setText(context.getString(R.string.download_update));
			ll_down.setVisibility(View.VISIBLE);
			ll_progress.setVisibility(View.GONE);
			break;
		case 7:
			tv_down.setText(context.getString(R.string.download_open));
			btn_down.setText(context.getString(R.string.download_open));
			ll_down.setVisibility(View.VISIBLE);
			ll_progress.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * Recommended games, each cell showing a name and a logo. getItem and getItemId return fixed
	 * values, so nothing can rely on them.
	 */
	public class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return recommendList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.movie, null);
			}
			Game vGame = recommendList.get(position);
			TextView title = (TextView) convertView
					.findViewById(R.id.movie_text);
			title.setText(vGame.getAppName());
			ImageView img = (ImageView) convertView
					.findViewById(R.id.movie_image);
			smallBitmapUtils.display(img, vGame.getLogo(),
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View view, String uri,
								Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							// This cast requires the movie_image view in R.layout.movie to be a
							// RoundCornerImageView.
							RoundCornerImageView imageView = (RoundCornerImageView) view;
							imageView.setImageResource(R.drawable.default_h);
							imageView.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(View view, String uri,
								Drawable drawable) {
						}
					});

			return convertView;
		}

	}

	/**
	 * Does nothing until game is set. getPackageSize must hold an integer byte count, and empty is
	 * normalised to "0". Each later size > 0 check then shows the gift entry, the download button,
	 * the version and the download count. For example, "52428800" is shown in tv_info as 50.00M.
	 */
	public void doview() {
		if (game != null) {  if(TextUtils.isEmpty(game.getPackageSize()))
		           game.setPackageSize("0");
			if(Integer.parseInt(game.getPackageSize())>0)
			tv_getgift.setVisibility(View.VISIBLE);
			else 
				tv_getgift.setVisibility(View.GONE);
			
			// A non-zero task score shows the task panel. Status 0 uses the start icon and
			// statuses 1 to 3 use the finished icon. This branch expects gameScoreTaskPo to be
			// present with at least one task detail, the first of which fills tv_1 and the
			// "+score" text. In this branch, tv_update shows the gift count in place of tv_down.
			if(game.getTaskScore()!=0){
				List<GameTaskDetailPo> mList=gameScoreTaskPo.getGameTaskDetailPoList();	
				if(gameScoreTaskPo.getTaskStatus()==0)
				 img1.setImageResource(R.drawable.ic_detail_int);
				else if(gameScoreTaskPo.getTaskStatus()==1)
					 img1.setImageResource(R.drawable.ic_detail_finsih);
				else if(gameScoreTaskPo.getTaskStatus()==2)
					 img1.setImageResource(R.drawable.ic_detail_finsih);
				else if(gameScoreTaskPo.getTaskStatus()==3)
					 img1.setImageResource(R.drawable.ic_detail_finsih);
				tv_1.setText(Html.fromHtml(mList.get(0).getTypeDesc()));
				tv_info_1.setText("+"+mList.get(0).getScoreVal());
				tv_down.setVisibility(View.GONE);
				tv_update.setVisibility(View.VISIBLE);
				if(Integer.parseInt(game.getPackageSize())>0)
						tv_update.setText(Html.fromHtml("共&nbsp;"+ FONT_COLOR_S1 + game.getGiftTypeNum() + FONT_COLOR_E1 + "&nbsp;款礼包"));
				else
					 tv_update.setVisibility(View.GONE);
					
			}else{
				ll_jifen.setVisibility(View.GONE);
				tv_down.setVisibility(View.VISIBLE);
				tv_update.setVisibility(View.GONE);
			}
			
			// Only the values 0 and 1 change the visibility of button_view; any other value leaves
			// it as it was.
			if(game.getHasBar()==0)
				button_view.setVisibility(View.GONE);
			else if(game.getHasBar()==1)
				button_view.setVisibility(View.VISIBLE);
			smallBitmapUtils.display(bang_touxiang, game.getLogo(),new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View view, String uri,Bitmap bitmap, BitmapDisplayConfig config,BitmapLoadFrom from) {
					ImageView imageView = (ImageView) view;
				
				
					imageView.setImageBitmap(bitmap);

				}

				@Override
				public void onLoadFailed(View view, String uri,Drawable drawable) {
				}
			});
			tv_name.setText(game.getAppName());
			// The rebate row is only ever made visible here and is never hidden again.
			if(!TextUtils.isEmpty(game.getBackMoneyDesc())){
				ll_fanli.setVisibility(View.VISIBLE);
				tv_fanli.setText(Html.fromHtml(game.getBackMoneyDesc()));
			}
			// Builds text such as "category  |  status  |  50.00M  ". The size part is added only
			// when the status is present.
			String str = "";
			if (!Until.StrIsNull(game.getGameCategory()))
				str = game.getGameCategory() + "  |  ";
			if (!Until.StrIsNull(game.getGameStatus()))
				str += game.getGameStatus() + "  |  "+Html.fromHtml(String.format("%.2f",Double.valueOf(game.getPackageSize())/1024/1024)+"M  ");
			tv_info.setText(str);
			if(Integer.parseInt(game.getPackageSize())>0)
				tv_banben.setText(Html.fromHtml(FONT_COLOR_S1+""+"渠道："+FONT_COLOR_E1+FONT_COLOR_S+""+"星辰互娱"+FONT_COLOR_E+"&nbsp;&nbsp;&nbsp;&nbsp;"+FONT_COLOR_S1+""+"下载："+FONT_COLOR_E1+FONT_COLOR_S+""+game.getDownloadUnreal()+""+FONT_COLOR_E));
			else
				tv_banben.setText(Html.fromHtml(FONT_COLOR_S1+""+"渠道："+FONT_COLOR_E1+FONT_COLOR_S+""+"星辰互娱"+FONT_COLOR_E+"&nbsp;&nbsp;&nbsp;&nbsp;"+FONT_COLOR_S1+""));
			tv_jieshao.setText(game.getDescription());
			if (giftList.size() > 0) {
				tv_liwu.setText(giftList.get(0).getName());
			}
			// Each grid is resized before its adapter is notified, so the new column count matches
			// the list size.
			initGridview();
			mAdapter.notifyDataSetChanged();
			initGalleryview();
			imgadapter.notifyDataSetChanged();
			tv_name.setFocusable(true);
			tv_name.setFocusableInTouchMode(true);
			tv_name.requestFocus();
			if(Integer.parseInt(game.getPackageSize())>0)
				btn_down.setVisibility(View.VISIBLE);
			else
				btn_down.setVisibility(View.GONE);
			if(game != null){
				if(Integer.parseInt(game.getPackageSize())>0)
					tv_banben2.setText("版本号："+game.getVersionName());
				else
					tv_banben2.setText("");
			}
			// An installed package changes btn_down's label to open, whatever the size check above
			// decided.
			if (Until.isApkAvailable(context, game.getPackageName()))
				btn_down.setText(context.getString(R.string.download_open));
		}
	}

	/**
	 * The cast to GameInfoActivity sits inside a try block, so a different host only skips the
	 * loading view. The fields are written on the worker thread. Views read them only after
	 * message 0, which is sent once every field has been assigned.
	 */
	public void getinfo() {
		try {
			((GameInfoActivity) getActivity()).showloading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread() {
			public void run() {

				try {
					WeiuuPageData<GameDetailDomain> vData = WeiUUControler
							.getInstance(application).getDetail(context,
									Integer.valueOf(mId));
					// Any status other than 200, and any exception, leaves the previous data in
					// place and sends only message 1.
					if (vData.getStatuscode() == 200) {
						game = vData.getData().getGame();
						recommendList = vData.getData().getRecommendList();
						DynamicList = vData.getData().getDynamicList();
						giftList = vData.getData().getGiftList();
						relatedList = vData.getData().getRelatedList();
						gameScoreTaskPo=vData.getData().getGameScoreTaskPo();
						// 没有截图时填充占位项
						if (relatedList.size() == 0) {
							relatedIMG vImg = new relatedIMG();
							vImg.setRelatedIMG("");
							relatedList.add(vImg);
							relatedIMG vImg1 = new relatedIMG();
							vImg1.setRelatedIMG("_");
							relatedList.add(vImg1);
							relatedList.add(vImg);
						}
						strategyList = vData.getData().getStrategyList();
						mHandler.sendEmptyMessage(0);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(1);
			};
		}.start();
	}

	/**
	 * Inflates the layout, binds the views and wires every click handler. initGridview and
	 * initGalleryview size the grids later, in doview.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_gameinfo_detail_new,
				null);
		tv_1 = (TextView) view.findViewById(R.id.tv_1);
		tv_info_1 = (TextView) view.findViewById(R.id.tv_info_1);
		img1 = (ImageView) view.findViewById(R.id.img1);
		fanli_shuoming = (TextView) view.findViewById(R.id.fanli_shuoming);
		// The explanation text is filled in here and then hidden. Nothing in this class shows it
		// again.
		fanli_shuoming.setText(Html.fromHtml("请下载星辰互娱渠道里的游戏客户端，完成注册后，将游戏账号提供至专属客服申请福利。<br><font color='#f64a4a'>客服QQ:123456789</font>"));
		fanli_shuoming.setVisibility(View.GONE);
		tv_fanli = (TextView) view.findViewById(R.id.tv_fanli);
		ll_fanli = (LinearLayout) view.findViewById(R.id.ll_fanli);
		ViewUtils.inject(view, getActivity());
		mBar = (ProgressBar) view.findViewById(R.id.pb);
		mGallery = (GridView) view.findViewById(R.id.gallery);
		mGridView = (GridView) view.findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_banben = (TextView) view.findViewById(R.id.tv_banben);
		tv_dongtai = (TextView) view.findViewById(R.id.tv_dongtai);
		tv_gonglue = (TextView) view.findViewById(R.id.tv_gonglue);
		tv_info = (TextView) view.findViewById(R.id.tv_info);
		tv_jieshao = (TextView) view.findViewById(R.id.tv_jieshao);
		tv_liwu = (TextView) view.findViewById(R.id.tv_liwu);
		tv_liwu_info = (TextView) view.findViewById(R.id.tv_liwu_info);
		tv_update = (TextView) view.findViewById(R.id.tv_update);
		tv_down = (TextView) view.findViewById(R.id.tv_down);
		tv_jindu = (TextView) view.findViewById(R.id.tv_jindu);
		// tv_down, btn_stop and btn_down all call stop(), and only once a game with a non-empty
		// name has loaded.
		tv_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (game != null && !TextUtils.isEmpty(game.getAppName())) 
					stop(v);
			}
		}); 
		bang_touxiang = (ImageView) view.findViewById(R.id.bang_touxiang);
		btn_guanzhu = (ImageButton) view.findViewById(R.id.btn_guanzhu);
		btn_share = (ImageButton) view.findViewById(R.id.btn_share);
		btn_stop = (ImageButton) view.findViewById(R.id.btn_stop);
		btn_stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (game != null && !TextUtils.isEmpty(game.getAppName())) {
					stop(v);
				}
			}
		});
		btn_remove = (ImageButton) view.findViewById(R.id.btn_remove);
		btn_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A confirmation dialog: confirming calls remove(null) and cancelling does
				// nothing.
				ICallback mCallback = new ICallback() {

					@Override
					public void onFlishOnclik() {
						remove(null);
					}
				};
				ICallback mFlishCallback = new ICallback() {

					@Override
					public void onFlishOnclik() {
					}
				};
				Until.ShowDialog(getActivity(), "确认要删除吗？", "提示", "确定",
						"取消", mCallback, mFlishCallback);
			}
		});
		ll_down = (RelativeLayout) view.findViewById(R.id.ll_down);
		ll_progress = (RelativeLayout) view.findViewById(R.id.ll_progress);
		ll_progress.setVisibility(View.GONE);
		ll_jifen = (LinearLayout) view.findViewById(R.id.ll_jifen);
		rl_liwu = (RelativeLayout) view.findViewById(R.id.rl_liwu);
		rl_dongtai=(RelativeLayout) view.findViewById(R.id.rl_dongtai);
		rl_gonglue=(RelativeLayout) view.findViewById(R.id.rl_gonglue);
		btn_down = (Button) view.findViewById(R.id.btn_down);
		btn_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (game != null && !TextUtils.isEmpty(game.getAppName()))
					stop(v);
			}
		});
		rl_liwu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (game == null)
					return;
				Intent intent = new Intent(getActivity(),GameGiftActivity.class);
				intent.putExtra("id", "" + game.getId());
				intent.putExtra("name", game.getAppName());
				startActivity(intent);
			}
		});
		rl_dongtai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the first dynamic item's page in an external viewer. The URL is built from
				// the controller's BASE_URL.
				if(DynamicList.size()>0){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					String s=WeiUUControler.getInstance(application).BASE_URL;
					Uri content_url = Uri.parse(s+"game/toDynamicPage.json?id="+DynamicList.get(0).getId());   
					intent.setData(content_url);
					context.startActivity(intent);
				}
			}
		});
		rl_gonglue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(strategyList.size()>0){
					Intent i = new Intent(getActivity(),
							RaidersNextActivity.class);
					i.putExtra("id", "" + strategyList.get(0).getId());
					i.putExtra("title", strategyList.get(0).getTitle());
					startActivity(i);
				}
			}
		});
	  btn_share.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (game == null)
				return;
			Util.shareMsg(getActivity(), "乐玩盒分享","乐玩盒", "亲们，我在“乐玩盒”发现一款非常不错的游戏："+game.getAppName()+"，感觉很有意思，一起来挑战吧！！\nhttp://www.appsite.example/download2.html", null);
		}
	});
	  btn_guanzhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Logged-out users are sent to the login page. Otherwise the current isJoin value is
			// sent, and message 2 flips it once the server call returns without an exception.
			if(application.getUser_2() == null){
				Intent intent = new Intent(context,NLoginActivity.class);
				getActivity().startActivity(intent);
				Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
				
			}else{
				((GameInfoActivity) getActivity()).showloading();
				new Thread(){
					public void run() {
						
						try{
							WeiUUControler.getInstance(application).followGame(mId,application.getUser_2().getUserId(),game.getIsJoin());
							mHandler.sendEmptyMessage(2);
						}catch(Exception e){
							e.printStackTrace();
						}
						mHandler.sendEmptyMessage(1);
					}; 
				}.start();
			}
			}
		});
		button_view = (LinearLayout) view.findViewById(R.id.button_view);
		tv_luntan = (TextView) view.findViewById(R.id.tv_luntan);
		tv_luntan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(),NWebActivity.class);
				// The forum board is chosen by the game id.
				intent.putExtra("url","http://bbs.appsite.example/forum.php?mod=forumdisplay&fid="+mId);
				intent.putExtra("name", "论坛");
				startActivity(intent);
			}
		});
		tv_gonglv = (TextView) view.findViewById(R.id.tv_gonglv);
		tv_gonglv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),NWebActivity.class);
				// 攻略类型id = 游戏id*1000+1
				intent.putExtra("url","http://bbs.appsite.example/forum.php?mod=forumdisplay&fid="+mId+"&filter=typeid&typeid="+(Integer.parseInt(mId)*1000+1));
				intent.putExtra("name", "攻略");
				startActivity(intent);
		     }
		 });
		tv_getgift = (TextView) view.findViewById(R.id.tv_getgift);
		tv_getgift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (game == null)
					return;
				Intent i = new Intent(getActivity(), NGiftActivityNew.class);
				i.putExtra("gameid", game.getId());
				i.putExtra("headUrl", game.getLogo());
				i.putExtra("gamename", game.getAppName());
				i.putExtra("count", -1);
				startActivity(i);
			}
		});
		tv_banben2 = (TextView) view.findViewById(R.id.tv_banben2);
		tv_banben_zankai = (TextView) view.findViewById(R.id.tv_banben_zankai);
		tv_banben_zankai.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Switches the description between 3 lines and 100 lines, updating the label and
				// the arrow to match.
				if (tv_jieshao.getMaxLines() == 3) 
				{
					tv_jieshao.setMaxLines(100);
					tv_banben_zankai.setText("收起");
					tv_banben_zankai.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.ic_arraw_up), null);
				}
				else 
				{
					tv_banben_zankai.setText("展开");
					tv_jieshao.setMaxLines(3);
					tv_banben_zankai.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.ic_arraw_down), null);
				}
			}
		});

		return view;
	}

	/**
	 * Lays the recommendations out as one row: one column per game, each 70dp wide, with the grid
	 * 71dp per game. For example, 5 games at density 2.0 give a 710px grid with 140px columns.
	 * NO_STRETCH keeps the columns at that width.
	 */
	public void initGridview() {
		int size = recommendList.size();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int allWidth = (int) (size * 71 * density);
		int itemWidth = (int) (70 * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				allWidth, LinearLayout.LayoutParams.FILL_PARENT);
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(itemWidth);
		mGridView.setStretchMode(GridView.NO_STRETCH);
		mGridView.setNumColumns(size);
	}

	/**
	 * Uses the same single-row sizing for screenshots, at 139dp per column and 140dp per item. For
	 * example, the three placeholders at density 3.0 give a 1260px grid with 417px columns.
	 */
	public void initGalleryview() {
		int size = relatedList.size();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int allWidth = (int) (size * 140 * density);
		int itemWidth = (int) (139 * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				allWidth, LinearLayout.LayoutParams.FILL_PARENT);
		mGallery.setLayoutParams(params);
		mGallery.setColumnWidth(itemWidth);
		mGallery.setStretchMode(GridView.NO_STRETCH);
		mGallery.setNumColumns(size);
	}

	/**
	 * Every event only calls refresh, which reads progress and state from mInfo instead of from
	 * the callback's arguments.
	 */
	private class DownloadRequestCallBack extends RequestCallBack<File> {

		@Override
		public void onStart() {
			refresh();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			refresh();
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			refresh();
		}

		@Override
		public void onFailure(HttpException error, String msg) {

			refresh();
		}

		@Override
		public void onCancelled() {
			refresh();
		}
	}
}
