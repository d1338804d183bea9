package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.GameStrategyDetailDomain;
import com.renlania.weiuu.bean.hr.GameStrategyDetailPo;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略详情: the details of one strategy type ("id" extra, "title" extra as title) from
 * game/gameStrategyDetail.json, page by page. Pulling down reloads page 1; pulling up loads the
 * next page while there is one.
 */
public class RaidersEndActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	private PullToRefreshListView mListView;
	private MyAdapter myAdapter;
	private List<GameStrategyDetailPo> mList = new ArrayList<GameStrategyDetailPo>();
	private String id;
	private int mCurrentPage = 1;
	private int mPageCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_raiders_end);
		id = getIntent().getStringExtra("id");
		setActionBarTitle(getIntent().getStringExtra("title"));
		mListView = (PullToRefreshListView) findViewById(R.id.lv_raiders);
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(this);
		myAdapter = new MyAdapter();
		mListView.setAdapter(myAdapter);
		// Message 1 carries a loaded page in obj; 0 means the load failed.
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (mCurrentPage == 1) {
						mList.clear();
					}
					if (msg.obj != null) {
						mList.addAll((List<GameStrategyDetailPo>) msg.obj);
					}
					myAdapter.notifyDataSetChanged();
					if (mCurrentPage < mPageCount) {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					break;
				default:
					// A failed next page is asked for again on the next pull up.
					if (mCurrentPage > 1) {
						mCurrentPage--;
					}
					break;
				}
				removeLoading();
				mListView.onRefreshComplete();
			}
		};
		getinfo();
	}

	private void getinfo() {
		showLoading();
		new Thread() {
			@Override
			public void run() {
				try {
					WeiuuPageData<GameStrategyDetailDomain> vData = WeiUUControler
							.getInstance(application).getgonglueend(mCurrentPage, id);
					if (vData.getStatuscode() == 200) {
						mPageCount = vData.getTotalCount();
						Message msg = handler.obtainMessage(1, vData.getData()
								.getGameStrategyDetailList());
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
			mCurrentPage = 1;
		} else {
			mCurrentPage++;
		}
		getinfo();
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
						R.layout.item_raiders_end, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_raiders_title);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_raiders_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GameStrategyDetailPo vItem = mList.get(position);
			holder.tv_title.setText(vItem.getTitle());
			// The content may carry HTML markup.
			String content = vItem.getContent();
			holder.tv_content.setText(TextUtils.isEmpty(content) ? "" : Html
					.fromHtml(content));
			return convertView;
		}

		final class ViewHolder {
			TextView tv_title, tv_content;
		}
	}
}
