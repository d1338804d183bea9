package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.SocreRecordPo;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务记录: the user's U-coin record (user/getUserScoreLog.json), page by page. Pulling down
 * reloads page 1; pulling up loads the next page while there is one.
 */
public class PointlistActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView listview;
	private MyAdapter myAdapter;
	private List<SocreRecordPo> mList = new ArrayList<SocreRecordPo>();
	private int page = 1;
	private int pageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pointlist);
		setActionBarTitle("任务记录");
		listview = (PullToRefreshListView) findViewById(R.id.lv_pointlist);
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.setOnRefreshListener(this);
		myAdapter = new MyAdapter();
		listview.setAdapter(myAdapter);
		// Message 1 carries a loaded page in obj; 0 means the load failed.
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (page == 1) {
						mList.clear();
					}
					if (msg.obj != null) {
						mList.addAll((List<SocreRecordPo>) msg.obj);
					}
					myAdapter.notifyDataSetChanged();
					if (page < pageCount) {
						listview.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					break;
				default:
					// A failed next page is asked for again on the next pull up.
					if (page > 1) {
						page--;
					}
					break;
				}
				removeLoading();
				listview.onRefreshComplete();
			}
		};
		loadData();
	}

	private void loadData() {
		showLoading();
		new Thread() {
			@Override
			public void run() {
				try {
					WeiuuPageData<List<SocreRecordPo>> vData = WeiUUControler
							.getInstance(application).getpointlist(page);
					if (vData.getStatuscode() == 200) {
						pageCount = vData.getTotalCount();
						Message msg = handler.obtainMessage(1, vData.getData());
						handler.sendMessage(msg);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			page = 1;
		} else {
			page++;
		}
		loadData();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_pointlist, null);
				holder = new ViewHolder();
				holder.tv_desc = (TextView) convertView
						.findViewById(R.id.tv_point_desc);
				holder.tv_score = (TextView) convertView
						.findViewById(R.id.tv_point_score);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_point_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SocreRecordPo vItem = mList.get(position);
			holder.tv_desc.setText(vItem.getTypeDesc());
			holder.tv_score.setText(vItem.getScoreVal() + "U币");
			holder.tv_time.setText(DateUtil.converTime(vItem.getCreateTime()));
			return convertView;
		}

		final class ViewHolder {
			TextView tv_desc, tv_score, tv_time;
		}
	}
}
