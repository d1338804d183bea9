/*
 * Inflates a layout that holds an image and a text view into this LinearLayout, and exposes both
 * views through getters. setImgVisible and setTextVisible show one of them and set the other to
 * GONE.
 */
package com.renlania.weiuu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlania.weiuu.R;

public class MyTextView extends LinearLayout {

	private TextView textView;
	private ImageView imageView;

	/**
	 * Inflates nothing, so with this constructor both fields and both getters stay null.
	 */
	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Children come only from this inflate. This two-argument constructor is the one Android
		// calls when the view is inflated from XML.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.img_text_iv, this);
		imageView = (ImageView) findViewById(R.id.iv_myimg);
		textView = (TextView) findViewById(R.id.tv_mytext);
	}

	/**
	 * 获取上下文中的TextView对象
	 */
	public TextView getTextView() {
		return textView;
	}

	/**
	 * 获取上下文中的ImageView对象
	 */
	public ImageView getImageView() {
		return imageView;
	}

	public void setImgVisible() {
		imageView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.GONE);
	}

	public void setTextVisible() {
		imageView.setVisibility(View.GONE);
		textView.setVisibility(View.VISIBLE);
	}

}
