/*
 * A two-button dialog whose title, content and button labels come from the constructor and are
 * applied in onCreate. Empty values keep the layout's own text. A click calls the listener by
 * button id, then dismisses the dialog.
 */
package com.renlania.weiuu.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlania.weiuu.R;

public class WeiuuDialog extends Dialog implements View.OnClickListener{

	private String title;
	private String content;
	private String left_txt;
	private String right_txt;
	private int type;
	
	private TextView dag_title;
	private TextView dag_content;
	private Button okButton;
	private Button cancelButton;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.weiuu_dialog);

		dag_title = (TextView) findViewById(R.id.weiuu_dog_title);
		dag_content = (TextView) findViewById(R.id.weiuu_title);
		okButton = (Button) findViewById(R.id.weiuu_left_btn);
		cancelButton = (Button) findViewById(R.id.weiuu_right_btn);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// Null or empty strings leave the text from R.layout.weiuu_dialog unchanged.
		if (!TextUtils.isEmpty(title)) {
			dag_title.setText(title);
		}
		if (!TextUtils.isEmpty(content)) {
			dag_content.setText(content);
		}
		if (!TextUtils.isEmpty(left_txt)) {
			okButton.setText(left_txt);
		}
		if (!TextUtils.isEmpty(right_txt)) {
			cancelButton.setText(right_txt);
		}
		
		// type 1 shows the right button; any other value hides it, leaving a single left button.
		if (type == 1) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}

	}

	public WeiuuDialog(Context context, String title, String content,
			String left, String right, int type) {
		super(context, R.style.weiuuDialogStyle);
		mContext = context;
		this.title = title;
		this.content = content;
		this.left_txt = left;
		this.right_txt = right;
		this.type = type;
	}

	/**
	 * Same as the six-argument constructor with type 1, so both buttons show.
	 */
	public WeiuuDialog(Context context, String title, String content,
			String left, String right) {
		super(context, R.style.weiuuDialogStyle);
		mContext = context;
		this.title = title;
		this.content = content;
		this.left_txt = left;
		this.right_txt = right;
		this.type = 1;

	}

	/**
	 * Dispatches by view id: the left button calls DialogOk, the right button calls DialogCancel.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weiuu_left_btn:
			if (listener != null)
				listener.DialogOk();
			break;
		case R.id.weiuu_right_btn:
			if (listener != null)
				listener.DialogCancel();
			break;

		default:
			break;
		}
		// Dismisses after any click, even when no listener is set.
		dismiss();
	}

	public OnDialogListener getListener() {
		return listener;
	}
	public void setListener(OnDialogListener listener) {
		this.listener = listener;
	}
	/**
	 * Set through setListener. It may stay null, in which case clicks only dismiss the dialog.
	 */
	private OnDialogListener listener;
	public interface OnDialogListener{
		/**
		 * 确定按钮
		 */
		public void DialogOk();
		/**
		 * 取消按钮
		 */
		public void DialogCancel();
	}
}
