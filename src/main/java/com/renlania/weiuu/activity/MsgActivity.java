/*
 * Shows the user's messages in a pull-to-refresh list. Pages are fetched through WeiUUControler on
 * a background thread, and results reach the main thread through mhandler. Read state lives in
 * UserInfo's msgid string as comma-terminated ids. Tapping a row appends its id and opens
 * MsgContentActivity with the item, and the adapter grays any title whose id is already in that
 * string. A non-empty first page also saves its first item's id as msgidmax.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.MenuMessagePo;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	PullToRefreshListView listview;
	MyAdapter myAdapter;
	List<MenuMessagePo> mList;
	/**
	 * Page to request next; onRefresh resets it to 1 on a pull from the start and increments it
	 * otherwise.
	 */
	int page = 1;
	UserInfo mInfo;
	Resources resource;
	ColorStateList black, gray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		
		resource = this.getBaseContext().getResources();
		// Gray marks read titles and black marks unread ones in getView.
		gray = resource.getColorStateList(R.color.gray);
		black = resource.getColorStateList(R.color.black);
		
		setActionBarTitle("我的消息");
		mInfo = new UserInfo(context);
		mList = new ArrayList<MenuMessagePo>();
		myAdapter = new MyAdapter(context);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.getRefreshableView().setSelector(R.color.transparent);
		listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview.setOnRefreshListener(this);
		listview.setAdapter(myAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the pull-to-refresh header
				if (position==0) return;
				// The header occupies list position 0, so position-1 is the index into mList.
				MenuMessagePo vPo=mList.get(position-1);
				// Example: msgid "3,7," is searched as ",3,7,"; id 7 finds ",7,", id 17 does not
				// match because of the leading comma, and a new id 9 turns the string into
				// "3,7,9,".
				if (!("," + mInfo.getMsgid()).contains("," + vPo.getId() + ",")) {
					mInfo.setMsgid(mInfo.getMsgid()+vPo.getId()+",");
				}
				Intent i = new Intent(context, MsgContentActivity.class);
				i.putExtra("item", vPo);
				startActivity(i);
				// Redraws the rows so the tapped title turns gray.
				myAdapter.notifyDataSetChanged();
			}
		});
		loadData();
	}
	@Override
	public void onClick(View v) {
		
	}

	
	
	private void loadData() {
		new Thread() {
			@Override
			public void run() {
				try {
					WeiuuData<List<MenuMessagePo>> vDomain = WeiUUControler
							.getInstance(application)
							.getmsglist(page);
					if (page == 1) {
						List<MenuMessagePo> vList = vDomain.getData();
						if (vList.size()>0) {
							mInfo.setMsgidmax(""+vList.get(0).getId());
						}
						// The list the adapter reads is replaced on the main thread, with the notify.
						mhandler.obtainMessage(1, vList).sendToTarget();
						return;
					} else {
						// Later pages are appended to the current list; the empty message 1 below
						// then keeps mList and only refreshes the adapter.
						mList.addAll(vDomain.getData());
					}
					mhandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including a null result, sends 0, which ends the refresh
					// spinner without touching the list.
					mhandler.sendEmptyMessage(0);
				}
			};
		}.start();
	}
	
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				removeLoading();
				listview.onRefreshComplete();
				break;
			case 1:
				// Message 1 with a list replaces mList, and without one the existing list stays.
				if (msg.obj != null) {
					mList = (List<MenuMessagePo>) msg.obj;
				}
				removeLoading();
				listview.onRefreshComplete();
				myAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			page = 1;
			loadData();
		} else {
			page++;
			loadData();
		}
	}

	public class MyAdapter extends BaseAdapter {
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the message; getView reads mList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private Context context;

		public MyAdapter(Context c) {
			this.context = c;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_msg,
						null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MenuMessagePo vItem=mList.get(position);
			holder.tv_name.setText(vItem.getTitle());
			holder.tv_time.setText(DateUtil.converTime(vItem.getCreateTime())); 
			// Read messages are shown in gray
			if (("," + mInfo.getMsgid()).contains("," + vItem.getId() + ",")) {
				holder.tv_name.setTextColor(gray);
			}else {
				holder.tv_name.setTextColor(black);
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// Reads mList at call time, so a list swapped in by the handler is picked up on the
			// next notify.
			return mList.size();
		}

		public final class ViewHolder {
			public ImageView img;
			public TextView tv_name, tv_time;
		}
	}
}
