/*
 * Shows the user's points and the ways to earn more. The list's header holds the current score and
 * its footer offers phone binding and sharing; between them are a daily sign-in row and one row
 * per scoring task. A background thread loads sign-in data into mSignin and posts message 0, and
 * the Handler then feeds the task list to MyAdapter. Tapping sign-in runs signin on another thread
 * and posts message 1, which updates the stored score and reloads. mSignin is written on worker
 * threads and read on the main thread after the Handler is signalled.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.ScoreTypePo;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.UserSignin;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.widget.ShareDialog;
import com.renlania.weiuu.widget.WeiuuDialog;

import java.util.ArrayList;
import java.util.List;

public class NGetScoreActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared with the adapter. Message 0 replaces it with the loaded list, and getView uses its
	 * size to find the last row.
	 */
	List<ScoreTypePo> mlist = new ArrayList<ScoreTypePo>();
	PullToRefreshListView mListView;
	MyAdapter myAdapter;
	UserSignin mSignin;
	TextView my_score,band_phone,share_btn;
	private WeiuuDialog vDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user2);
		init();
	}

	private void init() {
		setActionBarTitle("赚积分");
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		View FooterView = LayoutInflater.from(this).inflate(
				R.layout.n_get_score, null);
		View headView = LayoutInflater.from(this).inflate(
				R.layout.n_get_score_head, null);

		mListView.getRefreshableView().addFooterView(FooterView);
		mListView.getRefreshableView().addHeaderView(headView);
		mListView.getRefreshableView().setSelector(R.color.transparent);
		// Pull-to-refresh is off; data reloads only after a sign-in.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		myAdapter = new MyAdapter(context, mlist);
		mListView.setAdapter(myAdapter);

		UserInfo myinfo = new UserInfo(NGetScoreActivity.this);
		my_score = (TextView) headView.findViewById(R.id.my_score);
		my_score.setText(new UserInfo(this).getJifen());
		band_phone = (TextView) FooterView.findViewById(R.id.band_phone);
		share_btn = (TextView) FooterView.findViewById(R.id.share_btn);
		if (WeiUUConfig.isDownVersion) {
		    View down_guize = FooterView.findViewById(R.id.down_guize);
			down_guize.setVisibility(View.VISIBLE);
		}
		String phone = myinfo.getPhone();
		// The phone counts as unbound when it is empty, a single space or the text "null"; only
		// then does the label open the binding screen.
		if (TextUtils.isEmpty(phone) || " ".equals(phone)||phone.equals("null")) {
			band_phone.setText("未绑定");
			band_phone.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(NGetScoreActivity.this,
							BindingPhoneActivity.class));
				}
			});
		} else {
			band_phone.setBackgroundColor(Color.TRANSPARENT);
			band_phone.setTextColor(Color.parseColor("#fe9603"));
			band_phone.setText("已绑定");
		}
		share_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String id = new UserInfo(NGetScoreActivity.this).getId();
				// The user id is appended only when known; otherwise the link ends at "userId=".
				String url = "http://www.share-host.example/download.php?userId=";
				if (!TextUtils.isEmpty(id)) {
					url += id;
				}
				ShareDialog vDialog = new ShareDialog(NGetScoreActivity.this, "第五游戏", "我淘礼包告诉你一百种找到游戏礼包的方法！", null, url);
				vDialog.show();
			}
		});
		// The Handler removes this loading indicator. The thread always signals it, even when the
		// fetch threw and mSignin stayed null.
		showloading();
		new Thread() {
			public void run() {
				try {
					mSignin = WeiUUControler.getInstance(
							application).getsign(context).getData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			}
		}.start();
		
		
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs after onCreate and on each return to the screen, so the score and phone
		// state refresh after coming back from BindingPhoneActivity.
		my_score.setText(new UserInfo(this).getJifen());
		String phone = new UserInfo(this).getPhone();
		if (TextUtils.isEmpty(phone) || " ".equals(phone)||phone.equals("null")) {
			band_phone.setText("未绑定");
			band_phone.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(NGetScoreActivity.this,
							BindingPhoneActivity.class));
				}
			});
		} else {
			band_phone.setBackgroundColor(Color.TRANSPARENT);
			band_phone.setTextColor(Color.parseColor("#fe9603"));
			band_phone.setText("已绑定");
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	Handler handler = new Handler() {
		// dispatchMessage is overridden instead of handleMessage, so removeloading runs first for
		// every message, whatever its code.
		public void dispatchMessage(Message msg) {
			removeloading();
			switch (msg.what) {
			case 0://查询用户签到记录
				// With no data or no task list, the adapter keeps its current list.
				if(mSignin!=null&&mSignin.getScoreTypePo()!=null){
					mlist = mSignin.getScoreTypePo();
					myAdapter.setData(mlist);
					myAdapter.notifyDataSetChanged();
				}
				break;
			case 1:// 签到之后      
				// Success is judged by pPoints above zero. The stored score is replaced by
				// pPoints, the toast reports Spoints as the amount earned, and the list is
				// reloaded so the daily row shows as signed in.
				if(mSignin!=null&&mSignin.getpPoints()>0){
					UserInfo vInfo=new UserInfo(context);
					if(!Until.StrIsNull(vInfo.getJifen())){
						vInfo.setJifen(mSignin.getpPoints()+"");
					}else{
						vInfo.setJifen(mSignin.getpPoints()+"");
					}
					my_score.setText(vInfo.getJifen());
					showToast("签到成功,获取"+mSignin.getSpoints()+"积分~");
					new Thread() {
						public void run() {
							try {
								mSignin = WeiUUControler.getInstance(
										application).getsign(context).getData();
							} catch (Exception e) {
								e.printStackTrace();
							}
							handler.sendEmptyMessage(0);
						}
					}.start();
				}else{
					showToast("签到失败，请重新签到~");
				}
					
				break;
			case 5:
				// Shows the String carried in msg.obj.
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG)
						.show();

				break;
			}
		};
	};

	/**
	 * Row layout: position 0 is a heading, 1 is the daily sign-in, and each later position p shows
	 * task mlists[p - 2]. For example, three tasks give getCount 5, and rows 2, 3 and 4 show tasks
	 * 0, 1 and 2.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context;
		private List<ScoreTypePo> mlists;
		
		
		public void setData(List<ScoreTypePo> mlists) {
			this.mlists = mlists;
		}
		public MyAdapter(Context c, List<ScoreTypePo> mlists) {
			this.context = c;
			this.mlists = mlists;
		}

		public Object getItem(int position) {
			// Returns the position itself, not a list element.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled, so the branches below reset the visibility, text and colours a
			// previous row may have left.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_sign2, null);

				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.btn = (TextView) convertView
						.findViewById(R.id.btn);
				holder.tv_head_btn = (TextView) convertView
						.findViewById(R.id.mian_head);
				holder.mian_view = convertView.findViewById(R.id.mian_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			if (position == 0) {
				holder.tv_head_btn.setVisibility(View.VISIBLE);
				holder.mian_view.setVisibility(View.GONE);
			} else {
				holder.tv_head_btn.setVisibility(View.GONE);
				holder.mian_view.setVisibility(View.VISIBLE);
				if (position == 1) {
					holder.tv_name.setText("每天签到（日）：");
					holder.tv_time.setText("+50");
					layoutParam.setMargins(22, 23, 5, 0);
					
					// Until the first load finishes, mSignin is null and the button is left
					// unchanged.
					if (mSignin != null) {
						if(mSignin.getIsSignin()){
							holder.btn.setOnClickListener(null);
							holder.btn.setBackgroundColor(Color.TRANSPARENT);
							holder.btn.setTextColor(Color.GRAY);
							holder.btn.setText("已签到");
						}else{
							holder.btn.setText("签到");
							holder.btn.setBackgroundColor(Color.RED);
							holder.btn.setTextColor(Color.WHITE);
							holder.btn.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									showloading();
									new Thread() {
										public void run() {
											try {
												mSignin = WeiUUControler.getInstance(
														application).signin(context).getData();
											} catch (Exception e) {
												// Clearing mSignin makes message 1 show the failure
												// toast instead of reusing old data.
												mSignin = null;
												e.printStackTrace();
											}
											handler.sendEmptyMessage(1);
										}
									}.start();
								}
							});
						}
					
					}

				} else {
					ScoreTypePo vItem = mlists.get(position - 2);
					// Task rows have no click action, so a listener left by a recycled daily row
					// is removed.
					holder.btn.setOnClickListener(null);
					
					// Only status 3 is drawn grey with the signed-in text; any other status gets
					// the orange pending text.
					if (vItem.getStatus()==3) {
						holder.btn.setBackgroundColor(Color.TRANSPARENT);
						holder.btn.setTextColor(Color.GRAY);
						holder.btn.setText("已签到");
					} else {
						holder.btn.setText("未签到");
						holder.btn.setBackgroundColor(Color.TRANSPARENT);
						holder.btn.setTextColor(Color.parseColor("#fe9603"));
					}
					
					
					holder.tv_name.setText(vItem.getTypeDesc()+"：");
					holder.tv_time.setText("+"+vItem.getScoreVal());
					
					// Only the last row gets a bottom margin. With three tasks, position 4 gives 4
					// - 1 = 3, which equals mlist.size().
					if (position - 1 == mlist.size()) {
						layoutParam.setMargins(22, 23, 5, 23);
					} else {
						layoutParam.setMargins(22, 23, 5, 0);
					}
				}
				holder.mian_view.setLayoutParams(layoutParam);
			}

			return convertView;
		}

		public int getCount() {
			// Two fixed rows come before the tasks, so an empty list still gives a count of 2.
			return mlists.size()+2;
		}

		public final class ViewHolder {
			public TextView tv_name;
			public View mian_view;
			public TextView tv_time;
			public TextView btn;
			public TextView tv_head_btn;
		}
	}
	

}
