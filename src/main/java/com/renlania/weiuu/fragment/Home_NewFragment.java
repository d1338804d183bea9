/*
 * Builds a home screen inside a pull-to-refresh scroll view: a header with an auto-scrolling ad
 * banner and two grids of games with gift counts. Content is first drawn from cached home JSON,
 * then a worker thread fetches fresh data and posts to myHandler, which on success rebuilds the
 * grids and banner from that cache again. The two adapters read the recommentGameGifts and
 * hotGameGifts fields directly, so the screen shows new data by replacing those lists and calling
 * notifyDataSetChanged. Banner auto-scroll stops on pause and restarts on resume.
 */
package com.renlania.weiuu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.MyGameActivity;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.activity.SignActivity;
import com.renlania.weiuu.adapter.AdImagePagerAdapter;
import com.renlania.weiuu.bean.hr.AD;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.HomeDomain;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.home.HomeView;
import com.renlania.weiuu.utill.CacheDataUtils;
import com.renlania.weiuu.widget.AutoScrollViewPager;
import com.renlania.weiuu.widget.PageIndicatorView;
import com.renlania.weiuu.widget.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class Home_NewFragment extends BaseFragment implements HomeView, PullToRefreshBase.OnRefreshListener<ScrollView>,
		View.OnClickListener {
	PullToRefreshScrollView mScrollView;
	private View headView;
	MyAdapter1 myAdapter1;
	MyAdapter2 myAdapter2;
	List<Game> recommentGameGifts;
	List<Game> hotGameGifts;
	GridView mGridView1;
	GridView mGridView2;
	private BitmapUtils bitmapUtils;
	private BitmapUtils maxBitmapUtils;
	View btn_more1;
	View btn_more2;
	String appNames;
	private AutoScrollViewPager viewpager;
	private PageIndicatorView indicator;
	/**
	 * HTML wrappers that color the gift count in each grid cell; getView builds the full string
	 * around them.
	 */
	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";
	private final String FONT_COLOR_S1 = "<font color='#7d7d7d'>";
	private final String FONT_COLOR_E1 = "</font>";
	View tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_new, null);
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.lv_game);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mScrollView.setOnRefreshListener(this);
		// Pull gestures are disabled, yet setRefreshing(true) still shows the refresh indicator
		// until myHandler calls onRefreshComplete after the first load.
		mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		mScrollView.setRefreshing(true);
		// Two loaders with different placeholder images: bitmapUtils for grid logos and
		// maxBitmapUtils for banner images; RGB_565 uses 2 bytes per pixel instead of 4.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_default);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		maxBitmapUtils = new BitmapUtils(context);
		maxBitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_max_default);
		maxBitmapUtils.configDefaultLoadingImage(R.drawable.ic_max_default);
		maxBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_home_head_new, null);
		// The header becomes the scroll view's content, and every later view lookup in this class
		// searches headView rather than the fragment root.
		mScrollView.addView(headView);
		tv = headView.findViewById(R.id.tv);
		headView.findViewById(R.id.tv_qiandao_button).setOnClickListener(this);
		btn_more1 = headView.findViewById(R.id.btn_more1);
		btn_more2 = headView.findViewById(R.id.btn_more2);
		btn_more1.setOnClickListener(this);
		btn_more2.setOnClickListener(this);
		indicator = (PageIndicatorView) headView.findViewById(R.id.indicator);
		mGridView1 = (GridView) headView.findViewById(R.id.gridview1);
		mGridView2 = (GridView) headView.findViewById(R.id.gridview2);
		// A transparent selector removes the grids' press highlight.
		mGridView1.setSelector(new ColorDrawable(0));
		mGridView2.setSelector(new ColorDrawable(0));
		// Starting with empty lists lets both adapters report zero cells until initView finds
		// cached data.
		recommentGameGifts = new ArrayList<Game>();
		hotGameGifts = new ArrayList<Game>();

		myAdapter1 = new MyAdapter1(context);
		mGridView1.setAdapter(myAdapter1);
		myAdapter2 = new MyAdapter2(context);
		mGridView2.setAdapter(myAdapter2);
		// The adapters must exist before initView notifies them, and initAD needs indicator from
		// the header; getinfo then starts the network load.
		initView();
		initAD();
		getinfo();
		mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getActivity(), NGiftActivityNew.class);
				Game game = new Game();
				// Position arg2 indexes the same list MyAdapter1 draws from, so the clicked cell's
				// game is the one passed on with its id, logo, name and gift count.
				game = recommentGameGifts.get(arg2);
				intent.putExtra("gameid", game.getId());
				intent.putExtra("headUrl", game.getLogo());
				intent.putExtra("gamename", game.getAppName());
				intent.putExtra("count", game.getGiftTypeNum());
				startActivity(intent);
			}
		});

		mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getActivity(), NGiftActivityNew.class);
				Game game = new Game();
				// Same pattern for the hot grid, reading hotGameGifts as MyAdapter2 does.
				game = hotGameGifts.get(arg2);
				intent.putExtra("gameid", game.getId());
				intent.putExtra("headUrl", game.getLogo());
				intent.putExtra("gamename", game.getAppName());
				intent.putExtra("count", game.getGiftTypeNum());
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs the fetch off the main thread and reports through myHandler. On success it posts 1 and
	 * then 0; if getHomeData3 throws, only 0 is posted, which clears the loading state but keeps
	 * whatever was already shown.
	 */
	private void getinfo() {
		new Thread() {
			@Override
			public void run() {
				try {
					WeiUUControler.getInstance(application).getHomeData3();
					myHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				myHandler.sendEmptyMessage(0);
			}
		}.start();
	}

	@Override
	public void setCursorItems() {
	}

	@Override
	public void showMessage(String message) {

	}

	@Override
	public void onClickItem(int position) {

	}

	/**
	 * Parses the cached home JSON and swaps in each list only when it is non-null, so a response
	 * missing one list keeps that grid's previous contents. When the cache string is empty nothing
	 * changes and the adapters are not notified.
	 */
	private void initView() {
		String date = CacheDataUtils.getCacheInfo(context, "home_data", "home_info");
		if (!TextUtils.isEmpty(date)) {
			WeiuuData<HomeDomain> mHomeDate;
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			mHomeDate = gson.fromJson(date, new TypeToken<WeiuuData<HomeDomain>>() {
			}.getType());
			if (mHomeDate != null && mHomeDate.getData() != null) {
				// 设置后台获取的 推荐
				if (mHomeDate.getData().getRecommentGameGifts() != null) {
					recommentGameGifts = mHomeDate.getData().getRecommentGameGifts();
				}
				if (mHomeDate.getData().getHotGameGifts() != null) {
					hotGameGifts = mHomeDate.getData().getHotGameGifts();
				}

				if (mHomeDate.getData().getAppNames() != null) {
					appNames = mHomeDate.getData().getAppNames();
				}
				// 存储搜索游戏列表的数据
				if (appNames != null) {
					// appNames is a field, so a value from an earlier load is saved again under
					// "home_appname" even when this response has none.
					CacheDataUtils.saveCacheInfo(application, appNames, "home_data", "home_appname");
				}
			}
			myAdapter1.notifyDataSetChanged();
			myAdapter2.notifyDataSetChanged();
		}
	}

	/**
	 * Parses the same cache key again and copies its ad list into urlList; a null at any level (no
	 * parsed object, no data, no ad list) leaves the banner with an empty list. It runs again on
	 * every successful refresh, installing a new adapter and page listener each time.
	 */
	private void initAD() {
		WeiuuData<HomeDomain> mHomeDate;
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		mHomeDate = gson.fromJson(CacheDataUtils.getCacheInfo(context, "home_data", "home_info"),
				new TypeToken<WeiuuData<HomeDomain>>() {
				}.getType());
		List<AD> urlList = new ArrayList<AD>();
		if (mHomeDate != null) {
			if (mHomeDate.getData() != null) {
				if (mHomeDate.getData().getAdList() != null) {
					for (AD ad : mHomeDate.getData().getAdList()) {
						urlList.add(ad);
					}
				}
			}
		}

		viewpager = (AutoScrollViewPager) headView.findViewById(R.id.view_pager);
		viewpager.setAdapter(new AdImagePagerAdapter(context, urlList, maxBitmapUtils));
		// The banner advances every 3000 ms, that is every three seconds.
		viewpager.setInterval(3000);
		// One indicator page per ad: with 4 ads there are 4 pages, and page 0 is marked first.
		indicator.setTotalPage(urlList.size());
		indicator.setCurrentPage(0);
		indicator.settype(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the indicator in step whether the page changed by auto-scroll or by a
				// swipe.
				indicator.setCurrentPage(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		viewpager.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		// viewpager is assigned only in initAD, which runs in onActivityCreated before the first
		// onPause or onResume, so both calls find a pager.
		viewpager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		viewpager.startAutoScroll();
	}

	@Override
	public void showProgress() {

		// Both progress callbacks forward to fragmentToActivity from the base class.
		fragmentToActivity.showLoading();
	}

	@Override
	public void hideProgress() {
		fragmentToActivity.removeLoading();
	}

	@Override
	public void setHomeItems(WeiuuData<HomeDomain> homeDate) {

	}

	public static Fragment newInstance() {
		Home_NewFragment newFragment = new Home_NewFragment();
		return newFragment;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
	 * handleMessage updates views on that thread rather than on the worker thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// These steps run for every message code, so the refresh indicator and ProgressDialog
			// clear whether the load succeeded (1) or failed (0).
			tv.setFocusable(true);
			tv.setFocusableInTouchMode(true);
			tv.requestFocus();
			mScrollView.onRefreshComplete();
			ProgressDialog.cancel();
			switch (msg.what) {
			case 1:
				// The success path rebuilds the grids and banner from the cache, not from a value
				// returned by getHomeData3.
				initView();
				initAD();
				break;
			// Only notifies the adapters about the lists already held; getinfo posts just codes 1
			// and 0.
			case 2:
				myAdapter1.notifyDataSetChanged();
				myAdapter2.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each sign-related id opens SignActivity and rl_recommend opens MyGameActivity; ids with
		// no case, including btn_more1 and btn_more2, do nothing.
		switch (v.getId()) {
		case R.id.img_01:// 签到
		case R.id.tv_qiandao_button:// 签到
			Intent signIntent = new Intent(getActivity(), SignActivity.class);
			startActivity(signIntent);
			break;
		case R.id.img_03:
			intent = new Intent(getActivity(), SignActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_sign:// 签到
			intent = new Intent(getActivity(), SignActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_recommend:
			Intent myGameIntent = new Intent(getActivity(), MyGameActivity.class);
			startActivity(myGameIntent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Repeats the whole load path: the fetch thread, then the cache-driven rebuild in
		// myHandler.
		getinfo();
	}

	@Override
	public void refreshMyGame() {
	}

	/**
	 * Renders recommentGameGifts, reading the outer field on every call, so reassigning that list
	 * followed by notifyDataSetChanged is enough to show new items. getItem and getItemId both
	 * return the position, not a Game.
	 */
	public class MyAdapter1 extends BaseAdapter {
		private Context context;

		public MyAdapter1(Context c) {
			context = c;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View first, ViewGroup arg2) {
			ViewHolder holder;
			// Child views are looked up only when a cell is first inflated; a recycled view
			// carries its ViewHolder in its tag.
			if (first == null) {
				first = LayoutInflater.from(context).inflate(R.layout.item_home_gridview, null);
				holder = new ViewHolder();
				holder.img = (ImageView) first.findViewById(R.id.img);
				holder.tv = (TextView) first.findViewById(R.id.tv);
				holder.tv_num = (TextView) first.findViewById(R.id.tv_num);
				holder.install_icon = (ImageView) first.findViewById(R.id.install_icon);
				first.setTag(holder);
			} else {
				holder = (ViewHolder) first.getTag();
			}
			Game vItem = recommentGameGifts.get(arg0);

			// attentionStatus 2 shows the install badge; any other value hides it, which also
			// clears a badge left on a recycled view.
			if (vItem.getAttentionStatus() == 2) {
				holder.install_icon.setVisibility(View.VISIBLE);
			} else {
				holder.install_icon.setVisibility(View.GONE);
			}

			holder.tv.setText(vItem.getAppName());
			// Example: a giftTypeNum of 5 renders 共, then an orange 5, then 款礼包.
			holder.tv_num
					.setText(Html.fromHtml("共" + FONT_COLOR_S + vItem.getGiftTypeNum() + FONT_COLOR_E + "款礼包"));

			// Recreates the grid loader with the same placeholder settings if the field is null
			// when a cell is drawn.
			if (bitmapUtils == null) {
				bitmapUtils = new BitmapUtils(context);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_default);
				bitmapUtils.configDefaultLoadingImage(R.drawable.ic_default);
				bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			}
			// The callback only sets the decoded bitmap on the view; its failure handler does
			// nothing.
			bitmapUtils.display(holder.img, vItem.getLogo(), new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					((ImageView) view).setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(View view, String uri, Drawable drawable) {

				}
			});
			return first;
		}

		@Override
		public int getCount() {
			// A null list counts as zero cells, so the grid shows nothing instead of failing.
			return recommentGameGifts == null ? 0 : recommentGameGifts.size();
		}

		public final class ViewHolder {
			public ImageView img;
			public TextView tv;
			public TextView tv_num;
			public ImageView install_icon;
		}
	}

	/**
	 * Renders hotGameGifts the same way MyAdapter1 renders its list, but with item_home_gridview1,
	 * whose holder has no install badge, so attentionStatus is never checked.
	 */
	public class MyAdapter2 extends BaseAdapter {
		private Context context;

		public MyAdapter2(Context c) {
			context = c;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View first, ViewGroup arg2) {
			ViewHolder holder;
			if (first == null) {
				first = LayoutInflater.from(context).inflate(R.layout.item_home_gridview1, null);
				holder = new ViewHolder();
				holder.img = (ImageView) first.findViewById(R.id.img);
				holder.tv = (TextView) first.findViewById(R.id.tv);
				holder.tv_num = (TextView) first.findViewById(R.id.tv_num);
				first.setTag(holder);
			} else {
				holder = (ViewHolder) first.getTag();
			}
			Game vItem = hotGameGifts.get(arg0);
			holder.tv.setText(vItem.getAppName());
			holder.tv_num
					.setText(Html.fromHtml("共" + FONT_COLOR_S + vItem.getGiftTypeNum() + FONT_COLOR_E + "款礼包"));
			if (bitmapUtils == null) {
				bitmapUtils = new BitmapUtils(context);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_default);
				bitmapUtils.configDefaultLoadingImage(R.drawable.ic_default);
				bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			}
			bitmapUtils.display(holder.img, vItem.getLogo(), new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					((ImageView) view).setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(View view, String uri, Drawable drawable) {

				}
			});
			return first;
		}

		@Override
		public int getCount() {
			return hotGameGifts == null ? 0 : hotGameGifts.size();
		}

		public final class ViewHolder {
			public ImageView img;
			public TextView tv;
			public TextView tv_num;
		}
	}
}
