/*
 * Shows a pull-to-refresh list of information items for one category, chosen by index. Each row
 * has an image, title, source, time and reading count. onActivityCreated wires the list and loads
 * page 1. Pull-down resets currpage to 1 and pull-up raises it, and both call getinfo, which
 * fetches on a worker thread and hands the result to myHandler. myHandler is the only code that
 * changes infoList, and MyAdapter1 reads infoList to draw rows.
 */
package com.renlania.weiuu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.WebTokenActivity;
import com.renlania.weiuu.bean.hr.ActivityDomain;
import com.renlania.weiuu.bean.hr.GameInformation;
import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.game.gift.GiftView;
import com.renlania.weiuu.utill.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The page index is passed through the constructor, which also keeps it in the arguments bundle
 * for the no-argument constructor that the system recreates the fragment with.
 */
@SuppressLint("ValidFragment")
public class NInformation_Video_Fragment2 extends BaseFragment implements GiftView ,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	/**
	 * The page the next fetch asks for: it starts at 1, pull-down resets it to 1, pull-up raises
	 * it, and a failed load lowers it again.
	 */
	private int currpage=1;
	private WeiuuData<ActivityDomain> vDomain;
	/**
	 * Rows shown by MyAdapter1. They are written only in myHandler, on the main thread, where the
	 * adapter also reads them.
	 */
	private List<GameInformation> infoList=new ArrayList<GameInformation>();
	private PullToRefreshListView listView;
	private MyAdapter1 myAdapter1;
	/**
	 * Category sent to getZiXunData as a string.
	 */
	private int index;

	public NInformation_Video_Fragment2() {
	}

	private NInformation_Video_Fragment2(int page) {
		super();
		index = page;
		Bundle args = new Bundle();
		args.putInt("index", page);
		setArguments(args);
	}

	public static NInformation_Video_Fragment2 newInstance(int page) {
		NInformation_Video_Fragment2 newFragment = new NInformation_Video_Fragment2(
				page);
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
		// Reads the index back from the arguments that newInstance set. This needs arguments to
		// exist, since getArguments() returns null when none were set.
		index = getArguments().getInt("index");
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(this);
		View mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
		listView.getRefreshableView().setSelector(R.color.transparent);
		// Shown while the adapter reports zero rows, as before the first page arrives.
		listView.setEmptyView(mEmptyView);
		myAdapter1 = new MyAdapter1(context);
		listView.setAdapter(myAdapter1);
		listView.setOnRefreshListener(this);
		// First load. currpage is still 1 here, so the reply replaces infoList.
		getinfo();
	}
	
	/**
	 * Fetches page currpage on a background thread; myHandler merges it into infoList on the main
	 * thread and updates the UI.
	 */
	private void getinfo() {
		// The requested page is copied before the thread starts, so the reply carries it in arg1.
		// myHandler decides between replace and append from this copy, not from currpage, which a
		// later pull may already have changed.
		final int page = currpage;
		new Thread() {
			@Override
			public void run() {
				try {
					List<GameInformation> date = WeiUUControler
							.getInstance(application).getZiXunData(getActivity(), page,
									3, String.valueOf(index)).getData()
							.getInformationList();
					// Sent even when nothing new arrived, so the refresh indicator still finishes.
					// An exception sends 2 instead. The page is merged on the main thread.
					myHandler.obtainMessage(1, page, 0, date).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(2);
				}
				// Message 0 only reaches hideProgress in myHandler and then the default branch.
				myHandler.sendEmptyMessage(0);
			}

		}.start();
	}

	public class MyAdapter1 extends BaseAdapter {
		private Context context;

		public MyAdapter1(Context ctx) {
			context = ctx;
		}

		@Override
		public int getCount() {
			return infoList == null ? 0 : infoList.size();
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
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHolder0 holder0;
			// Gets a loader again when there is none or the held one was cancelled.
			if (maxBitmapUtils == null || maxBitmapUtils.isCancelled()) {
				maxBitmapUtils = MyApplication.getBitmapBigUtils(getActivity());
			}
			// Row views are inflated once and then reused. The holder in the row's tag keeps their
			// child views, so each bind skips the lookups.
			if (convertView == null) {
				holder0 = new ViewHolder0();
				convertView = LayoutInflater.from(context).inflate(R.layout.frame_infomation_video_item, null);
				holder0.watch_time = ((TextView) convertView.findViewById(R.id.watch_time));
				holder0.text = ((TextView) convertView.findViewById(R.id.text));
				holder0.where = ((TextView) convertView.findViewById(R.id.where));
				holder0.time = ((TextView) convertView.findViewById(R.id.time));
				holder0.image = ((ImageView) convertView.findViewById(R.id.image));
				convertView.setTag(holder0);
			} else {
				holder0 = (ViewHolder0) convertView.getTag();
			}
			// The item's content string is used as the image address. On a failed load the
			// ImageView is left as it is.
			maxBitmapUtils.display(holder0.image, infoList.get(position).getContent(), new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					((ImageView) container).setImageBitmap(bitmap);
				}
				@Override
				public void onLoadFailed(View container, String uri,
						Drawable drawable) {
				}
			});

			holder0.text.setText(infoList.get(position).getTitle());
			holder0.where.setText(infoList.get(position).getSource());
			holder0.time.setText(DateUtil.getMDHTime(infoList.get(position)
					.getUpdateTime()));
			holder0.watch_time.setText(infoList.get(position)
					.getReadingCount() + "");
			return convertView;
		}

		public final class ViewHolder0 {
			public TextView watch_time, text, where, time;
			public ImageView image;
		}
	}

	/**
	 * Message 1 refreshes the rows and message 2 (a failed load) steps the page back; both end
	 * pull-to-refresh. Every message hides the loading indicator.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			switch (msg.what) {
			case 1:
				List<GameInformation> date = (List<GameInformation>) msg.obj;
				// A null or empty page leaves infoList unchanged. Page 1 replaces the whole
				// list, as after a pull-down. Any later page is appended.
				if (date != null && date.size() > 0) {
					if (msg.arg1 == 1) {
						infoList.clear();
						infoList.addAll(date);
					} else {
						infoList.addAll(date);
					}
				}
				myAdapter1.notifyDataSetChanged();
				listView.onRefreshComplete();
				break;
			case 2:
				// Undoes the raise from a pull-up so the same page is asked for again. For
				// example, a failure at currpage 3 sets it to 2, and the next pull-up requests 3
				// again. currpage never goes below 1.
				if (currpage > 1) {
					currpage--;
				}
				listView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is one ahead of the infoList index here: a tap that arrives as position 1 reads
		// infoList.get(0). Rows with empty content do nothing.
		if(!TextUtils.isEmpty(infoList.get(position-1).getContent())) {
			Intent intent = new Intent(getActivity(),WebTokenActivity.class);
			// The page address is WeiUUConfig.CONSULTATION followed by the item id.
			intent.putExtra("url", WeiUUConfig.CONSULTATION+infoList.get(position-1).getId());
			intent.putExtra("title", infoList.get(position-1).getTitle());
			intent.putExtra("name","视频");
			getActivity().startActivity(intent);
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset to 1 so that the reply replaces the list rather than appending to it.
		currpage=1;
		getinfo();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for the next page, whose rows are appended to the list.
		currpage += 1;
		getinfo();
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

	@Override
	public void setGiftItems(WeiuuPageData<GiftDomain> weiuuPageData) {

	}

	@Override
	public void onClickItem(int position) {

	}

}
