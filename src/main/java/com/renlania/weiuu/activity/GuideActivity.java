/*
 * Runs a three-page onboarding pager and opens the main pager screen when the third page is
 * tapped. onCreate stores false under "first" in the application preferences, derives the simple
 * class name used as the analytics page name in onResume and onPause, and then calls init. init
 * builds one page view per drawable id and passes them, with the ids, to GuideAdapter. Every page
 * image shares one click listener, which checks the pager's current item. Back presses go to a
 * two-press exit with a two-second window.
 */
package com.renlania.weiuu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.GuideAdapter;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.untilb.Until;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener{
	@ViewInject(R.id.viewPager)
	ViewPager mViewPager;
	@ViewInject(R.id.circleLayout)
	LinearLayout imageCircleView;
	@ViewInject(R.id.startApp)
	Button startApp;
	private GuideAdapter mGuideAdapter;
	/**
	 * The array length sets how many pages and dots init creates; the tap handler checks index 2,
	 * which is the last page only while there are exactly three entries.
	 */
	private int[] mHeads = {R.drawable.guide1,R.drawable.guide2,R.drawable.guide3};
	private ArrayList<View> imagePageViews = null;
	/**
	 * Horizontal spacing in pixels, computed in init from 20 density-independent units.
	 */
	int gap ;
	private String name ;
    
	private boolean isUp  = true;
	private int flag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewUtils.inject(this);
		name = this.getClass().getName();
		// Example: "com.renlania.weiuu.activity.GuideActivity" gives the index just past the last
		// dot, so the substring is "GuideActivity"; a name with no dot gives -1+1 = 0 and keeps
		// the whole name.
		int last_index = name.lastIndexOf(".")+1;
		name = name.substring(last_index,name.length());
		// The flag is written before any page is shown, so it is false even if the user leaves
		// without finishing the guide.
		MyApplication.getInstance().applicationSP.putValue("first", false);
		init();
	}
	private void init() {
		// Converts 20dp to pixels and rounds to the nearest integer: at density 1.5, 20*1.5+0.5 =
		// 30.5, which truncates to 30.
		gap = (int) (20 * MyApplication.getInstance().density + 0.5f);

		imagePageViews = new ArrayList<View>();

		for (int i = 0; i < mHeads.length; i++) {
			imagePageViews.add(getBitmapImageLayout(i));
			// Dots are added only when there is more than one page; each is wrapped in a gap/2 by
			// gap/2 box.
			if(1 != mHeads.length)
				imageCircleView.addView(getRelativeLayout(getCircleImageLayout(i), gap / 2, gap / 2));
		}

		mGuideAdapter = new GuideAdapter(this, imagePageViews,mHeads);
		mViewPager.setAdapter(mGuideAdapter);
		mViewPager.setOnPageChangeListener(this);
		flag = getIntent().getIntExtra("flag", 0);
		    // The indicator row is hidden after it is filled, so the dots are built but not
		    // displayed.
		    imageCircleView.setVisibility(View.GONE);

	}
	
	// Tapping the last guide page opens the main screen
	View.OnClickListener imageOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only page index 2 reacts; taps on the earlier pages do nothing.
			if (mViewPager.getCurrentItem()==2){
				Until.addlog(GuideActivity.this,"1002",0);
				Intent intent=new Intent();
				intent.setClass(GuideActivity.this, NMainViewpagerActivity.class);
				startActivity(intent);
				// finish removes the guide from the task, so pressing back on the main screen does
				// not return here.
				finish();
			}
		}
	};

	/**
	 * Returns a full-size container holding a transparent image view that stretches its content
	 * (FIT_XY) and carries the shared tap listener; no bitmap is set here.
	 */
	public View getBitmapImageLayout(int index) {
		RelativeLayout imageRelativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		ImageView iv = new ImageView(this);
		iv.setImageBitmap(null);
		
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		iv.setOnClickListener(imageOnClickListener);
		imageRelativeLayout.addView(iv, params);
		return imageRelativeLayout;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd(name);  
    	MobclickAgent.onPause(this);  
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);  
    	MobclickAgent.onPageStart(name);  
    }
    
	@Override
	public void onPageSelected(int arg0) {
		

	}

	/**
	 * Wraps the view in a fixed width-by-height box with gap/2 padding on the left and right, so
	 * neighbouring dots are gap pixels apart (30 px at gap 30).
	 */
	public View getRelativeLayout(View view, int width, int height) {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams linerLayoutParames = new RelativeLayout.LayoutParams(width, height);
		relativeLayout.setPadding(gap/2, 0, gap/2, 0);
		relativeLayout.addView(view, linerLayoutParames);
		return relativeLayout;
	}

	public ImageView getCircleImageLayout(int index) {
		ImageView imageView = new ImageView(this);

		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Index 0 gets no background, so the first dot stays blank while the others show dot_dark.
		if (0 != index)
			imageView.setBackgroundResource(R.drawable.dot_dark);

		return imageView;
	}

	private void upInfo() {
		// collectTerminalInfo runs on a new thread, off the main thread, and any exception is only
		// printed.
		new Thread(){
			public void run() {
				try {
					WeiUUControler.getInstance(MyApplication.getInstance()).collectTerminalInfo();
				} catch (Exception e) {e.printStackTrace();}
			}
		}.start();
	}

	/**
	 * Looks up a manifest meta-data value by key. It throws RuntimeException if the package is not
	 * found or the key is absent, and returns toString of the value, so integer meta-data comes
	 * back as its decimal text.
	 */
	private String getMetaDataValue(String name) {
		Object value = null;
		PackageManager packageManager = getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				if (applicationInfo.metaData != null) {
					value = applicationInfo.metaData.get(name);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {

			throw new RuntimeException("Could not read the name in the manifest file.", e);
		}
		if (value == null) {
			throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
		}
		return value.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a press (repeat count 0) is handled, so holding the key does not
		// count as a second press; the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ExitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private long exitTime = 0 ;
	// A second back press within two seconds closes the app
	public void ExitApp(){
		// exitTime starts at 0, so the first press always shows the toast and records the time; a
		// press 1500 ms later takes the else branch, logs "1001" and finishes, while one 2500 ms
		// later restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 2000){
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		}else{
			Until.addlog(this,"1001",0);
			finish();
		}
	}
}
