/*
 * Shows a short toast through one shared instance, created on first use from the application
 * context; later calls replace its text and show it again, so quick messages update one toast
 * instead of queueing.
 */
package com.renlania.weiuu.utill;

import android.content.Context;
import android.widget.Toast;

/** 
 * 显示Toast提示信息类 
 */  
public class ShowToast {
	private static  Toast mToast;
	
	public ShowToast(Context mContext,String msg) {
		if (mToast == null){
			mToast = Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}
		else
			mToast.setText(msg);
		
		mToast.show();
	}
}
