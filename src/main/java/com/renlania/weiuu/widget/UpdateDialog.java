/*
 * A confirm/cancel alert shared as one lazily created instance and shown as a system alert window.
 * setDialog stores the message and listener. The text is applied at once if the views exist, or
 * else in onCreate. Either button calls the listener, then cancels.
 */
package com.renlania.weiuu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renlania.weiuu.R;

public class UpdateDialog extends AlertDialog implements android.view.View.OnClickListener{

	/**
	 * One shared instance, built with the application context of the first caller's context.
	 * Contexts passed later are ignored.
	 */
	private static UpdateDialog instance; 
	public static UpdateDialog getInstance(Context context){
		if(instance == null){
			instance = new UpdateDialog(context.getApplicationContext());
		}
		return instance;
	}
	
	public UpdateDialog(Context context) {
		super(context, R.style.UpdateStyle);
	}
	private OnDialogListener listener;
	/**
	 * A later call replaces the previous listener and text on the shared instance.
	 */
	public void setDialog(String text,OnDialogListener listener){
		this.listener = listener;
		this.text  = text;
		// message stays null until the first show runs onCreate, so the text is kept in a field
		// and set there.
		if(message != null){
			message.setText(text);
		}
	}
	
	public void cancel() {
		super.cancel();
	}
	private String text;
	private TextView b_ok;
	private TextView b_cancel;
	private TextView message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A system alert window needs no Activity token, which lets it show from the application
		// context used by getInstance. Android requires the SYSTEM_ALERT_WINDOW permission for
		// this window type.
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		setContentView(R.layout.updateversion);
		b_ok = (TextView)findViewById(R.id.btn_ok);
		b_cancel = (TextView)findViewById(R.id.btn_cancel);
		message = (TextView)findViewById(R.id.message);
		if(text != null){
			message.setText(text);
		}
		b_ok.setOnClickListener(this);
		b_cancel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The listener is called before cancel, and cancel still runs when no listener is set.
		if(v == b_cancel){
			if(listener != null){
				listener.DialogCancel();
			}
			cancel();
		}else if(v == b_ok){
			if(listener != null){
				listener.DialogOk();
			}
			cancel();
		}
	}
	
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
