package com.renlania.weiuu.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.renlania.weiuu.R;

/**
 * A small wait dialog: a spinner over a message ("加载中…" unless one is given). The back key
 * closes it, a touch outside does not.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		this(context, "加载中…");
	}

	public LoadingDialog(Context context, String text) {
		super(context, R.style.ui_progress_dialog);
		setContentView(R.layout.loading_dialog);
		((TextView) findViewById(R.id.loading_dialog_text)).setText(text);
		setCanceledOnTouchOutside(false);
	}
}
