/*
 * Shows a styled dialog with a text input and two tappable text views, back and apply, and reports
 * the choice to an optional OnDialogListener. Apply copies the input into appReason before calling
 * DialogOk, so the listener can read getAppReason inside that callback. Both paths then cancel the
 * dialog.
 */
package com.renlania.weiuu.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlania.weiuu.R;

public class AddUnionsDialog extends Dialog implements View.OnClickListener {

	private TextView dag_back, dag_apply;
	private EditText dag_input;
	private OnDialogListener listener;
	private String appReason;

	public AddUnionsDialog(Context context) {
		super(context, R.style.addUnionsStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are looked up only here, so clicks cannot reach onClick before the dialog has
		// been created.
		setContentView(R.layout.dialog_apply_guild);
		dag_back = (TextView) findViewById(R.id.dag_back);
		dag_apply = (TextView) findViewById(R.id.dag_apply);
		dag_input = (EditText) findViewById(R.id.dag_input);
		dag_back.setOnClickListener(this);
		dag_apply.setOnClickListener(this);
	}

	public void setDialog(OnDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dag_back:
			if (listener != null) {
				listener.DialogCancel();
			}
			this.cancel();
			break;
		case R.id.dag_apply:
			this.setAppReason(dag_input.getText().toString());
			if (listener != null) {
				listener.DialogOk();
			}
			this.cancel();
			break;

		default:
			break;
		}

	}
	
	/**
	 * Stays null until apply has been tapped at least once.
	 */
	public String getAppReason() {
		return appReason;
	}

	public void setAppReason(String appReason) {
		this.appReason = appReason;
	}

	public interface OnDialogListener {
		void DialogOk();

		void DialogCancel();
	}

}
