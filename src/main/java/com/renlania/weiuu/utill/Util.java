package com.renlania.weiuu.utill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renlania.weiuu.untilb.Until;

import java.io.File;
import java.util.Random;

/**
 * Assorted helpers: packet id, soft keyboard, image crop, system share.
 */
public class Util {

	/** The channel (packet id) from the manifest meta-data UMENG_CHANNEL; "" when absent. */
	public static String getPacketid(Context context) {
		return Until.getMetaData(context, "UMENG_CHANNEL");
	}

	/** Shows the soft keyboard for view, or hides it when show is false. */
	public static void showSoftInputKey(Context context, View view, boolean show) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** The largest centred square of the bitmap. */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int edge = Math.min(width, height);
		return Bitmap.createBitmap(bitmap, (width - edge) / 2, (height - edge) / 2, edge, edge);
	}

	/** A made-up follower count between 1000 and 9999 for a game's forum header. */
	public static int randomFollows() {
		return 1000 + new Random().nextInt(9000);
	}

	/**
	 * Opens the system share chooser titled activityTitle with a text message, plus the picture
	 * at imgPath when that file exists.
	 */
	public static void shareMsg(Context context, String activityTitle, String msgTitle,
			String msgText, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		File f = imgPath == null || imgPath.equals("") ? null : new File(imgPath);
		if (f != null && f.exists() && f.isFile()) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		} else {
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		context.startActivity(Intent.createChooser(intent, activityTitle));
	}
}
