package com.renlania.weiuu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.GameStrategyTypeDomain;
import com.renlania.weiuu.bean.hr.GameStrategyTypePo;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class RaidersNextActivity extends BaseActivity implements OnItemClickListener,
		OnRefreshListener<GridView> {

	private int mPageCount;
	PullToRefreshGridView mGridView;
	List<GameStrategyTypePo> mList;
	MyAdapter myAdapter;
	int mCurrentPage = 1;
	String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_game_category);
		init();
	}

	private void init() {
		id = getIntent().getStringExtra("id");
		
		setActionBarTitle(getIntent().getStringExtra("title"));
		mGridView = (PullToRefreshGridView) findViewById(R.id.gv_game);
		mList = new ArrayList<GameStrategyTypePo>();
		myAdapter = new MyAdapter(context);
		mGridView.setMode(Mode.PULL_FROM_START);
		mGridView.setAdapter(myAdapter);
		mGridView.setOnRefreshListener(this);
		mGridView.setOnItemClickListener(this);
		getinfo();
	}

	public void getinfo() {
		showLoading();
		new Thread() {

			public void run() {
				try {
					WeiuuPageData<GameStrategyTypeDomain> vData = WeiUUControler
							.getInstance(application).getgongluenext(mCurrentPage,id);
					mPageCount = vData.getTotalCount();
					if (vData.getStatuscode() == 200) {
						if (mCurrentPage > 1) {
							Message vMessage = new Message();
							vMessage.what = 2;
							vMessage.obj = vData.getData()
									.getGameStrategyTypeList();
							mHandler.sendMessage(vMessage);
						} else {
							mHandler.obtainMessage(1, vData.getData()
									.getGameStrategyTypeList()).sendToTarget();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (mCurrentPage > 1) {
						mCurrentPage--;
					}
				}
				mHandler.sendEmptyMessage(0);

			}
		}.start();
	}

	public class MyAdapter extends BaseAdapter {
		private Context context;

		public MyAdapter(Context c) {
			context = c;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public final class ViewHolder {
			public TextView tv_name;
			public ImageView img;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_gonglue_grid, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GameStrategyTypePo vItem = mList.get(position);
			holder.tv_name.setText(vItem.getGamestrategyTitle());
			MyApplication.getBitmapBigUtils(context).display(holder.img,
					vItem.getImgUrl(), new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View arg0, String arg1,
								Bitmap arg2, BitmapDisplayConfig arg3,
								BitmapLoadFrom arg4) {
							RoundCornerImageView imageView = (RoundCornerImageView) arg0;
							imageView.setBackgroundColor(context
									.getResources().getColor(
											R.color.transparent));
							imageView.setImageBitmap(arg2);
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
			return mList.size();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GameStrategyTypePo vGameStrategyPo = mList.get(position);
		Intent i = new Intent(this,RaidersEndActivity.class);
		i.putExtra("id",""+vGameStrategyPo.getId());
		i.putExtra("title",vGameStrategyPo.getDescription());
		startActivity(i);

	}

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				removeloading();
				mGridView.onRefreshComplete();
				break;
			case 1:
				removeloading();
				mGridView.onRefreshComplete();
				if (mCurrentPage < mPageCount) {
					mGridView.setMode(Mode.BOTH);
				} else {
					mGridView.setMode(Mode.PULL_FROM_START);
				}
				mList = (List<GameStrategyTypePo>) msg.obj;
				myAdapter.notifyDataSetChanged();
				break;
			case 2:
				removeloading();
				mGridView.onRefreshComplete();
				if (mCurrentPage < mPageCount) {
					mGridView.setMode(Mode.BOTH);
				} else {
					mGridView.setMode(Mode.PULL_FROM_START);
				}
				if (msg.obj != null) {
					mList.addAll((ArrayList<GameStrategyTypePo>) msg.obj);
					myAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {

		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(context,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Do work to refresh the list here.
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
			mCurrentPage = 1;
			getinfo();
		} else {
			mCurrentPage++;
			getinfo();
		}
	}

}
