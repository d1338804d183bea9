/*
 * Builds a horizontally scrolling row of picture tiles with a count label beneath it, and keeps an
 * add tile at the end while fewer than three pictures are held. The add tile and each delete
 * button only call the MutiPictureSelectListener; pictures come back through addPicture. The
 * delete button passes the removed tile's position to the listener. Every size is a pixel count
 * times dip, which starts at 0.
 */
package com.renlania.weiuu.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.renlania.weiuu.utill.BitmapUtil;

public class MutiPictureSelect extends FrameLayout {

	private Context context;
	private LinearLayout mLinearLayoutv;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayouth;
	private TextView mTextView;

	public MutiPictureSelect(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MutiPictureSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MutiPictureSelect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * 密度
	 */
	private int dip;

	/**
	 * Multiplier for the tile sizes and margins; while it is 0, those sizes are 0.
	 */
	public void setDip(int dip) {
		this.dip = dip;
	}

	public interface MutiPictureSelectListener {
		/**
		 * 添加
		 */
		void add();

		/**
		 * 删除
		 */
		void delete(int position);
	}

	private MutiPictureSelectListener mMutiPictureSelectListener;

	public void setMutiPictureSelectListener(
			MutiPictureSelectListener mMutiPictureSelectListener) {
		this.mMutiPictureSelectListener = mMutiPictureSelectListener;
	}

	/**
	 * Counts every tile, including the add tile; two pictures plus the add tile give 3.
	 */
	public int getCount() {
		return mLinearLayouth.getChildCount();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// Stacks the scrolling tile row above the label in a vertical layout that fills this
		// frame.
		mLinearLayoutv = new LinearLayout(context);
		mLinearLayoutv.setOrientation(LinearLayout.VERTICAL);
		mLinearLayoutv.setGravity(Gravity.CENTER_VERTICAL);
		android.widget.LinearLayout.LayoutParams mParams = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mParams.setMargins(10 * dip, 10 * dip, 10 * dip, 10 * dip);
		mParams.gravity = Gravity.CENTER_VERTICAL;

		mLinearLayouth = new LinearLayout(context);
		mLinearLayouth.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mLinearLayouth.setOrientation(LinearLayout.HORIZONTAL);
		mLinearLayouth.setGravity(Gravity.CENTER_HORIZONTAL);
		mHorizontalScrollView = new HorizontalScrollView(context);
		mHorizontalScrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		android.widget.LinearLayout.LayoutParams ll = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll.gravity = Gravity.CENTER_HORIZONTAL;
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER_HORIZONTAL);

		mHorizontalScrollView.addView(mLinearLayouth);
		mLinearLayoutv.addView(mHorizontalScrollView, ll);
		mLinearLayoutv.addView(mTextView);
		this.addView(mLinearLayoutv, mParams);
	}

	public void addPicture(Bitmap mBitmap) {

		// When tiles exist, the last one is taken to be the add tile and removed, so the new photo
		// lands before it. The first picture also makes the view visible.
		if (mLinearLayouth.getChildCount() != 0) {
			mLinearLayouth.removeViewAt(mLinearLayouth.getChildCount() - 1);
		} else if (mLinearLayouth.getChildCount() == 0) {
			setVisibility(View.VISIBLE);
		}

		// The tile shows the result of skeletonizeImg, and the passed bitmap is recycled just
		// below, so callers must not use it after this call.
		mLinearLayouth.addView(getPhoto(BitmapUtil.skeletonizeImg(mBitmap, 85 * dip, 139 * dip)));

		if(mBitmap!=null && !mBitmap.isRecycled()){
			mBitmap.recycle();
		}

		// The add tile comes back only while fewer than three tiles remain. The first picture
		// gives photo plus add tile, count 2, label 1 selected and 2 left. The second gives count
		// 3, label 2 and 1. The third replaces the add tile, count 3, label 3 and 0.
		if (mLinearLayouth.getChildCount() < 3) {
			mLinearLayouth.addView(getAddPhoto());
			mTextView.setText("已选" + (mLinearLayouth.getChildCount() - 1)
					+ "张，" + "还剩" + (4 - mLinearLayouth.getChildCount()) + "张可选");
		} else {

			mTextView.setText("已选" + mLinearLayouth.getChildCount() + "张，"
					+ "还剩" + (3 - mLinearLayouth.getChildCount()) + "张可选");
		}
	}

	/**
	 * Unlike recyle, this drops the tiles without recycling their bitmaps or changing the label.
	 */
	public void removeAllPicture() {
		mLinearLayouth.removeAllViews();
	}

	/**
	 * Builds a photo tile: the centred image is child 0 and the top-right delete button is child
	 * 1. recyle and the delete handler read child 0 as the image.
	 */
	private RelativeLayout getPhoto(Bitmap bitmap) {

		RelativeLayout mRelativeLayout = new RelativeLayout(context);

		mRelativeLayout.setLayoutParams(new FrameLayout.LayoutParams(
				90 * dip, 140 * dip));
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);// 图片
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);

		params1.setMargins(5 * dip, 5 * dip, 5 * dip, 5 * dip);

		ImageView mImageView = new ImageView(context);
		mImageView.setScaleType(ScaleType.CENTER_INSIDE);
		mImageView.setImageBitmap(bitmap);
		mImageView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_add_photo_bg));
		mRelativeLayout.addView(mImageView, params1);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);// 删除按钮
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		final ImageView mImageView1 = new ImageView(context);
		params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mImageView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// The position is found among the row's children before removal, so the listener
				// gets the index the tile held.
				for (int i = 0; i < mLinearLayouth.getChildCount(); i++) {
					if (mLinearLayouth.getChildAt(i) == mImageView1.getParent()) {
						if (mMutiPictureSelectListener != null) {
							mMutiPictureSelectListener.delete(i);

						}
					}
				}

				mLinearLayouth.removeView((RelativeLayout) mImageView1
						.getParent());

				BitmapDrawable drawable = (BitmapDrawable) ((ImageView) (((RelativeLayout) mImageView1
						.getParent()).getChildAt(0))).getDrawable();
				Bitmap bmp = drawable.getBitmap();
				if(bmp!=null && !bmp.isRecycled()){
					bmp.recycle();
				}

				try {
					// A photo tile has two children and the add tile one, so the add tile is
					// restored only when the last child is a photo. On an empty row, getChildAt
					// returns null and the resulting exception is swallowed.
					if (mLinearLayouth.getChildCount() < 10
							&& ((RelativeLayout) mLinearLayouth
									.getChildAt(mLinearLayouth.getChildCount() - 1))
									.getChildCount() != 1) {
						mLinearLayouth.addView(getAddPhoto());
					}
				} catch (Exception e) {
				}

				mTextView.setText("已选" + (mLinearLayouth.getChildCount() - 1)
						+ "张，" + "还剩"
						+ (4 - mLinearLayouth.getChildCount()) + "张可选");
			}

		});
		mRelativeLayout.addView(mImageView1, params2);
		return mRelativeLayout;

	}

	/**
	 * Builds the add tile: one child whose look is set as a background, not as image content, so
	 * getDrawable on it returns null.
	 */
	private RelativeLayout getAddPhoto() {
		RelativeLayout mRelativeLayout = new RelativeLayout(context);
		mRelativeLayout.setLayoutParams(new FrameLayout.LayoutParams(
				90 * dip, 140 * dip));
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);// 图片
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);

		params1.setMargins(5 * dip, 5 * dip, 5 * dip, 5 * dip);

		ImageView mImageView = new ImageView(context);
		mImageView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_add_photo_selector));
		mRelativeLayout.addView(mImageView, params1);
		mImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMutiPictureSelectListener != null) {
					mMutiPictureSelectListener.add();
				}
			}
		});
		return mRelativeLayout;
	}

	/**
	 * Recycles each photo tile's bitmap, then empties the row. The add tile has no image drawable,
	 * so the NullPointerException it raises is caught and skipped.
	 */
	public void recyle() {
		for (int i = 0; i < mLinearLayouth.getChildCount(); i++) {
			try {
				BitmapDrawable drawable = (BitmapDrawable) ((ImageView) (((RelativeLayout) mLinearLayouth
						.getChildAt(i))).getChildAt(0)).getDrawable();
				Bitmap bmp = drawable.getBitmap();

				if(bmp!=null && !bmp.isRecycled()){
					bmp.recycle();
				}
			} catch (NullPointerException e) {
			}
		}
		mLinearLayouth.removeAllViews();
	}
}
