/*
 * Full-screen image viewer opened with a "heads" string array and an optional "item" start index.
 * init builds one page view per entry and, when there is more than one entry, one dot per entry.
 * It hands the page views, the heads and bitmapUtils to ShowPictureAdapter for the pager. Tapping
 * any image closes the screen, and each page change relights the dot matching the new page.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.ShowPictureAdapter;

import java.util.ArrayList;

public class ShowPictureActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	@ViewInject(R.id.viewPager)
	ViewPager mViewPager;
	private ShowPictureAdapter mShowPictureAdapter;
	/**
	 * One view per entry of mHeads, in the same order, so page i shows heads[i].
	 */
	private ArrayList<View> imagePageViews = null;
	@ViewInject(R.id.circleLayout)
	LinearLayout imageCircleView;
	private String[] mHeads;
	/**
	 * Index of the page to open first; set to -1 when the intent has no "item" extra.
	 */
	private int itemPager = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_picture);
		ViewUtils.inject(this);
		init();

	}

	/**
	 * One shared listener set on every page's ImageView, so a tap on any image finishes the
	 * viewer.
	 */
	View.OnClickListener imageOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			ShowPictureActivity.this.finish();

		}
	};

	private void init() {
		// Hides the action bar so the pager uses the whole screen.
		actionBar.hide();
		intent = getIntent();
		if (intent != null) {
			mHeads = intent.getStringArrayExtra("heads");
			itemPager = intent.getIntExtra("item", -1);
		}
		imagePageViews = new ArrayList<View>();
		// mHeads must be non-null here, so the intent has to carry the "heads" array.
		for (int i = 0; i < mHeads.length; i++) {
			imagePageViews.add(getBitmapImageLayout());
			// Dots are added only for two or more images; with one image the dot row stays empty
			// and onPageSelected has nothing to update.
			if (1 != mHeads.length) {
				imageCircleView.addView(getLinearLayout(
						getCircleImageLayout(i), 10, 10));
			}
		}

		mShowPictureAdapter = new ShowPictureAdapter(this, imagePageViews,
				mHeads, bitmapUtils);
		mViewPager.setAdapter(mShowPictureAdapter);
		mViewPager.setOnPageChangeListener(this);
		// The pager already starts at page 0, so it is moved only for any other value.
		if (itemPager != 0) {
			mViewPager.setCurrentItem(itemPager);
		}

	}

	/**
	 * 获取图片预览layout
	 */
	public View getBitmapImageLayout() {
		LinearLayout imageLinerLayout = new LinearLayout(this);

		// 创建布局参数
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		params.gravity = Gravity.CENTER;
		// The 10-unit margin on each side keeps the image inset from the page edges, and the
		// weight of 1 lets it fill the container.
		params.setMargins(10, 10, 10, 10); // 设置外边框

		// 创建图片显示控件
		ImageView iv = new ImageView(this);
		// Starts with no bitmap and a transparent background, so nothing shows until an image is
		// set on this view.
		iv.setImageBitmap(null);

		iv.setBackgroundColor(getResources().getColor(R.color.transparent));
		iv.setOnClickListener(imageOnClickListener);

		// 将Image控件增加到布局中
		imageLinerLayout.addView(iv, params);
		return imageLinerLayout;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Every dot is first set to the light drawable and then all but index arg0 go back to
		// dark; for three dots and page 1 this gives dark, light, dark.
		for (int i = 0; i < imageCircleView.getChildCount(); i++) {
			((ViewGroup) imageCircleView.getChildAt(i)).getChildAt(0)
					.setBackgroundResource(R.drawable.dot_holo);
			if (arg0 != i) {
				((ViewGroup) imageCircleView.getChildAt(i)).getChildAt(0)
						.setBackgroundResource(R.drawable.dot_dark);
			}
		}

	}

	/**
	 * 获取小圆点layout
	 */
	public View getLinearLayout(View view, int width, int height) {
		// Wraps a dot in a container with 10 units of horizontal padding, giving spacing between
		// neighbouring dots.
		LinearLayout linerLayout = new LinearLayout(context);
		LinearLayout.LayoutParams linerLayoutParames = new LinearLayout.LayoutParams(
				width, height, 1);
		linerLayout.setPadding(10, 0, 10, 0);
		linerLayout.addView(view, linerLayoutParames);
		return linerLayout;
	}

	/**
	 * 获取小圆点图片
	 */
	public ImageView getCircleImageLayout(int index) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Dot 0 starts light to match the pager's default first page; every other dot starts dark.
		if (index == 0) {
			imageView.setBackgroundResource(R.drawable.dot_holo);
		} else {
			imageView.setBackgroundResource(R.drawable.dot_dark);
		}
		return imageView;
	}

}
