/*
 * Shows a daily sign-in screen: a list header with the user's avatar, nickname, U币 balance and
 * sign-in status, above a list of point tasks whose rewards can be claimed. Server calls through
 * WeiUUControler run on plain background threads and write their results into the shared field
 * mSignin or into list items. They then post a message code to handler, which updates the views on
 * the main thread: 0 after loading, 1 after signing in, and 3, 4 and 5 for claim progress, list
 * refresh and toasts. init must run first, because doview, the adapter and the handler use the
 * views and the adapter it creates.
 */
package com.renlania.weiuu.activity;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.ScoreTypePo;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.UserSignin;
import com.renlania.weiuu.bean.hr.UserWealth;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.ImageHelper;
import com.renlania.weiuu.widget.RoundCornerImageView;
import com.renlania.weiuu.widget.WeiuuDialog;
import com.renlania.weiuu.widget.WeiuuDialog.OnDialogListener;

import java.util.ArrayList;
import java.util.List;

public class SignActivity extends BaseActivity implements OnClickListener {
	PullToRefreshListView mListView;
	MyAdapter myAdapter;
	Button btn_sign;
	Button btn_exchange;
	TextView tv_day;
	TextView tv_info;
	TextView tv_sign;
	TextView tv_signed;
	TextView name_text;
	TextView nomey_text;
	ImageView own_center;
	ImageView bang_touxiang;
	RoundCornerImageView img;
	UserSignin mSignin;
	/**
	 * Starts empty, so the adapter reports zero rows until message 0 replaces it with the server's
	 * task list; the adapter reads this field directly.
	 */
	List<ScoreTypePo> mlist=new ArrayList<ScoreTypePo>();
	/**
	 * The value placed between FONT_COLOR_S and FONT_COLOR_E is rendered by Html.fromHtml in color
	 * #fe9603.
	 */
	private final String FONT_COLOR_S = "<font color='#fe9603'>";
    private final String FONT_COLOR_E = "</font>";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		init();
	}
	private void init(){
		setActionBarTitle("签到");
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		// The header is inflated with no parent and added to the list, so its views must be looked
		// up on headerView, not on the activity.
		View headerView = LayoutInflater.from(this).inflate(R.layout.activity_sign,null);
		mListView.getRefreshableView().addHeaderView(headerView);
		mListView.getRefreshableView().setSelector(R.color.transparent);
		// DISABLED turns off the pull gestures, so the list only displays content.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		 myAdapter = new MyAdapter(context);
		 mListView.setAdapter(myAdapter);
		 btn_sign=(Button)headerView.findViewById(R.id.btn_sign);
		own_center=(ImageView)headerView.findViewById(R.id.own_center);
		UserInfo mInfo=new UserInfo(context);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_own_head_set);
		bitmapUtils.configDefaultLoadingImage(R.drawable.n_own_head_set);
		// RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.display(own_center,
				mInfo.getImg(),
				new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View view,
							String url, Bitmap bitmap,
							BitmapDisplayConfig config,
							BitmapLoadFrom from) {
							// On success the downloaded bitmap is swapped for a rounded copy; on
							// failure the configured default image stays.
							Bitmap bitmap_hb = ImageHelper.toRoundBitmap(bitmap);
							own_center.setImageBitmap(bitmap_hb);
					}
					@Override
					public void onLoadFailed(View view, String url,Drawable d) {
						
					}
				});
					
		btn_sign.setOnClickListener(this);
		btn_exchange=(Button)headerView.findViewById(R.id.btn_exchange);
		btn_exchange.setOnClickListener(this);
		
		tv_day=(TextView)headerView.findViewById(R.id.tv_day);
		tv_sign=(TextView)headerView.findViewById(R.id.tv_sign);
		tv_signed=(TextView)headerView.findViewById(R.id.tv_signed);
		tv_info=(TextView)headerView.findViewById(R.id.tv_info);
		name_text=(TextView)headerView.findViewById(R.id.name_text);
		nomey_text=(TextView)headerView.findViewById(R.id.nomey_text);
		name_text.setText(mInfo.getNickName());
		nomey_text.setText(Html.fromHtml("U币："+FONT_COLOR_S+mInfo.getJifen()+FONT_COLOR_E));
		getSign();
	}
	/**
	 * Message 0 is sent even when the request throws, so the handler still runs and hides the
	 * loading indicator; mSignin then keeps its previous value.
	 */
	public void getSign(){
		new  Thread(){
			public void run() {
				try {
					mSignin=WeiUUControler.getInstance(application).getsign(context).getData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
			};
		}.start();
	}
	/**
	 * Does nothing while mSignin is null. The memo is only replaced when non-null, so earlier text
	 * survives. Once signed in, tv_signed replaces tv_sign and the button is disabled so it cannot
	 * fire again.
	 */
	private void doview(){
		 if(mSignin!=null){
			 tv_day.setText(mSignin.getPointsFlag()+"");
			 if(mSignin.getMemo()!=null){
				 tv_info.setText(mSignin.getMemo());
			 }
			 if(!mSignin.getIsSignin()){
				 tv_sign.setVisibility(View.VISIBLE);
				 tv_signed.setVisibility(View.GONE);
					btn_sign.setEnabled(true);
			 }else{
				 tv_sign.setVisibility(View.GONE);
				 tv_signed.setVisibility(View.VISIBLE);
					btn_sign.setEnabled(false);
			 }
			 
		 }
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_sign:
			// An empty or null user id means nobody is logged in: the dialog's OK opens
			// NLoginActivity and cancel dismisses it.
			String id=new UserInfo(context).getId();
			if(TextUtils.isEmpty(id)){
				vDialog = new WeiuuDialog(SignActivity.this, "温馨提示", "请先登录或注册后订阅礼包", "去登录注册", "稍后完成");
				vDialog.setListener(new OnDialogListener() {
					@Override
					public void DialogOk() {
						Intent i = new Intent(context,NLoginActivity.class);
						startActivity(i);
					}
					@Override
					public void DialogCancel() {
						vDialog.dismiss();
					}
				});
				vDialog.show();
			}else{
				// Signing needs the status loaded by getSign; a null value means that load failed.
				if(mSignin==null){
					showToast("获取信息失败,请重试");
					return;
				}
				// Returns before any request when today's sign-in is already recorded.
				if(mSignin!=null&&mSignin.getIsSignin()){
					showToast("今天已经签到了哦~");
					return;
				}
				showloading();
				new  Thread(){
					public void run() {
						try {
							mSignin = WeiUUControler.getInstance(application).signin(context).getData();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Message 1 is sent whether or not the request succeeded; the handler
						// decides success from getpPoints.
						handler.sendEmptyMessage(1);
					};
				}.start();
			}
			break;
		case R.id.btn_exchange:
			// -1 equals Activity.RESULT_OK, telling the caller this screen was left through the
			// exchange button.
			setResult(-1);
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created on the main thread, so messages posted from the worker threads run there.
	 * removeloading runs first for every message, including 5, which also hides the indicator
	 * after a failed claim.
	 */
	Handler handler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			removeloading();
			switch (msg.what) {
			case 0:
				if(mSignin!=null&&mSignin.getScoreTypePo()!=null){
					mlist=mSignin.getScoreTypePo();
					myAdapter.notifyDataSetChanged();
					doview();
				}
				break;
			case 1:
				// Success means getpPoints is positive, and the stored balance becomes that value
				// either way. Example: pPoints 120 and spoints 5 store "120" and toast 签到成功,获取5U币.
				// getSign then reloads the tasks.
				if(mSignin!=null&&mSignin.getpPoints()>0){
					UserInfo vInfo=new UserInfo(context);
					if(!Until.StrIsNull(vInfo.getJifen())){
						vInfo.setJifen(mSignin.getpPoints()+"");
					}else{
						vInfo.setJifen(mSignin.getpPoints()+"");
					}
					showToast("签到成功,获取"+mSignin.getSpoints()+"U币");
					doview(); 
					getSign();
				}else{
					showToast("签到失败，请重新签到~");
				}
				break;
			case 3:
				// Code 3 shows loading while a claim runs, 4 redraws the rows so a claimed item
				// shows 已领取, and 5 shows msg.obj as a long toast.
				showloading();
				break;
			case 4:
				removeloading();
				myAdapter.notifyDataSetChanged();
				break;
			case 5:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * Builds rows from the activity's mlist; getItem and getItemId both return the position rather
	 * than the item.
	 */
	public class MyAdapter extends BaseAdapter {
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View rowView, ViewGroup viewGroup) {
			ViewHolder holder;
			// A new row is inflated only when none is recycled; its views are cached in a
			// ViewHolder tag so later calls skip findViewById.
			if (rowView == null) {
				rowView = LayoutInflater.from(context).inflate(
						R.layout.item_sign,null);
				holder = new ViewHolder();
				holder.img = (ImageView) rowView.findViewById(R.id.img);
				holder.tv_name = (TextView) rowView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) rowView.findViewById(R.id.tv_time);
				holder.btn= (TextView) rowView.findViewById(R.id.btn);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			final ScoreTypePo vItem=mlist.get(position);
			holder.tv_name.setText(vItem.getTypeDesc());
			holder.tv_time.setText("+"+vItem.getScoreVal());
			// Recycled rows may still carry a listener from an earlier 领取 row, so it is cleared
			// before the status is applied.
			holder.btn.setOnClickListener(null);
			// Status 1 means not reached and 0 means reached but unclaimed; any other value, such
			// as the 2 set after a claim, shows 已领取.
			if(vItem.getStatus()==1){//未完成
				holder.btn.setBackgroundResource(R.drawable.sign_item_bg_3);
				holder.btn.setText("未达成");
			}else if(vItem.getStatus()==0){//完成未领取
				holder.btn.setText("领取");
				holder.btn.setBackgroundResource(R.drawable.sign_item_bg_1);
				holder.btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String id=new UserInfo(context).getId();
						if(TextUtils.isEmpty(id)){
							vDialog = new WeiuuDialog(SignActivity.this, "温馨提示", "请先登录或注册后订阅礼包", "去登录注册", "稍后完成");
							vDialog.setListener(new OnDialogListener() {
								@Override
								public void DialogOk() {
									Intent i = new Intent(context,NLoginActivity.class);
									startActivity(i);
								}

								@Override
								public void DialogCancel() {
									vDialog.dismiss();
								}
							});
							vDialog.show();
						}else{
							// Message 3 shows the loading indicator before the claim thread
							// starts.
							handler.sendEmptyMessage(3);
							new  Thread(){
								public void run() {
									try {
										String message;
										try {
											// On status code 200 the new balance is stored and the
											// item's status is changed in place to 2, so the
											// redraw from message 4 shows it claimed. Otherwise
											// the server's message is toasted.
											WeiuuData<UserWealth> vData=WeiUUControler.getInstance(application).earnPointsNew(SignActivity.this, vItem.getScoreType());
											if(vData.getStatuscode()==200){
												UserInfo vInfo=new UserInfo(context);
												vInfo.setJifen(vData.getData().getPoints()+"");
												vItem.setStatus(2);
												message="获取"+vItem.getScoreVal()+"U币";
											}else{
												message=vData.getMessage();
											}
											Message msg =new Message();
											msg.what=5;
											msg.obj=message;
											handler.sendMessage(msg);
											handler.sendEmptyMessage(4);
										} catch (NumberFormatException e) {
											handler.sendMessage(handler.obtainMessage(5, "领取失败，请重试"));
										}
									} catch (Exception e) {
										e.printStackTrace();
										handler.sendMessage(handler.obtainMessage(5, "领取失败，请重试"));
									}
								};
							}.start();
						}
					}
				});
			}else{//已领取
				holder.btn.setBackgroundResource(R.drawable.sign_item_bg_2);
				holder.btn.setText("已领取");
			}
			return rowView;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		public final class ViewHolder {
			public ImageView img;
			public TextView tv_name;
			public TextView tv_time;
			public TextView btn;
		}
	}
	/**
	 * One reference is shared by both login prompts, and each prompt replaces it with a new
	 * dialog.
	 */
	private WeiuuDialog vDialog;
}
