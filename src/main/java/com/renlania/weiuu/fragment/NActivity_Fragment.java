/*
 * Shows a list of activity ads, each with a name, a count of days left and an image. getinfo
 * fetches the entries on a background thread and posts them to myHandler. The handler stores them
 * in adList and rebinds MyAdapter1 on the UI thread. Clicking a row opens a game gift page, a gift
 * detail page or a web page, depending on the entry's redirect type.
 */
package com.renlania.weiuu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.GiftDetailFramentActivity;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.activity.WebActivity;
import com.renlania.weiuu.bean.hr.AD;
import com.renlania.weiuu.bean.hr.ActivityDomain;
import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.game.gift.GiftView;

import java.util.List;

//活动
public class NActivity_Fragment extends BaseFragment implements GiftView,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView listView;
	private BitmapUtils maxBitmapUtils;
	/**
	 * Opening and closing HTML font tags that color the day count orange in each row.
	 */
	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";
	private WeiuuData<ActivityDomain> vDomain;
	private List<AD> adList;
	private MyAdapter1 myAdapter1;
	/**
	 * Factory that takes no arguments; it just returns a new fragment.
	 */
	public static NActivity_Fragment newInstance() {
		NActivity_Fragment newFragment = new NActivity_Fragment();
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nactivity_activity_view, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		maxBitmapUtils = new BitmapUtils(context);
		maxBitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_max_default);
		maxBitmapUtils.configDefaultLoadingImage(R.drawable.ic_max_default);
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory
		// for the row images.
		maxBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		// Pulling is disabled, so the empty onPullDownToRefresh and onPullUpToRefresh callbacks
		// are never reached.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		View mEmptyView = LayoutInflater.from(context).inflate(
				R.layout.no_data_view, null);

		listView.getRefreshableView().setSelector(R.color.transparent);
		listView.setEmptyView(mEmptyView);
		myAdapter1 = new MyAdapter1(context);
		listView.setAdapter(myAdapter1);
		getinfo();
	}

	private void getinfo() {
		new Thread() {
			public void run() {
				try {
					// adList stays null until the handler receives this result. getCount reports 0
					// until then, and the empty view is shown.
					List result = (List) WeiUUControler.getInstance(application).getActivies().getData();
					myHandler.sendMessage(myHandler.obtainMessage(1, result));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after the fetch whether it succeeded or threw, so the handler still calls
				// hideProgress when no data message arrived.
				myHandler.sendEmptyMessage(0);

			}
		}.start();
	}

	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Every message, data (1) or completion (0), hides the loading indicator, so on
			// success it is called twice.
			hideProgress();
			switch (msg.what) {
			case 1: // 数据回调
				// The list is replaced and the adapter is set again so getCount and getView read
				// the new entries.
				adList = (List<AD>) msg.obj;
				myAdapter1.notifyDataSetChanged();
				listView.setAdapter(myAdapter1);
				break;

			default:
				break;
			}

		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The click position is one ahead of the adList index, so a click at position 1 reads
		// adList.get(0); type 1 opens the game's gift list with the redirect id as "gameid".
		if (adList.get(position - 1).getRedirectType() == 1) {
			Intent intent = new Intent(getActivity(), NGiftActivityNew.class);
			intent.putExtra("gameid", adList.get(position - 1).getRedirectId());
			getActivity().startActivity(intent);
		} else if (adList.get(position - 1).getRedirectType() == 2) {
			Intent i = new Intent(getActivity(), GiftDetailFramentActivity.class);
			i.putExtra("giftid", adList.get(position - 1).getRedirectId());
			getActivity().startActivity(i);
		} else if (adList.get(position - 1).getRedirectType() == 3) {
			// nothing is opened for this type
		} else if (adList.get(position - 1).getRedirectType() == 4) {
			if (TextUtils.isEmpty(adList.get(position - 1).getUrl())) {
				return;
			}
			Intent i = new Intent(getActivity(), WebActivity.class);
			i.putExtra("url", adList.get(position - 1).getUrl());
			i.putExtra("name", adList.get(position - 1).getName());
			getActivity().startActivity(i);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void showProgress() {
		// Both progress methods delegate to the hosting activity through fragmentToActivity.
		fragmentToActivity.showLoading();
	}

	@Override
	public void hideProgress() {
		fragmentToActivity.removeLoading();
	}

	@Override
	public void showMessage(String message) {

	}

	@Override
	public void setGiftItems(WeiuuPageData<GiftDomain> weiuuPageData) {

	}

	@Override
	public void onClickItem(int position) {

	}

	/**
	 * Adapter that reads rows straight from the fragment's adList field, not from its own copy.
	 */
	public class MyAdapter1 extends BaseAdapter {
		
		private Context context;

		public MyAdapter1(Context c) {
			context = c;
		};

		@Override
		public Object getItem(int position) {
			// Returns the row index itself rather than the AD entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// A new row view is inflated only when none is recycled; its child views are cached in
			// a ViewHolder tag so reused rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.nactivity_item_view, null);
				holder = new ViewHolder();
				holder.imageview = (ImageView) convertView
						.findViewById(R.id.imageview);
				holder.title_text = (TextView) convertView
						.findViewById(R.id.title_text);
				holder.text_day = (TextView) convertView
						.findViewById(R.id.text_day);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title_text.setText(adList.get(position).getName());
			// The description is parsed as a number of days and truncated to int, so "3.7" is
			// shown as 3, colored by the font tags, after the fixed prefix.
			holder.text_day.setText(Html.fromHtml("距离结束仅剩"
					+ FONT_COLOR_S
					+ (int) Double.parseDouble(adList.get(position)
							.getDescription()) + "天" + FONT_COLOR_E));
			// Recreates the image loader with the same settings as onActivityCreated if it is
			// still null when a row is drawn.
			if (maxBitmapUtils == null) {
				maxBitmapUtils = new BitmapUtils(context);
				maxBitmapUtils
						.configDefaultLoadFailedImage(R.drawable.ic_max_default);
				maxBitmapUtils
						.configDefaultLoadingImage(R.drawable.ic_max_default);
				maxBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			}
			maxBitmapUtils.display(holder.imageview, adList.get(position)
					.getImg(), new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View arg0, final String arg1,
						final Bitmap arg2, BitmapDisplayConfig arg3,
						BitmapLoadFrom arg4) {

					((ImageView) arg0).setImageBitmap(arg2);

				}

				@Override
				public void onLoadFailed(View arg0, String arg1,
						Drawable arg2) {
				}

			});
			return convertView;
		}

		@Override
		public int getCount() {
			if (adList == null) {
				return 0;
			}
			return adList.size();
		}

		public final class ViewHolder {
			public ImageView imageview;
			public TextView title_text;
			public TextView text_day;
		}

	}
}
