/*
 * Builds the home screen: an auto-scrolling ad banner, a horizontal grid of recommended games with
 * gift counts, and one lower section. The lower section is a ranking tab pager, a gift pager or an
 * information pager, chosen from counts stored in UserInfo. Cached home JSON fills the banner and
 * grid at once. A background thread then calls getHomeDataNew and posts to myHandler, whose
 * message 1 re-reads the cache, rebuilds both and sizes the grid. curre_view records the chosen
 * section, and the search button uses it to pick which search screen to open.
 */
package com.renlania.weiuu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.MyGameActivity;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.NSerchActivity;
import com.renlania.weiuu.activity.NSerchGameActivity;
import com.renlania.weiuu.activity.NSerchInfomationActivity;
import com.renlania.weiuu.activity.NTaskActivity;
import com.renlania.weiuu.activity.SignActivity;
import com.renlania.weiuu.adapter.AdImagePagerAdapter;
import com.renlania.weiuu.adapter.GameTopPagerAdapter;
import com.renlania.weiuu.adapter.MoreGamePagerAdapter;
import com.renlania.weiuu.adapter.MoreInfomationPagerAdapter;
import com.renlania.weiuu.bean.hr.AD;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.HomeDataNew;
import com.renlania.weiuu.bean.hr.HomeDomain;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.home.HomeView;
import com.renlania.weiuu.utill.CacheDataUtils;
import com.renlania.weiuu.widget.AutoScrollViewPager;
import com.renlania.weiuu.widget.PageIndicatorView;
import com.renlania.weiuu.widget.PagerSlidingTabStrip;
import com.renlania.weiuu.widget.ProgressDialog;
import com.renlania.weiuu.widget.RoundCornerImageView;
import com.renlania.weiuu.widget.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

public class NHome_NewFragment extends BaseFragment implements HomeView,
		View.OnClickListener {
	private AutoScrollViewPager viewpager;
	private PageIndicatorView indicator;
	GridView mGridView1;
	MyAdapter1 myAdapter1;
	List<Game> recommentGameGifts;
	View view;
	View btn_more1;// 热门游戏
	View bottom_infomationView;// 热门咨询
	View bottom_giftView;// 热门礼包
	/**
	 * Orange markup that wraps the gift count in each grid cell's Html text.
	 */
	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";
	private final String FONT_COLOR_S1 = "<font color='#7d7d7d'>";
	private final String FONT_COLOR_E1 = "</font>";
	PagerSlidingTabStrip mTabStrip;
	/**
	 * Section shown in the lower pager: 0 gifts, 1 game rankings, 2 information. It decides which
	 * search activity the search button opens.
	 */
	int curre_view = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.nfragment_home_new, null);

		return view;
	}

	/**
	 * Receives focus on every handler message, which moves focus away from other views once
	 * loading finishes.
	 */
	View tv;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		tv = view.findViewById(R.id.tv);
		view.findViewById(R.id.tv_qiandao_button).setOnClickListener(this);
		view.findViewById(R.id.tv_task_button).setOnClickListener(this);
		view.findViewById(R.id.tv_search_button).setOnClickListener(this);

		btn_more1 = view.findViewById(R.id.btn_more1);
		indicator = (PageIndicatorView) view.findViewById(R.id.indicator);
		mGridView1 = (GridView) view.findViewById(R.id.gridview1);
		mGridView1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		recommentGameGifts = new ArrayList<Game>();
		hotGameGifts = new ArrayList<Game>();
		myAdapter1 = new MyAdapter1(context);
		mGridView1.setAdapter(myAdapter1);
		// The cached data goes in first so the grid and banner have content before getinfoNew's
		// thread reports back.
		initView();
		initAD();
		getinfoNew();
		mGridView1.setVerticalScrollBarEnabled(true);
		mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),
						NGiftActivityNew.class);
				Game vItem = new Game();
				// Uses the grid position directly as an index into recommentGameGifts, the list
				// the adapter draws from.
				vItem = recommentGameGifts.get(arg2);
				intent.putExtra("gameid", vItem.getId());
				intent.putExtra("headUrl", vItem.getLogo());
				intent.putExtra("gamename", vItem.getAppName());
				intent.putExtra("count", vItem.getGiftTypeNum());

				startActivity(intent);
			}
		});
		/**
		 * 设置底部视图
		 */
		bottom_giftView = view.findViewById(R.id.btn_more2);
		bottom_infomationView = view.findViewById(R.id.btn_more3);

		mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		// 设置展开的选项
		UserInfo userinfo = new UserInfo(getActivity());
		String topNum = userinfo.getTopNum();
		String giftNum = userinfo.getGiftNum();
		String ziXNum = userinfo.getZiXNum();
		// Each count defaults to 1 when its stored string is empty, so with no stored values all
		// three tie.
		int topNUmi = 1;
		int giftNumi = 1;
		int ziXNumi = 1;
		if (!TextUtils.isEmpty(topNum)) {
			topNUmi = Integer.parseInt(topNum);
		}
		if (!TextUtils.isEmpty(giftNum)) {
			giftNumi = Integer.parseInt(giftNum);
		}
		if (!TextUtils.isEmpty(ziXNum)) {
			ziXNumi = Integer.parseInt(ziXNum);
		}
		// Picks the largest count. Ties go to the ranking list first, then gifts. For example, top
		// "2", gift "5" and information empty give 2, 5 and 1, so the max is 5 and showGiftView
		// runs. All empty gives 1, 1 and 1, so showListGameView runs.
		int max = topNUmi;
		if (giftNumi > max) {
			max = giftNumi;
		}
		if (ziXNumi > max) {
			max = ziXNumi;
		}
		if (max == topNUmi) {
			showListGameView();
		} else if (max == giftNumi) {
			showGiftView();
		} else {
			showInfomationView();
		}
	}

	/**
	 * 设置GRIDVIEW宽度
	 * 
	 * @param sizes
	 *            gridview的列数
	 */
	@SuppressLint("NewApi")
	private void setGridview(int sizes) {
		int size = sizes;
		// Cell width in dp. It is scaled by screen density to pixels, and the grid is made exactly
		// columns × cell wide so it lays out in one horizontal row. For example, 4 games at
		// density 2.0 give a 720 px grid with 180 px columns.
		int length = 90;

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length) * density);
		int itemWidth = (int) (length * density);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
		mGridView1.setLayoutParams(params); // 设置GridView布局参数,横向布局的关键
		mGridView1.setColumnWidth(itemWidth); // 设置列表项宽
		mGridView1.setHorizontalSpacing(0); // 设置列表项水平间距
		mGridView1.setStretchMode(GridView.NO_STRETCH);
		mGridView1.setVerticalScrollBarEnabled(true);
		mGridView1.setNumColumns(size); // 设置列数量=列表集合数

	}

	/**
	 * 显示列表View
	 */
	private void showListGameView() {
		curre_view = 1;
		// Three ranking tabs; GameTopPagerAdapter gets their titles.
		String[] mTitles = { "热门榜", "下载榜", "期待榜" };
		ViewPagerEx list_pager = (ViewPagerEx) view.findViewById(R.id.pager);
		// This local strip is the same view as the mTabStrip field, found by the same id.
		PagerSlidingTabStrip mTabStrip = (PagerSlidingTabStrip) view
				.findViewById(R.id.tabs);
		mTabStrip.setSelectTextColor(getResources().getColor(R.color.black));
		mTabStrip.setTextColor(getResources().getColor(R.color.black));
		mTabStrip.setIndicatorColor(getResources().getColor(R.color.red));
		GameTopPagerAdapter mPagerAdapter = new GameTopPagerAdapter(
				getChildFragmentManager(), mTitles);

		// A limit of 5 exceeds the three tabs, so every ranking page stays loaded while switching.
		list_pager.setOffscreenPageLimit(5);

		list_pager.setAdapter(mPagerAdapter);
		mTabStrip.setViewPager(list_pager);
		mTabStrip.setBackgroundColor(getResources().getColor(
				R.color.main_tab_bottom));
		mTabStrip.setSelectTextColor(getResources().getColor(
				R.color.tab_indicator_color));
		mTabStrip.setVisibility(View.VISIBLE);
		bottom_giftView.setVisibility(View.GONE);
		bottom_infomationView.setVisibility(View.GONE);
	}

	/**
	 * 显示礼包View
	 */
	private void showGiftView() {
		curre_view = 0;
		ViewPagerEx gift_pager = (ViewPagerEx) view.findViewById(R.id.pager);

		FragmentPagerAdapter adapter = new MoreGamePagerAdapter(
				getChildFragmentManager());
		gift_pager.setAdapter(adapter);
		// Opens on the second page of the gift pager.
		gift_pager.setCurrentItem(1);

		// The tab strip is hidden because only the ranking view uses tabs; the matching bottom
		// "more" view is shown instead.
		mTabStrip.setVisibility(View.GONE);
		bottom_giftView.setVisibility(View.VISIBLE);
		bottom_infomationView.setVisibility(View.GONE);
	}

	/**
	 * 显示资讯View
	 */
	private void showInfomationView() {
		curre_view = 2;
		ViewPagerEx gift_pager = (ViewPagerEx) view.findViewById(R.id.pager);
		FragmentPagerAdapter adapter = new MoreInfomationPagerAdapter(
				getChildFragmentManager());
		gift_pager.setAdapter(adapter);
		// Same layout as the gift view: opens on page 1, hides the tabs and shows only the
		// information "more" view.
		gift_pager.setCurrentItem(1);

		mTabStrip.setVisibility(View.GONE);
		bottom_giftView.setVisibility(View.GONE);
		bottom_infomationView.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取最新接口
	 */
	private void getinfoNew() {
		new Thread() {
			@Override
			public void run() {
				try {
					WeiUUControler.getInstance(application).getHomeDataNew();
					// Message 1 is sent only when the fetch returns without throwing. Message 0
					// follows in every case, so the handler's focus reset and dialog cancel always
					// run.
					myHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				myHandler.sendEmptyMessage(0);
			}

		}.start();
	}

	/**
	 * 初始化礼包
	 */
	private void initView() {
		// Reads the cached home JSON. The recommended list is replaced only when the parsed data
		// has a game list; otherwise the previous list stays, and the adapter is still notified.
		String date = CacheDataUtils.getCacheInfo(context, "home_data",
				"home_data_new");
		if (!TextUtils.isEmpty(date)) {
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			WeiuuData<HomeDataNew> mHomeDate = gson.fromJson(date,
					new TypeToken<WeiuuData<HomeDataNew>>() {
					}.getType());
			if ((mHomeDate != null) && (mHomeDate.getData() != null)
					&& (mHomeDate.getData().getGameList() != null)) {
				recommentGameGifts=mHomeDate.getData().getGameList();
			}
			myAdapter1.notifyDataSetChanged();
		}

	}

	/**
	 * 初始化AD
	 */
	private void initAD() {
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		// Parses the same cache entry as initView. The null checks leave an empty ad list when the
		// cache yields no data or no ads.
		WeiuuData<HomeDataNew> mHomeDate = gson.fromJson(CacheDataUtils.getCacheInfo(context, "home_data", "home_data_new"),
				new TypeToken<WeiuuData<HomeDataNew>>() {
				}.getType());
		List<AD> urlList = new ArrayList<AD>();
		if ((mHomeDate != null) && (mHomeDate.getData() != null)
				&& (mHomeDate.getData().getAdList() != null)) {
			for (AD ad : mHomeDate.getData().getAdList()) {
				urlList.add(ad);
			}
		}
		// A new adapter is set on every call, so a handler refresh replaces the banner contents
		// and resets the indicator to the first page.
		viewpager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
		viewpager.setAdapter(new AdImagePagerAdapter(context, urlList,maxBitmapUtils));
		// Advances the banner every 3000 ms.
		viewpager.setInterval(3000);
		// The indicator shows one dot per ad and follows the banner through onPageSelected.
		indicator.setTotalPage(urlList.size());
		indicator.setCurrentPage(0);
		indicator.settype(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				indicator.setCurrentPage(arg0);

			}
		});
		viewpager.startAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Auto-scroll runs only while the fragment is resumed; onResume restarts it.
		viewpager.stopAutoScroll();
	}

	@Override
	public void onResume() {
		super.onResume();
		viewpager.startAutoScroll();
	}

	@Override
	public void setHomeItems(WeiuuData<HomeDomain> homeDate) {

	}

	@Override
	public void setCursorItems() {

	}

	@Override
	public void onClickItem(int position) {

	}

	@Override
	public void showProgress() {
		fragmentToActivity.showLoading();
	}

	@Override
	public void hideProgress() {
		fragmentToActivity.removeLoading();
	}

	@Override
	public void showMessage(String message) {

	}

	public static Fragment newInstance() {
		NHome_NewFragment newFragment = new NHome_NewFragment();
		return newFragment;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		// This case has no statements, so an img_01 click runs the sign-in branch below and opens
		// SignActivity without a login check.
		case R.id.img_01:

		case R.id.tv_qiandao_button:
			Intent intent12 = new Intent(getActivity(), SignActivity.class);
			startActivity(intent12);
			break;
		case R.id.img_03:
			// This branch checks for a null id only, while the task and rl_sign branches also
			// treat an empty id as logged out.
			if (new UserInfo(getActivity()).getId() == null) {
				getActivity().startActivity(
						new Intent(context, NLoginActivity.class));
				break;

			} else {
				Intent intent = new Intent(getActivity(), SignActivity.class);
				startActivity(intent);

				break;
			}
		case R.id.tv_task_button:
			// 判断是否登录
			if (TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {
				Toast.makeText(context, "请先登录后方可开始做任务",
						Toast.LENGTH_LONG).show();
				break;
			}
			Intent intentt= new Intent(getActivity(), NTaskActivity.class);
			startActivity(intentt);
			break;

		case R.id.tv_search_button:
			// Opens the search screen that matches curre_view, as set by the show*View methods.
			if (curre_view == 0) {
				getActivity().startActivity(
						new Intent(context, NSerchActivity.class));

			} else if (curre_view == 1) {
				getActivity().startActivity(
						new Intent(context, NSerchGameActivity.class));

			} else {
				getActivity().startActivity(
						new Intent(context, NSerchInfomationActivity.class));

			}
			break;

		case R.id.rl_sign:
			if (TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {
				Toast.makeText(context, "请先登录后方可开始签到",
						Toast.LENGTH_LONG).show();
				break;
			}
			Intent intent = new Intent(getActivity(), SignActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_recommend:
			Intent intent32 = new Intent(getActivity(), MyGameActivity.class);
			startActivity(intent32);
			break;
		default:
			break;
		}

	}

	public class MyAdapter1 extends BaseAdapter {
		private Context context;

		public MyAdapter1(Context c) {
			context = c;
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position rather than the Game; the click listener reads
			// recommentGameGifts itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;
			// A new row is inflated only when none is recycled. Recycled rows reuse the ViewHolder
			// stored in the tag, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_home_gridview, null);
				holder = new ViewHolder();
				holder.img = (RoundCornerImageView) convertView
						.findViewById(R.id.img);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.install_icon = (ImageView) convertView
						.findViewById(R.id.install_icon);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Game vItem = recommentGameGifts.get(arg0);
			// The install badge is shown only when attentionStatus is exactly 2; every other value
			// hides it.
			if (vItem.getAttentionStatus() == 2) {
				holder.install_icon.setVisibility(View.VISIBLE);
			} else {
				holder.install_icon.setVisibility(View.GONE);
			}
			holder.tv.setText(vItem.getAppName());
			// Renders as "共N款礼包", with the count N coloured orange by the font markup.
			holder.tv_num
					.setText(Html.fromHtml("共" + FONT_COLOR_S
							+ vItem.getGiftTypeNum() + FONT_COLOR_E + "款礼包"));
			
			// Gets a fresh small-image loader when the shared one is missing or was cancelled, so
			// display calls keep working.
			if (bitmapUtils == null || bitmapUtils.isCancelled()) {
				bitmapUtils = MyApplication.getBitmapSmallUtils(context);
			}
			bitmapUtils.display(holder.img, vItem.getLogo());
			return convertView;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid draws no cells.
			return recommentGameGifts == null ? 0 : recommentGameGifts.size();
		}

		public final class ViewHolder {
			public RoundCornerImageView img;
			public ImageView install_icon;
			public TextView tv;
			public TextView tv_num;
		}
	}

	@Override
	public void refreshMyGame() {

	}

	// 1: 数据加载成功后刷新界面；2: 刷新礼包列表
	Handler myHandler = new Handler() {
		// Every message first moves focus to tv and cancels the progress dialog. Only message 1
		// reloads data, and only while the fragment is still attached to an activity.
		public void handleMessage(android.os.Message msg) {
			tv.setFocusable(true);
			tv.setFocusableInTouchMode(true);
			tv.requestFocus();
			ProgressDialog.cancel();
			switch (msg.what) {
			case 0:
				break;
			case 1:
				if (getActivity() == null) {
					break;
				}
				initView();
				initAD();
				// Sizes the grid after initView has refreshed recommentGameGifts, so the column
				// count matches the new list.
				setGridview(recommentGameGifts.size()); // 初始化GridView
				break;
			case 2:
				// Case 2 only redraws the grid with the current list; it runs on into default,
				// which does nothing.
				myAdapter1.notifyDataSetChanged();
			default:
				break;
			}

		};
	};
	List<Game> hotGameGifts;
	String appNames;
}
