package com.renlania.weiuu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.renlania.weiuu.R;

/**
 * The app's one-at-a-time wait dialog: a spinner and a message. show() replaces any dialog still
 * showing, and cancel() closes the current one from anywhere.
 */
public class ProgressDialog {

	private static Dialog dialog;

	private ProgressDialog() {
	}

	/**
	 * @param cancelOnTouchOutside whether a touch outside the dialog closes it
	 * @param cancelable whether the back key closes it
	 * @param dimBackground whether the screen behind is dimmed
	 */
	public static void show(Context context, String message, boolean cancelOnTouchOutside,
			boolean cancelable, boolean dimBackground) {
		cancel();
		dialog = new Dialog(context, R.style.ui_progress_dialog);
		dialog.setContentView(R.layout.progress_dialog);
		((TextView) dialog.findViewById(R.id.progress_dialog_message)).setText(message);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		if (dimBackground) {
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		dialog.show();
	}

	/**
	 * Closes the dialog last shown, if it is still open.
	 */
	public static void cancel() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
