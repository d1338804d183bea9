/*
 * Shows a game search screen. A query comes from the launching intent or the edit box, and
 * WeiUUControler.SearchGames2 runs it on a worker thread. myHandler then swaps the returned games
 * into listGameCache on the UI thread, and MyAdapter1 draws them. While that list is empty, the
 * list shows an empty view with a grid of recommended games that initView reads from the cached
 * home JSON and MyAdapter2 draws. A sequence number ties each reply to its request so only the
 * newest search replaces the rows, and cached game names are sorted by pinyin initial for the
 * suggestion popup that filterData builds with MyAdapter.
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
import android.view.ViewGroup;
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
import com.renlania.weiuu.bean.hr.HomeDataNew;
import com.renlania.weiuu.bean.hr.LatestDomain;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.pay.util.MResource;
import com.renlania.weiuu.utill.CacheDataUtils;
import com.renlania.weiuu.widget.CharacterParser;
import com.renlania.weiuu.widget.PinyinComparator;
import com.renlania.weiuu.widget.ProgressDialog;
import com.renlania.weiuu.widget.RoundCornerImageView;
import com.renlania.weiuu.widget.WeiuuDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NSerchGameActivity extends MyBaseFragmentAcitivity {
	
	private MyApplication MyApplication;
	private View rl_bar_back;
	private PullToRefreshListView mListView;
	private BitmapUtils bitmapUtils;
	MyAdapter1 adpter;
	private int flag;
	/**
	 * Rows of the result list. It starts empty in initData, so MyAdapter1.getCount is zero and the
	 * empty view shows until a reply arrives; myHandler replaces the whole list rather than
	 * editing it.
	 */
	List<Game> listGameCache;
	public EditText editText;
	PopupWindow popupWindow;
	/** 汉字转换成拼音的类 **/
	private CharacterParser characterParser;
	private WeiuuDialog vDialog;
	/**
	 * Becomes 1 after a suggestion in the popup is tapped and the popup closes; it is never set
	 * back to 0 here.
	 */
	public int isDismiss = 0;
	/**
	 * Last result of filterData. When the query is empty it is the same list object as
	 * SourceDateList, not a copy.
	 */
	public List<SortModel> filterDateList;
	/** 根据拼音来排列ListView里面的数据类 **/
	private PinyinComparator pinyinComparator;
	private ImageView iv_bar_search;
	private View mEmptyView;
	GridView mGridView2;
	private String gameName;
	String message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsearch_activity_main);

		rl_bar_back = this.findViewById(R.id.rl_bar_back);
		mListView = (PullToRefreshListView) this.findViewById(R.id.listView);

		MyApplication = (MyApplication) getApplication();
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		
		/** 实例化汉字转拼音类 **/
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		
		// Only reads the cache, so it does not depend on the views found below.
		updataSourceDateList();
		
		// Null when the intent carries no "gamename" extra, in which case the first getinfo makes
		// no request.
		gameName = getIntent().getStringExtra("gamename");
		
		editText = (EditText) findViewById(R.id.edit);
		editText.setText(gameName);
		editText.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
		
	});
		
		rl_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		init();
		// Must run after editText is found, because the search button listener set up in initData
		// reads it.
		initData();

	}
	
	/**
	 * Cached game names with their sort letters, kept in a-z order. It stays null if the cache
	 * entry is empty.
	 */
	private List<SortModel> SourceDateList;
	
	/**
	 * Splits the comma-separated "home_appname" cache value, so "A,B,C" gives three SortModel
	 * entries, then sorts them with pinyinComparator. An empty or missing value leaves
	 * SourceDateList as it was.
	 */
	public void updataSourceDateList(){
		
		//查询缓存的游戏名
		String gameNames = CacheDataUtils.getCacheInfo(NSerchGameActivity.this, "home_data", "home_appname");
		
		if(!TextUtils.isEmpty(gameNames)){
			String[] gameNamearr = gameNames.split(",");

			// 根据a-z进行排序源数据
			SourceDateList = filledData(gameNamearr);
			Collections.sort(SourceDateList, pinyinComparator);
		}
	}
	
	/**
	 * Recommended games from the cached home data. The grid's count and its click handler both
	 * index into this list, so positions match.
	 */
	List<Game> recommentGameGifts;
	
	/**
	 * Parses the cached "home_data_new" JSON as WeiuuData<HomeDataNew> and keeps its game list for
	 * the grid. myAdapter2 must already exist, which is why initData calls this last.
	 */
	private void initView() {
		String date = CacheDataUtils.getCacheInfo(NSerchGameActivity.this, "home_data", "home_data_new");
		if (!TextUtils.isEmpty(date)) {
			
			GsonBuilder gsonb = new GsonBuilder();
		    Gson gson = gsonb.create();
			WeiuuData<HomeDataNew> mHomeDate = gson.fromJson(date, new TypeToken<WeiuuData<HomeDataNew>>(){}.getType());
			
			if(mHomeDate!=null&&mHomeDate.getData().getGameList()!=null){
				recommentGameGifts =mHomeDate.getData().getGameList();
			}
			
			myAdapter2.notifyDataSetChanged();
		}
	}
	
	private void initData() {
		// Inflated without a parent and handed to setEmptyView, so the list shows it in place of
		// rows while listGameCache is empty.
		mEmptyView = LayoutInflater.from(this).inflate(R.layout.serch_nodata_view,null);
		mGridView2 = (GridView) mEmptyView.findViewById(R.id.gridview1);
		mGridView2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		myAdapter2 = new MyAdapter2(this);
		mGridView2.setAdapter(myAdapter2);
		
		mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(NSerchGameActivity.this,com.renlania.weiuu.activity.GameInfoActivity.class);
				Game vItem = new Game();
				// position comes from the grid, whose getCount is recommentGameGifts.size(), so it
				// is within the list.
				vItem = recommentGameGifts.get(position);
				// The id is sent as a string, so 42 becomes "42".
				intent.putExtra("id",""+vItem.getId());
				intent.putExtra("name", vItem.getAppName());
				startActivity(intent);
			}
		});
		
		// DISABLED turns off pull-to-refresh, so rows change only through getinfo replies.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.getRefreshableView().setSelector(R.color.transparent);
		mListView.setEmptyView(mEmptyView);
		
		iv_bar_search = (ImageView) findViewById(R.id.searchBtn);
		iv_bar_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				String name = editText.getText().toString();
				// An empty box gives a toast and no call to getinfo, so searchSeq is not advanced.
				if(TextUtils.isEmpty(name)){
					Toast.makeText(NSerchGameActivity.this, "请输入您要搜索的游戏名称", Toast.LENGTH_SHORT).show();
				}
				else{
					getinfo(name);
				}
			}
		});

		// Must be non-null before setAdapter, since MyAdapter1.getCount reads its size straight
		// away.
		listGameCache = new ArrayList<Game>();
		adpter = new MyAdapter1(this);
		mListView.setAdapter(adpter);

		// The first search uses the name from the intent, not the box text. initView then fills
		// the recommendation grid from the cache while that request runs.
		getinfo(gameName);
		
		initView();
		
	}
	
	/**
	 * Counts searches started. getinfo is called only from onCreate, the click listener and the
	 * handler, all on the UI thread, so that thread alone changes it.
	 */
	private int searchSeq;

	private void getinfo(final String gameName) {
		// Each call takes a new number; two quick searches get 1 and 2. If reply 1 arrives after
		// reply 2, handleMessage sees arg1 1 != searchSeq 2 and keeps the rows from search 2.
		final int seq = ++searchSeq;
		new Thread() {
			public void run() {
				try {
					// An empty or null name makes no request and posts no message, yet the number
					// above is still used up, so any older reply still pending will now be
					// ignored.
					if (!TextUtils.isEmpty(gameName)) {
	
						WeiuuPageData<LatestDomain> data = WeiUUControler.getInstance(MyApplication).SearchGames2(NSerchGameActivity.this, gameName);
						// The list is handed to the UI thread whatever the status code, so a
						// non-200 reply still replaces the rows. handleMessage swaps it in and
						// calls notifyDataSetChanged on the UI thread.
						List<Game> list = data.getData().getGameList();
						
						// The status code only chooses message 1 or 0, and handleMessage treats
						// both the same way.
						flag = data.getStatuscode();
						if(flag==200){
							myHandler.obtainMessage(1, seq, 0, list).sendToTarget();
						}
						else {
							myHandler.obtainMessage(0, seq, 0, list).sendToTarget();
						}
						
						}
				} catch (Exception e) {
					// Any exception, including a null data or data.getData(), posts message 0 with
					// a null list. That keeps the current rows but still refreshes the list.
					myHandler.obtainMessage(0, seq, 0, null).sendToTarget();
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Created as an activity field on the UI thread, so it runs on that thread's looper, and every
	 * change to listGameCache goes through it.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// A stale or null reply keeps the old rows, but notifyDataSetChanged still runs
				// and only redraws them.
				if (msg.arg1 == searchSeq && msg.obj != null) listGameCache = (List<Game>) msg.obj;
				adpter.notifyDataSetChanged();
				break;
			case 1:
				if (msg.arg1 == searchSeq && msg.obj != null) listGameCache = (List<Game>) msg.obj;
				adpter.notifyDataSetChanged();
				break;
			case 5:
				// Reruns the search for the gameName field from the intent, not the box text, then
				// shows the message field as a toast and cancels ProgressDialog.
				getinfo(gameName);
				Toast.makeText(NSerchGameActivity.this,message, Toast.LENGTH_SHORT).show();
				ProgressDialog.cancel();
				break;
			}
		};
	};

	private void init() {
		
	}
	
	/**
	 * 输入框的数据过滤
	 */
	private void filterData(String filterStr) {
		// Builds the suggestion popup from SourceDateList filtered by filterStr.
		filterDateList = new ArrayList<SortModel>();
		

		// A name passes if it contains filterStr anywhere, or if the string
		// characterParser.getSelling returns for it starts with filterStr. For "wang", either a
		// literal "wang" in the name or a getSelling result beginning "wang" keeps it.
		if (TextUtils.isEmpty(filterStr)) {
			// An alias, not a copy, so the sort below reorders SourceDateList itself.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();

				if (name.indexOf(filterStr.toString()) != -1|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);

		// Each call inflates a new popup from layout and id resources looked up by name through
		// MResource. popupWindow is pointed at the new popup, and the earlier one is not
		// dismissed.
		View contentView = LayoutInflater.from(NSerchGameActivity.this)
				.inflate(
						MResource.getIdByName(NSerchGameActivity.this, "layout",
								"weiuu_list"), null);
		// The last argument, false, leaves the popup unfocusable, so typing stays in the edit box.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setContentView(contentView);

		ListView listView = (ListView) contentView.findViewById(MResource.getIdByName(NSerchGameActivity.this,"id", "list"));

		final MyAdapter adpter = new MyAdapter(filterDateList);

		listView.setAdapter(adpter);

		// A background drawable is set so that setOutsideTouchable lets a tap outside close the
		// popup.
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
		// Builds one SortModel per name, in input order; the caller sorts them afterwards.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// The first character of the getSelling result, uppercased. "abc" gives sort letter
			// "A", while a result starting with a digit, such as "3k", gives "#". An empty result
			// makes substring throw.
			String sortString = pinyin.substring(0, 1).toUpperCase();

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
	 * 弹出列表的Adapter类
	 */
	public class MyAdapter extends BaseAdapter {

		/**
		 * Holds the list passed in, so later reassignments of the activity's filterDateList field
		 * do not reach this adapter.
		 */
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
				convertView = LayoutInflater.from(NSerchGameActivity.this)
						.inflate(
								MResource.getIdByName(NSerchGameActivity.this,
										"layout", "weiuu_listitem"), null);

				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(MResource
						.getIdByName(NSerchGameActivity.this, "id", "tv"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv.setText(filterDateList.get(position).getName());

			final ViewHolder holder1 = holder;
			// Set again on every bind, so a recycled row always copies its current text into the
			// box.
			holder.tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					isDismiss = 1;
					// Filling the box starts no search, since the TextWatcher methods are empty;
					// the user still taps the search button.
					editText.setText(holder1.tv.getText().toString());
				}
			});

			return convertView;
		}

		public final class ViewHolder {
			public TextView tv;
		}
	}

	public class MyAdapter1 extends BaseAdapter {
		private Context context;

		public MyAdapter1(Context c) {
			context = c;
		}

		public int getCount() {
			return listGameCache.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.game_selection_item, null);
				holder = new ViewHolder();
				holder.all_view = convertView.findViewById(R.id.all_view);
				holder.iv_game_icon = (RoundCornerImageView) convertView
						.findViewById(R.id.iv_game_icon);
				holder.tv_game_type = (TextView) convertView
						.findViewById(R.id.tv_game_type);
				holder.tv_game_name = (TextView) convertView
						.findViewById(R.id.tv_game_name);
				holder.tv_game_desc = (TextView) convertView
						.findViewById(R.id.tv_game_desc);
				holder.left_logo = (ImageView) convertView
						.findViewById(R.id.left_logo);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			// Rows are recycled, so visibility is reset on every bind.
			holder.left_logo.setVisibility(View.VISIBLE);
			holder.tv_game_desc.setVisibility(View.VISIBLE);
			final Game vItem = listGameCache.get(position);

			// vItem is captured per bind, so a click opens the game bound to the row at that
			// moment.
			holder.all_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {
					Intent intent = new Intent(NSerchGameActivity.this,com.renlania.weiuu.activity.GameInfoActivity.class);
					intent.putExtra("id",""+vItem.getId());
					intent.putExtra("name", vItem.getAppName());
					startActivity(intent);
				}
			});

			holder.tv_game_name.setText(vItem.getAppName());
			// packageSize is parsed as an int number of bytes, divided twice by 1024 and shown
			// with two decimals, so "5242880" gives "5.00M". A non-numeric value throws
			// NumberFormatException.
			holder.tv_game_type.setText(vItem.getGameCategory() + " | "
					+ vItem.getGameStatus() + " | "
					+  String.format("%.2f", Integer.parseInt(vItem.getPackageSize())/1024f/1024f) + "M");
			// Html.fromHtml renders the gift count in the FONT_COLOR_S colour, so a count of 3
			// shows 3 coloured inside the surrounding text.
			holder.tv_game_desc.setText(Html.fromHtml("共"+ FONT_COLOR_S +vItem.getGiftTypeNum()+ FONT_COLOR_E +"款礼包"));
														

			// bitmapUtils is set in onCreate. This only rebuilds it with the same defaults if it
			// is null.
			if (bitmapUtils == null) {
				bitmapUtils = new BitmapUtils(NSerchGameActivity.this);
				bitmapUtils
						.configDefaultLoadFailedImage(R.drawable.ic_default);
				bitmapUtils.configDefaultLoadingImage(R.drawable.ic_default);
				bitmapUtils
						.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			}
			bitmapUtils.display(
					holder.iv_game_icon,
					listGameCache.get(position).getLogo(),
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							// The callback sets the loaded bitmap on the icon view itself.
							ImageView imageView = ((ImageView) container);
							imageView.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(View container,
								String uri, Drawable drawable) {

						}
					});

			return convertView;
		}

		public final class ViewHolder {
			public View all_view;
			public RoundCornerImageView iv_game_icon;
			public TextView tv_game_type;
			public TextView tv_game_name;
			public TextView tv_game_desc;
			public ImageView left_logo;
		}

	}
	
	public class MyAdapter2 extends BaseAdapter {
		private Context context;

		public MyAdapter2(Context c) {
			context = c;
		}

		public int getCount() {
			// Returns 0 while recommentGameGifts is null, so the grid can be bound before initView
			// reads the cache.
			return recommentGameGifts==null?0:recommentGameGifts.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_serch_view, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.text_view);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			holder.tv.setText(recommentGameGifts.get(position).getAppName());

			return convertView;
		}

		public final class ViewHolder {
			public TextView tv;
		}

	}
	
	/**
	 * Opening and closing markup that MyAdapter1 wraps around the gift count.
	 */
	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";
	private final String FONT_COLOR_S1 = "<font color='#7d7d7d'>";
	private final String FONT_COLOR_E1 = "</font>";
	/**
	 * Assigned in initData before initView calls notifyDataSetChanged on it.
	 */
	MyAdapter2 myAdapter2;
	

}
