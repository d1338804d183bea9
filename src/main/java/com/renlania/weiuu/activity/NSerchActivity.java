/*
 * Searches games by name and lists the results. The term comes from the "gamename" intent extra or
 * the edit box; a background thread calls WeiUUControler.SearchGames and posts the result list to
 * myHandler, which swaps listGameCache and refreshes MyAdapter1 on the main thread. While the list
 * is empty, an empty view shows a grid of recommended games parsed from cached home data. Each
 * result row opens the gift screen or toggles a subscription through followGame, whose success
 * sends handler message 5 to re-run the last search so the button labels refresh.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.SortModel;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.GiftDetail;
import com.renlania.weiuu.bean.hr.HomeDataNew;
import com.renlania.weiuu.bean.hr.LatestDomain;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.pay.util.MResource;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.CacheDataUtils;
import com.renlania.weiuu.widget.CharacterParser;
import com.renlania.weiuu.widget.PinyinComparator;
import com.renlania.weiuu.widget.ProgressDialog;
import com.renlania.weiuu.widget.RoundCornerImageView;
import com.renlania.weiuu.widget.WeiuuDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NSerchActivity extends MyBaseFragmentAcitivity {

	private PullToRefreshListView mListView;
	private MyApplication myApplication;
	private BitmapUtils bitmapUtils;
	private String gameName;
	private ImageView iv_bar_search;
	public EditText editText;
	/**
	 * Names split from the cached "home_appname" string and sorted by PinyinComparator; it stays
	 * null when that cache entry is empty.
	 */
	private List<SortModel> SourceDateList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private View rl_bar_back;
	/**
	 * Subset of SourceDateList built by filterData and shown in the suggestion popup.
	 */
	public List<SortModel> filterDateList;
	/**
	 * Set to 1 when a suggestion from the popup is picked.
	 */
	public int isDismiss = 0;
	PopupWindow popupWindow;
	/**
	 * Status code of the last search, written on the worker thread in getinfo.
	 */
	private int flag;
	MyAdapter1 adpter;
	/**
	 * Opening tag that colors the gift count in each MyAdapter1 row; FONT_COLOR_E closes it.
	 */
	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";
	
	private final String FONT_COLOR_S1 = "<font color='#7d7d7d'>";
	private final String FONT_COLOR_E1 = "</font>";


	/**
	 * Search results backing MyAdapter1; the handler replaces the whole list rather than changing
	 * it in place.
	 */
	List<Game> listGameCache;
	
	/**
	 * Games from the cached home data, backing both MyAdapter2 and the grid click handler; null
	 * until initView finds a game list.
	 */
	List<Game> recommentGameGifts;
	MyAdapter2 myAdapter2 ;
	
	/**
	 * Server message from the last follow request, set on the task's background thread and shown
	 * in toasts afterwards.
	 */
	String message;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsearch_activity_main);
		rl_bar_back = findViewById(R.id.rl_bar_back);

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		myApplication = (MyApplication) this.getApplication();

		// Both placeholders use ic_default, and RGB_565 takes 2 bytes per pixel instead of the 4
		// of ARGB_8888.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		// Must run after characterParser and pinyinComparator are set above, because filledData
		// and the sort use them.
		updataSourceDateList();

		// May be null when the extra is absent; getinfo then returns without searching.
		gameName = getIntent().getStringExtra("gamename");

		editText = (EditText) findViewById(R.id.edit);
		editText.setText(gameName);
		// All three callbacks are empty, so typing starts nothing; a search runs only from the
		// search button or at startup.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		rl_bar_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
		// init has an empty body; initData needs mListView, which is found above, because it
		// attaches the adapter and empty view.
		init();

		initData();

	}

	/**
	 * Splits the cached comma-separated names, e.g. two names joined by one comma give two
	 * SortModel entries. An empty cache leaves the previous list, or null on the first call.
	 */
	public void updataSourceDateList() {
		String gameNames = CacheDataUtils.getCacheInfo(this, "home_data",
				"home_appname");
		if (!TextUtils.isEmpty(gameNames)) {
			String[] gameNamearr = gameNames.split(",");
			SourceDateList = filledData(gameNamearr);
			Collections.sort(SourceDateList, pinyinComparator);

		}
	}

	private View mEmptyView;
	GridView mGridView2;
	/**
	 * Parses the cached "home_data_new" JSON into WeiuuData<HomeDataNew> and keeps the old
	 * recommendations when its game list is null. It calls myAdapter2, so it must run after
	 * initData creates that adapter, which is why initData calls it last.
	 */
	private void initView() {

		String date = CacheDataUtils.getCacheInfo(NSerchActivity.this,
				"home_data", "home_data_new");
		if (!TextUtils.isEmpty(date)) {
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			WeiuuData<HomeDataNew> mHomeDate = gson.fromJson(date,
					new TypeToken<WeiuuData<HomeDataNew>>() {
					}.getType());
			
			if(mHomeDate!=null){
				if(mHomeDate.getData().getGameList()!=null)
					recommentGameGifts = mHomeDate.getData().getGameList();
			}
			myAdapter2.notifyDataSetChanged();
		}

	}
	

	private void initData() {
		// PullToRefreshListView shows this view whenever MyAdapter1 has no rows, that is, before
		// the first answer arrives and when a search finds nothing.
		mEmptyView = LayoutInflater.from(this).inflate(R.layout.serch_nodata_view, null);//this为Context上下文
		mGridView2 = (GridView) mEmptyView.findViewById(R.id.gridview1);
		mGridView2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myAdapter2 = new MyAdapter2(this);
		mGridView2.setAdapter(myAdapter2);
		
		mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int index, long arg3) {
				Intent intent = new Intent(NSerchActivity.this,
						NGiftActivityNew.class);
				Game g = new Game();
				// index counts into recommentGameGifts, the same list MyAdapter2 counts, so it
				// matches the tapped cell.
				g = recommentGameGifts.get(index);
				intent.putExtra("gameid", g.getId());
				intent.putExtra("headUrl", g.getLogo());
				intent.putExtra("gamename", g.getAppName());
				intent.putExtra("count", g.getGiftTypeNum());
				startActivity(intent);
			}
		});
		
		// Pull-to-refresh is switched off, so the widget behaves as a plain list.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.setEmptyView(mEmptyView);
		
		iv_bar_search = (ImageView) findViewById(R.id.searchBtn);
		
		iv_bar_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = editText.getText().toString();
				// An empty box only shows a prompt toast; no request is sent.
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(NSerchActivity.this, "请输入您要搜索的游戏名称", Toast.LENGTH_SHORT).show();
					return;
				} else {
					getinfo(name);
				}
			}
		});
		// Must be set before the adapter is attached, because MyAdapter1.getCount calls
		// listGameCache.size() and a null list would throw NullPointerException.
		listGameCache = new ArrayList<Game>();
		adpter = new MyAdapter1(this);
		
		mListView.setAdapter(adpter);
		// First search, using the name passed in the intent.
		getinfo(gameName);
		
		initView();
		
	}

	/**
	 * Keeps the term in the field so handler message 5 can repeat the same search. Status 200
	 * posts what 1 and any other code posts what 0, each carrying the list. A 200 answer with a
	 * null game list posts an empty list, so the empty view appears. Any exception, including a
	 * null getData(), posts an empty what 0 with no list, and the handler keeps the previous
	 * results.
	 */
	private void getinfo(final String gameName) {
		this.gameName = gameName;
		new Thread() {
			public void run() {
				try {
					if(TextUtils.isEmpty(gameName))return;
					WeiuuPageData<LatestDomain> data = WeiUUControler
							.getInstance(NSerchActivity.this.myApplication)
							.SearchGames(NSerchActivity.this, gameName);
					List<Game> list = data.getData().getGameList();
					if (list == null)
						list = new ArrayList<Game>();
					flag = data.getStatuscode();
					if (flag == 200) {
						myHandler.obtainMessage(1, list).sendToTarget();
					} else {
						myHandler.obtainMessage(0, list).sendToTarget();
					}
				} catch (Exception e) {
					myHandler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			};

		}.start();

	}

	private void init() {

	}

	/**
	 * Runs on the main thread, so adapter updates are safe here; what values with no case, such as
	 * 6, pass through with no effect.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 列表数据
				// obj is null only on the exception path in getinfo, and the old results then stay
				// on screen.
				if (msg.obj != null)
					listGameCache = (List<Game>) msg.obj;
				adpter.notifyDataSetChanged();
				break;

			case 1:// 列表数据
				if (msg.obj != null)
					listGameCache = (List<Game>) msg.obj;
				adpter.notifyDataSetChanged();
				break;

			// Re-runs the last search, so the subscribe labels reflect the new state. The progress
			// dialog stays open on success until this point.
			case 5:// 新数据刷新
				getinfo(gameName);
				Toast.makeText(NSerchActivity.this, message, Toast.LENGTH_SHORT)
						.show();
				ProgressDialog.cancel();
				break;
			}
		}
	};
	
	private WeiuuDialog vDialog;

	/**
	 * onPreExecute opens a progress dialog, the request runs on the task's background thread, and
	 * onPostExecute closes the dialog, either here on failure or in handler case 5 on success.
	 */
	private void followGame(final String userId, final String gameid,
			final int attentionStatus) {

		GenericTask mFollowTask = new GenericTask() {

			@Override
			protected void onPreExecute() {
				ProgressDialog.show(NSerchActivity.this, "请稍后……", false, true, true);
			}

			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				try {

					int status = 0;
					// Flips the current state: attentionStatus 1 sends 0 to unsubscribe, and any
					// other value, e.g. 0, sends 1 to subscribe.
					if (attentionStatus == 1) {
						status = 0;
					} else {
						status = 1;
					}
					WeiuuData<GiftDetail> weiuuData = WeiUUControler
							.getInstance(MyApplication.getInstance())
							.getFollowGame(userId, gameid, status);
					message = weiuuData.getMessage();
					if (weiuuData != null) {

						// Only status 200 counts as success; 1071 and every other code return
						// FAILED like an exception does.
						if (weiuuData.getStatuscode() == 200) {
							return TaskResult.OK;

						} else if (weiuuData.getStatuscode() == 1071) {
							return TaskResult.FAILED;
						}

						else {
							return TaskResult.FAILED;
						}

					} else {
						return TaskResult.FAILED;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return TaskResult.FAILED;
			}

			@Override
			protected void onPostExecute(TaskResult result) {

				// On success, message 5 re-runs the search so rows show the new attention status,
				// then shows the toast.
				if (result == TaskResult.OK) {
					myHandler.sendEmptyMessage(5);

				} else {
					ProgressDialog.cancel();
					myHandler.sendEmptyMessage(6);
					Toast.makeText(NSerchActivity.this, message, Toast.LENGTH_SHORT).show();
				}

			}
		};
		mFollowTask.execute();

	}
	

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty filter uses SourceDateList itself. Otherwise a name is kept when it contains
		// the filter or when its pinyin begins with it, so "w" matches names whose pinyin starts
		// with "w".
		filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// Aliases the source list, so the sort below reorders SourceDateList in place with the
			// same comparator it was already sorted by.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);

		// Layout and view ids are looked up by name through MResource instead of R constants.
		View contentView = LayoutInflater.from(this).inflate(
				MResource.getIdByName(NSerchActivity.this, "layout",
						"weiuu_list"), null);
		// Each call builds a new non-focusable popup; a background drawable together with
		// setOutsideTouchable lets a touch outside the popup close it.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		popupWindow.setContentView(contentView);
		ListView listView = (ListView) contentView.findViewById(MResource
				.getIdByName(NSerchActivity.this, "id", "list"));
		listView.setAdapter(new MyAdapter(filterDateList));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		editText.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(editText);

	}
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<SortModel> filledData(String[] date) {
		// Each name gets the upper-cased first letter of its pinyin as sort key, and a first
		// character outside A-Z gives "#".
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// substring(0, 1) needs at least one pinyin character. split(",") keeps an empty entry
			// between two commas (e.g. "a,,b"), and such an entry is sorted under "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * Holds its own reference to the list it is given; getItem returns the position, not the
	 * model.
	 */
	public class MyAdapter extends BaseAdapter {
		List<SortModel> filterDateList;

		public MyAdapter(List<SortModel> filterDateList) {
			this.filterDateList = filterDateList;
		}

		@Override
		public int getCount() {
			return filterDateList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(NSerchActivity.this).inflate(
						MResource.getIdByName(NSerchActivity.this, "layout",
								"weiuu_listitem"), null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(MResource
						.getIdByName(NSerchActivity.this, "id", "tv"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(filterDateList.get(position).getName());
			// Final copy so the listener can capture the holder; the text is read at click time,
			// so a recycled row gives the name it currently shows.
			final ViewHolder holder1 = holder;
			// Picking a name closes the popup and copies the name into the edit box; no search is
			// started from here.
			holder.tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					isDismiss = 1;
					editText.setText(holder1.tv.getText().toString());
				}
			});
			return convertView;
		}

		public final class ViewHolder {
			public TextView tv;
		}
	}

	/**
	 * Reads listGameCache on each call instead of keeping a copy, so after the handler swaps the
	 * list, notifyDataSetChanged shows the new results.
	 */
	public class MyAdapter1 extends BaseAdapter {

		public MyAdapter1(Context context) {
			this.context = context;
		}

		private Context context;
		
		@Override
		public int getCount() {
			return listGameCache.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mychosegame_view, null);
				holder = new ViewHolder();
				holder.item_view = convertView.findViewById(R.id.item_view);
				holder.img = (RoundCornerImageView) convertView
						.findViewById(R.id.head);
				holder.tv = (TextView) convertView.findViewById(R.id.git_name);
				holder.tv_num = (TextView) convertView
						.findViewById(R.id.git_count);
				holder.ding_button = (TextView) convertView
						.findViewById(R.id.ding_button);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final Game vItem = listGameCache.get(position);
			// attentionStatus 0 shows subscribe; any other value shows cancel subscription,
			// matching the flip in followGame.
			if(vItem.getAttentionStatus()== 0)
				holder.ding_button.setText("订阅");
			else
				holder.ding_button.setText("取消订阅");
			
			holder.item_view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(NSerchActivity.this,
							NGiftActivityNew.class);
					// A non-null, non-zero id is passed as "gameid" and a null id passes
					// "gamename"; an id of 0 passes neither extra.
					if(vItem.getId()!=null) {
						if(vItem.getId().intValue()!=0)
							intent.putExtra("gameid", vItem.getId());
					} else
						intent.putExtra("gamename", vItem.getAppName());
					startActivity(intent);
					
				}
			});
			holder.ding_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					
					String id = new UserInfo(NSerchActivity.this).getId();
					// Without a stored user id, a dialog offers to open the login screen;
					// otherwise the current status goes to followGame, which flips it.
					if (TextUtils.isEmpty(id)) {
						vDialog = new WeiuuDialog(NSerchActivity.this,
							"温馨提示", "请先登录或注册后领取礼包","去登录注册",
							"稍后完成");
						vDialog.setListener(new WeiuuDialog.OnDialogListener() {
										
									@Override
									public void DialogOk() {
										Intent i = new Intent(NSerchActivity.this,
												NLoginActivity.class);
										startActivity(i);	
									}
										
									@Override
									public void DialogCancel() {
										vDialog.dismiss();
									}
									});
								
							vDialog.show();
					} else {						
						followGame(id, vItem.getId()+"", vItem.getAttentionStatus());
					}
					

				}
			});


			holder.tv.setText(vItem.getAppName());
			// Colors only the count, e.g. 3 gift types give "共<font color='#fe9603'>3</font>款礼包"
			// before Html.fromHtml renders it.
			holder.tv_num.setText(Html.fromHtml("共" + FONT_COLOR_S
					+ vItem.getGiftTypeNum() + FONT_COLOR_E + "款礼包"));

			// Rebuilds the loader with the same settings as onCreate if the field is null.
			if (bitmapUtils == null) {
				bitmapUtils = new BitmapUtils(NSerchActivity.this);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_default);
				bitmapUtils.configDefaultLoadingImage(R.drawable.ic_default);
				bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			}

			// The callback puts the loaded bitmap into the view; its onLoadFailed body is empty.
			bitmapUtils.display(holder.img, vItem.getLogo(),
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View container, String uri,
								Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							ImageView imageView = (ImageView) container;
							imageView.setImageBitmap(bitmap);
							
						}

						@Override
						public void onLoadFailed(View container, String uri,
								Drawable drawable) {

						}
					});
			return convertView;
		}
		
		public final class ViewHolder {
			public View item_view;
			public RoundCornerImageView img;
			public TextView tv;
			public TextView tv_num;
			public TextView ding_button;

		}
		
		
		

	}
	
	/**
	 * Binds only the app name of each recommended game; getCount treats a null list as zero cells,
	 * which keeps the empty view's grid blank until initView fills it.
	 */
	public class MyAdapter2 extends BaseAdapter {

		public MyAdapter2(Context context) {
			this.context = context;
		}

		private Context context;
		
		@Override
		public int getCount() {
			return recommentGameGifts==null?0:recommentGameGifts.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_serch_view, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.text_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			Game vItem = recommentGameGifts.get(position);
            holder.tv.setText(vItem.getAppName());
	
			return convertView;
		}
		
		public final class ViewHolder {

			public TextView tv;

		}
	}

	


}
