/*
 * Main tabbed screen: a ViewPager of five fragments driven by a bottom RadioGroup, plus a search
 * box that shows a dropdown of matching game names and opens NSerchActivity. onCreate builds the
 * views, schedules a delayed alarm broadcast, and silently signs the user in by reading Base64
 * values from stored files and either registering by phone or logging in. A background thread
 * compares the followed games from the server with the locally stored list to decide whether the
 * fifth tab shows its alternate icon. EventBus messages switch tabs or rerun that check, and the
 * back key needs two presses within two seconds to exit.
 */
package com.renlania.weiuu.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.MainViewPagerAdapter;
import com.renlania.weiuu.bean.SortModel;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.UserInfoForRegister;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.bean.message.RefreshViewMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.fragment.BaseFragment;
import com.renlania.weiuu.pay.util.MResource;
import com.renlania.weiuu.receivermsg.WeiuuReceiver;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.CacheDataUtils;
import com.renlania.weiuu.utill.NMydataResolve;
import com.renlania.weiuu.widget.CharacterParser;
import com.renlania.weiuu.widget.PinyinComparator;
import com.renlania.weiuu.widget.WeiuuDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class NMainViewpagerActivity extends MyBaseFragmentAcitivity implements BaseFragment.FragmentToActivity{

	public ViewPager pager;
	public  RadioGroup mTabRg;
	private  ProgressBar pb;
	private Toast toast;
	protected HttpUtils httpUtils; 
	/**
	 * Holds the five tab buttons in tab order; it must be created before initView, which fills it.
	 */
	private ArrayList<RadioButton> tabRadio;
	private WeiuuDialog vDialog;
	
	
	//搜索
	public  EditText editText;
	/**
	 * Full list of searchable names, sorted with pinyinComparator; filterData scans it and
	 * updataSourceDateList replaces it from cached home data.
	 */
	private List<SortModel> SourceDateList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	PopupWindow popupWindow;
	public  List<SortModel> filterDateList;
	public ArrayAdapter arrayAdapter;
	/**
	 * Set to 1 when a dropdown item is picked, so the setText that follows does not reopen the
	 * dropdown; onTextChanged then resets it to 0.
	 */
	public int isDismiss = 0;
	private ImageView iv_bar_search;

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * messages posted from the background thread in getMessageData are handled on the UI thread.
	 */
	Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent once from onCreate; shows the sign-up hint at the top of the screen only when
			// the stored user has no id.
			case 1:
				
				if(TextUtils.isEmpty(new UserInfo(NMainViewpagerActivity.this).getId())){
					toast = Toast.makeText(NMainViewpagerActivity.this, "请先注册、登陆，可以每天领钱，更有大礼等您拿！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP, 0, 0);
					toast.show();
				}
				break;
			// Sent by getMessageData after it has compared the game lists; it asks listeners to
			// refresh points, then sets the fifth tab's icon from the isShow flag that thread just
			// computed.
			case 2:
				EventBus.getDefault().post(new RefreshGiftMessage("own_point"));
				if(NMydataResolve.getInstance(NMainViewpagerActivity.this).isShow){
					radioButton5.setCompoundDrawables(null, topDrawable2, null, null);
				}else{
					radioButton5.setCompoundDrawables(null, topDrawable, null, null);
				}
				
				break;
			}
		};
	};
	/**
	 * The order of steps matters: userInfo, tabRadio and pager must exist before initView,
	 * characterParser must be set before filledData, and both tab drawables must be bounded before
	 * getMessageData starts the thread whose handler message uses them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		
		userInfo = new UserInfo(this);
		mView = View.inflate(this, R.layout.activity_main_tabs, null);
		setContentView(mView);
	
		
		// Shares the application's single HttpUtils instance, which register uses for its POST.
		httpUtils = ((MyApplication)getApplication()).httpUtils;
		tabRadio = new ArrayList<RadioButton>();
		FragmentPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		// With five tabs, a limit of five keeps every page alive instead of only the neighbours.
		pager.setOffscreenPageLimit(5);// 使前后两页都不销毁
		pager.setAdapter(adapter);
		initView();
		
		// Runs the sign-up hint check on the next main loop pass, after onCreate has finished.
		myHandler.sendEmptyMessage(1);
		startMsgService();
		MyApplication.getInstance().finishActivity();
		MyApplication.getInstance().addActivity(this);
		
		//初始化搜索
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// The search list first starts from the bundled string array; updataSourceDateList can
		// later replace it with cached game names.
		SourceDateList =filledData(getResources().getStringArray(R.array.date));
		Collections.sort(SourceDateList, pinyinComparator);
		editText = (EditText) findViewById(R.id.edit);


		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// The empty-text branch dismisses any open dropdown so clearing the box hides the
				// suggestions.
				if(isDismiss == 0){
					if(editText.getText().toString().length() != 0){
						filterData(s.toString());
					}else{
						if(popupWindow != null){
							popupWindow.dismiss();
						}
					}
				}else{
					// Skips this one change because it came from picking a dropdown item, and
					// re-arms filtering for the next keystroke.
					isDismiss = 0;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Mirrors the search button's click handler: empty text only shows a hint, otherwise the
		// name is passed as the "gamename" extra.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					//点击软键盘上的搜索键执行这里的代码
					String name = editText.getText().toString();
					if(TextUtils.isEmpty(name)){
						Toast.makeText(NMainViewpagerActivity.this, "请输入您要搜索的游戏名称", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(NMainViewpagerActivity.this, NSerchActivity.class);
						intent.putExtra("gamename", name);
						startActivity(intent);
					}
				
				// Returning true consumes every editor action, including ones that only showed the
				// empty-input hint.
				return true;
			}
		});
		// Each stored value is read from a named file and Base64-decoded with NO_PADDING before it
		// is tested.
		String usn2 = new String(Base64.decode(Until.readFileSdcard(this, "weiuu1").getBytes(),Base64.NO_PADDING));
		String pwd2 = new String(Base64.decode(Until.readFileSdcard(this, "weiuu2").getBytes(),Base64.NO_PADDING));
		String phone = new String(Base64.decode(Until.readFileSdcard(this, "weiuu3").getBytes(),Base64.NO_PADDING));
		String id = new String(Base64.decode(Until.readFileSdcard(this, "weiuu4").getBytes(),Base64.NO_PADDING));
		String ids = new UserInfo(NMainViewpagerActivity.this).getId();
		// Phone sign-in wins: a non-empty name, a phone other than the literal "null" and a stored
		// user id lead to register, with the decoded name and id joined as the username; otherwise
		// name, password and id lead to login.
		if(!TextUtils.isEmpty(usn2) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(ids) && !phone.equals("null")){
			String pd = new StringBuilder(usn2).append(id).toString();
			register(phone, pd);
		}else if(!TextUtils.isEmpty(usn2) && !TextUtils.isEmpty(pwd2) && !TextUtils.isEmpty(ids)){
			login(usn2, pwd2);
		}
		
		  // topDrawable2 is the icon used when new gift messages exist and topDrawable when none
		  // do; setBounds is needed because setCompoundDrawables draws nothing without bounds.
		  topDrawable2 = getResources().getDrawable(R.drawable.tab_selector_libao2 );
		  topDrawable = getResources().getDrawable(R.drawable.tab_selector_libao );
		  topDrawable2.setBounds(0, 0, topDrawable2.getMinimumWidth(), topDrawable2.getMinimumHeight());   
		  topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
		 
		 
		//加入判断游戏新礼包
		getMessageData();
		
	}
	/**
	 * Assigned in onCreate and read by the handler when it swaps the fifth tab's icon.
	 */
	Drawable topDrawable2;
	Drawable topDrawable;
	/**
	 * 退出应用
	 */
	public void finish() {
		// Drops this activity from the application's activity list before the normal finish.
		MyApplication.getInstance().removeActivity(this);
		super.finish();
	};
	/**
	 * Posts a JSON body built from device and package details to the phone login endpoint and, on
	 * statuscode 200, copies the returned "data" fields into the stored UserInfo and the
	 * application token.
	 */
	private void register(String userName,String pd){
		PackageManager manager = this.getPackageManager();
		String fromid = "";
		String packetid = "";
		try {
			ApplicationInfo appinfo = manager.getApplicationInfo(this.getPackageName(), 0);
			// fromid becomes the invite uid and packetid the packet id; both stay empty strings if
			// the package lookup fails.
			fromid = Until.getzip(appinfo.sourceDir);
			packetid = Until.getPacketIdZip(appinfo.sourceDir, NMainViewpagerActivity.this);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Stays null when there is no WifiManager or connection info, and is then sent as a null
		// mac.
		String macAddress = null;
		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
       
        if (null != info) {
            macAddress = info.getMacAddress();
        }
      //注册
		UserInfoForRegister send = new UserInfoForRegister();
		send.setPhone(userName);
		send.setPacketId(packetid);
		send.setOsVersion(Build.VERSION.SDK);
		send.setMac(macAddress);
		send.setInviteUid(fromid);
		send.setImsi(Until.getIMSI(NMainViewpagerActivity.this));
		send.setImei(Until.getIMEI(NMainViewpagerActivity.this));
		send.setDeviceName(Build.MODEL);
		send.setUsername(pd);
		
		// Gson serializes the bean's fields as the request body, sent with an application/json
		// content type.
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(send);
		RequestParams params = new RequestParams();
		StringEntity retParams = null;
		try {
			 retParams = new StringEntity(pString);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		
		// The request URL is the controller's BASE_URL followed by the endpoint path; failures are
		// ignored and nothing is retried.
		httpUtils.send(
				HttpRequest.HttpMethod.POST,
				new StringBuilder().append(WeiUUControler.getInstance(MyApplication.getInstance()).BASE_URL).append("sdkuser/loginByPhone.json").toString(),
				params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						try {
							JSONObject object = new JSONObject(response.result);
							// Only status 200 changes stored data; any other code leaves the saved
							// user as it was.
							int flag = object.getInt("statuscode");
							switch (flag) {
							case 200:
								JSONObject object2 = object.optJSONObject("data");
								UserInfo userInfo = new UserInfo(NMainViewpagerActivity.this);
								userInfo.setId(object2.optString("id"));
								userInfo.setUuid(object2.optString("uuid"));
								userInfo.setToken(object2.optString("token"));
								userInfo.setPhone(object2.optString("phone"));
								userInfo.setUsername(object2.optString("username"));
								userInfo.setImg(object2.optString("img"));
								userInfo.setNickName(object2.optString("nickName"));
								userInfo.setToken(object2.optString("token"));
								MyApplication.getInstance().setToken(object2.optString("token"));
								// The single "points" value fills both the ub and jifen fields.
								userInfo.setUb(object2.optString("points"));
								userInfo.setJifen(object2.optString("points"));
								userInfo.setQQ(object2.optString("qq"));
								userInfo.setEmail(object2.optString("email"));
								userInfo.setZfb(object2.optString("zfb"));
								userInfo.setCft(object2.optString("cft"));
								userInfo.setSign(object2.optString("sign"));
								break;
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Delegates to the controller with an empty extra argument and a fresh Handler, so this screen
	 * does not react to the result.
	 */
	private void login(String userName,String password){
		WeiUUControler.getInstance(MyApplication.getInstance()).login(this, userName, password, "", new Handler());
	}
	
	
	 /**
	 * 初始化APP支持的搜索内容
	 */
	public void updataSourceDateList(){
		 // Expects the cached names as one comma-separated string; an empty cache keeps the
		 // current list unchanged.
		 String gameNames = CacheDataUtils.getCacheInfo(this, "home_data", "home_appname"); 
        if(!TextUtils.isEmpty(gameNames)){
			String[] gameNamearr = gameNames.split(",");
	        SourceDateList =filledData(gameNamearr);
	        Collections.sort(SourceDateList, pinyinComparator);
        }
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {// 模糊匹配搜索
		// A fresh list is built on every keystroke, and a new PopupWindow is created and anchored
		// below the search box each time.
		filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A name matches when it contains the typed text anywhere or when its pinyin from
				// characterParser starts with it; for example, typing a name's middle characters
				// still matches.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);

		//自定义的布局对象
		View     contentView = LayoutInflater.from(this).inflate(MResource.getIdByName(this,"layout", "weiuu_list"), null);
		editText.getWidth(); 
		// Not focusable, so the search box keeps focus and typing can continue while the list is
		// shown.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
		popupWindow.setContentView(contentView);
		
		ListView pagerView = (ListView) contentView.findViewById(MResource.getIdByName(this,"id", "list"));
	
		MyAdapter adapter = new MyAdapter(filterDateList);
		pagerView.setAdapter(adapter); 
		 
		// A background drawable is set together with outside touchable so that a touch outside the
		// popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		editText.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);   
		popupWindow.showAsDropDown(editText);
		
	}
	/**
	 * Adapter for the dropdown; each row shows one name and picking it fills the search box.
	 */
	public class MyAdapter extends BaseAdapter {
		
		
		List<SortModel> filterDateList;
		public MyAdapter(List<SortModel> filterDateList) {
			this.filterDateList = filterDateList;
		}
		@Override
		public int getCount() {
			return filterDateList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the model, so callers of getItem get an index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder   holder;
			
			// Reuses recycled rows through the ViewHolder tag and inflates a new row only when
			// none is passed in.
			if (convertView == null) {
				 convertView = LayoutInflater.from(NMainViewpagerActivity.this).inflate(MResource.getIdByName(NMainViewpagerActivity.this,"layout", "weiuu_listitem"), null);
				 holder = new ViewHolder();
                 holder.tv = (TextView)convertView.findViewById(MResource.getIdByName(NMainViewpagerActivity.this,"id", "tv"));
                 convertView.setTag(holder);
            } else {
                 holder = (ViewHolder) convertView.getTag();
            }
			holder.tv.setText(filterDateList.get(position).getName());
			   // A final copy is needed because the anonymous click listener can only capture
			   // final locals.
			   final  ViewHolder   holder1= holder;
               holder.tv.setOnClickListener(new View.OnClickListener() {
                      public void onClick(View v) {
                           popupWindow.dismiss();
                           // Set before setText so the text watcher treats the change it triggers
                           // as a selection rather than new input.
                           isDismiss = 1;
                           editText.setText(holder1.tv.getText().toString());
                      }
                      
                 });   
			return convertView;
		}
		public final class ViewHolder {
	        public TextView tv;
	       
	    }
	}
	/**
	 * Used by the background thread to serialize the fetched page, whose JSON text serves for id
	 * lookups.
	 */
	GsonBuilder gsonb = new GsonBuilder();
	Gson gson = gsonb.create();
	Game game;
	List<Game> listGame;
	/**
	 * Runs on a new thread because the controller call fetches page 1 of the user's followed
	 * games; any exception is printed and the tab icon is then left unchanged.
	 */
	private void getMessageData(){
		new Thread(){
			public void run() {
				WeiuuPageData<List<Game>> weiuuPageData;
				try {
					weiuuPageData = WeiUUControler.getInstance(((MyApplication)NMainViewpagerActivity.this.getApplication())).getUserAttentionGame(NMainViewpagerActivity.this,1);
					NMydataResolve dateObject = NMydataResolve.getInstance(NMainViewpagerActivity.this);
					// Reset first so the icon flag reflects only this comparison.
					dateObject.setShow(false);
					String text = dateObject.getListGameString();
					String  datas = gson.toJson(weiuuPageData);
					boolean isUpdata = false;
					listGame = dateObject.getListGameFromSp();
					// Games whose id does not appear in the stored list's text are appended; for
					// known games a higher messageId from the server than the stored one sets
					// isShow to true.
					for (int i = 0; i < weiuuPageData.getData().size(); i++) {
						if(!text.contains(""+weiuuPageData.getData().get(i).getId())){
							listGame.add(weiuuPageData.getData().get(i));
							isUpdata = true;
						}else{
							game = dateObject.getGameForID(weiuuPageData.getData().get(i).getId());
							if(game != null){
								if(game.getMessageId().intValue()<weiuuPageData.getData().get(i).getMessageId().intValue()){
									dateObject.setShow(true);
								}
							}	
						}
					}
					// Removes stored games whose id does not appear in the fetched page's JSON.
					for (int i = 0; i < listGame.size(); i++) {
						if(!datas.contains(""+listGame.get(i).getId())){
							listGame.remove(i);
							// Steps the index back after a removal so the element that moved into
							// slot i is not skipped.
							i--;
							isUpdata = true;
						}
					}
					// Writes the list back only when it gained or lost entries; a changed isShow
					// alone does not rewrite it.
					if(isUpdata){
						dateObject.setListGame(listGame);
					}
					// Hands the result to the UI thread, where message 2 updates the fifth tab's
					// icon.
					myHandler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	
	/**
	 * Wraps each name in a SortModel with its index letter so the list can be sorted and grouped
	 * by the pinyin comparator.
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// The first pinyin character uppercased becomes the letter; for a pinyin of "wang" it
			// is "W", while anything outside A to Z is filed under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	private UserInfo userInfo;
	private  View mView;
	private RadioButton radioButton5;
	/**
	 * 10秒后通过闹钟广播启动消息接收
	 */
	private void startMsgService() {
		// The receiver is reached through this action string; request code 2 with flags 0 lets a
		// later call reuse a matching pending broadcast.
		Intent i = new Intent(this, WeiuuReceiver.class);
		i.setAction("com.weixinwz.activity.alarm.play");
		PendingIntent sender = PendingIntent.getBroadcast(this, 2, i, 0);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP fires once, 10 × 1000 ms after now, even if the device is asleep.
		alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10 * 1000, sender);
	}

	/**
	 * 初始化ui
	 */
	private void initView() {
		// Shows the logo and search button in the top bar and grabs the progress bar that
		// showLoading and removeLoading toggle.
		iv_bar_search = (ImageView) findViewById(R.id.searchBtn);
		findViewById(R.id.iv_bar_logo).setVisibility(View.VISIBLE);
		iv_bar_search.setVisibility(View.VISIBLE);
			pb = (ProgressBar) findViewById(R.id.pb);
		// Reads editText only at click time, so it works even though editText is assigned after
		// initView returns.
		iv_bar_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = editText.getText().toString();
				if(TextUtils.isEmpty(name)){
					Toast.makeText(NMainViewpagerActivity.this, "请输入您要搜索的游戏名称", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(NMainViewpagerActivity.this, NSerchActivity.class);
					intent.putExtra("gamename", name);
					startActivity(intent);
				}
			}
		});
	
		
		
		mTabRg = (RadioGroup) findViewById(R.id.tab_rg_menu);
		 RadioButton radioButton1 = (RadioButton) findViewById(R.id.tab_rb_1);
		RadioButton radioButton2 = (RadioButton) findViewById(R.id.tab_rb_2);
		RadioButton radioButton3 = (RadioButton) findViewById(R.id.tab_rb_3);
		RadioButton radioButton4 = (RadioButton) findViewById(R.id.tab_rb_4);
		  radioButton5 = (RadioButton) findViewById(R.id.tab_rb_5);
		

		// Added in the same order as the pager pages, so index 0 is tab 1 and index 4 is tab 5.
		tabRadio.add(radioButton1);
		tabRadio.add(radioButton2);
		tabRadio.add(radioButton3);
		tabRadio.add(radioButton4);
		tabRadio.add(radioButton5);

		mTabRg = (RadioGroup) findViewById(R.id.tab_rg_menu);

		// Each tab selects the page at its index minus one; tabs 2, 3 and 4 also raise a visit
		// counter kept as a string in UserInfo, starting at "1" when none is stored.
		mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_rb_1:
					pager.setCurrentItem(0);
					break;
				case R.id.tab_rb_2:
					pager.setCurrentItem(1);
					// For example, a stored "4" is parsed, becomes 5 and is saved back as "5".
					String topNum = userInfo.getTopNum();
					if(!TextUtils.isEmpty(topNum)){
						userInfo.setTopNum(new StringBuilder().append(Integer.parseInt(topNum)+1).toString());
					}else{
						userInfo.setTopNum("1");
					}
					break;
				case R.id.tab_rb_3:
					pager.setCurrentItem(2);
					String giftNum = userInfo.getGiftNum();
					if(!TextUtils.isEmpty(giftNum)){
						userInfo.setGiftNum(new StringBuilder().append(Integer.parseInt(giftNum)+1).toString());
					}else{
						userInfo.setGiftNum("1");// 首次进入游戏礼包界面
					}
					break;	
				case R.id.tab_rb_4:
					pager.setCurrentItem(3);
					String ziXNum = userInfo.getZiXNum();
					if(!TextUtils.isEmpty(ziXNum)){
						userInfo.setZiXNum(new StringBuilder().append(Integer.parseInt(ziXNum)+1).toString());
					}else{
						userInfo.setZiXNum("1");// 首次进入资讯界面
					}
					break;
				case R.id.tab_rb_5:
					pager.setCurrentItem(4);
					
					break;
				default:
					break;
				}
			}
		});
		
		// Opens the first page at start; this changes only the pager and leaves the radio
		// selection as the layout set it.
		pager.setCurrentItem(0);
	};


	@Override
	public void showLoading() {
		pb.setVisibility(View.VISIBLE);
	}

	@Override
	public void removeLoading() {
		pb.setVisibility(View.GONE);
	}

	@Override
	public void showToast(String message) {

	}

	/**
	 * Every back-key event is consumed, so the normal back navigation never runs on this screen.
	 */
	@Override  
	public boolean dispatchKeyEvent(KeyEvent event) {   
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {   
            // Only the first down event counts, so holding the key does not trigger ExitApp
            // repeatedly.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {  
        	 	ExitApp();
            }  
            return true;  
        } else {
            return super.dispatchKeyEvent(event);   
        }
    }
	 /**
	  * Time of the last back press that showed the hint; it starts at 0, so the first press always
	  * shows the hint.
	  */
	 private long exitTime = 0;  
	    
	    public void ExitApp(){
            // A press more than 2000 ms after the last hint shows it again and restarts the
            // window; for example, presses at t and t + 1500 ms exit, while presses at t and t +
            // 2500 ms only show the hint twice.
            if((System.currentTimeMillis() - exitTime) > 2000){  
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
                exitTime = System.currentTimeMillis();   
            } else {
            	// Closes the application's tracked activities, tells the analytics agent the
            	// process is ending, then finishes this activity.
            	MyApplication.getInstance().exit();
                MobclickAgent.onKillProcess(this); // 杀死进程，不影响统计数据。
                finish();
            }  

	    }
    

 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void showMessage(boolean isLevelup) {
	}

	@Override
	protected void onDestroy() {
		// Matches the register call in onCreate so EventBus no longer delivers onEvent to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Each known message type moves both the pager and the checked tab, keeping them in step;
	 * "point" instead reruns the followed-games check, and unknown types are ignored.
	 */
	public void onEvent(RefreshViewMessage message){
		if(message.type.equals("information")){
			pager.setCurrentItem(3);
			mTabRg.check(R.id.tab_rb_4);
		}else if(message.type.equals("qidai")){
			pager.setCurrentItem(1);
			mTabRg.check(R.id.tab_rb_2);
		}else if(message.type.equals("gift")){
			
			pager.setCurrentItem(2);
			mTabRg.check(R.id.tab_rb_3);
		}else if(message.type.equals("downtop")){
			pager.setCurrentItem(1);
			mTabRg.check(R.id.tab_rb_2);
		}else if(message.type.equals("point")){
			// Restarts the background comparison, which resets and may set the gift flag and then
			// refreshes the fifth tab's icon.
			getMessageData();
		}
	}

}
