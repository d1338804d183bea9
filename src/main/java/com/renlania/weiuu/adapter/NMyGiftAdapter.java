/*
 * Binds rows of a gift cursor to list items that show an image, a title, a code and a validity
 * range, with buttons that copy the code or delete the gift. newView inflates each row and stores
 * its subviews in a ViewHolder tag, which bindView reads back to fill them. Deleting asks for
 * confirmation and then runs a background task through WeiUUControler. On success it removes the
 * local database row by code and requeries the cursor so the list redraws. Column indices are
 * looked up once in the constructor and reused for every bound row.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.widget.ProgressDialog;
import com.renlania.weiuu.widget.RoundCornerImageView;
import com.renlania.weiuu.widget.WeiuuDialog;

public class NMyGiftAdapter extends CursorAdapter implements UBaRefreshImp {
	private Context mContext;
	private LayoutInflater mInflater;
	private BitmapUtils mBitmapUtils;
	private WeiuuDialog vDialog;
	private int mCount;
	/**
	 * Column positions cached from the cursor given at construction; they stay zero when that
	 * cursor is null, so any cursor bound later must use the same column order.
	 */
	private int mhead;
	private int mTitle;
	private int mDesc;
	private int mCode;
	private int id;
	private int endDate;
	private int startDate;
	private int mUnionsid;
	/**
	 * Server message from the latest delete; it is written on the background thread and read in
	 * onPostExecute for the toast.
	 */
	String message;


	public NMyGiftAdapter(Context context, Cursor c, BitmapUtils bitmapUtils) {
		// Passing true lets CursorAdapter requery on its own when the cursor's content changes.
		super(context, c, true);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mBitmapUtils=bitmapUtils;

		if (c != null) {
			mhead=c.getColumnIndexOrThrow("head");
			mTitle=c.getColumnIndexOrThrow("title");
			mDesc=c.getColumnIndexOrThrow("desc");
			mCode=c.getColumnIndexOrThrow("code");
			id=c.getColumnIndexOrThrow("id");
			endDate=c.getColumnIndexOrThrow("validTime");
			startDate=c.getColumnIndexOrThrow("begindate");
		}
	}
	@Override
	public void refresh() {
		// Reloads the current cursor in place; CursorAdapter then notifies the list, so deleted
		// rows disappear.
		getCursor().requery();
	}

	@Override
	public Object getItem(int paramInt) {
		return super.getItem(paramInt);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ViewHolder viewHolder = (ViewHolder) view.getTag();
		// The row's gift id is kept on the button container's tag.
		viewHolder.button_view.setTag(cursor.getString(id));

		// Builds a loader only when none was passed in, using the default image for both loading
		// and failure, and RGB_565 so each pixel takes two bytes instead of four.
		if (mBitmapUtils == null) {
			mBitmapUtils = new BitmapUtils(mContext);
			mBitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_default);
			mBitmapUtils.configDefaultLoadingImage(R.drawable.ic_default);
			mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);	//压缩质量
		}
		
		mBitmapUtils.display(viewHolder.head, cursor.getString(mhead), new BitmapLoadCallBack<View>() {
			
			@Override
			public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
				
			}
			
			@Override
			public void onLoadCompleted(View arg0, String arg1, Bitmap arg2,
					BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
				((RoundCornerImageView)arg0).setImageBitmap(arg2);
			}
		});
		
		viewHolder.title.setText(cursor.getString(mTitle));
		viewHolder.code.setText(cursor.getString(mCode));
		// Both date columns hold numeric strings; Long.valueOf throws NumberFormatException on a
		// null or non-numeric value, so "1700000000000" parses but "" does not.
		viewHolder.git_date.setText(DateUtil.getMDHTime(Long.valueOf(cursor.getString(startDate)))+"  "+"到"+"  "+DateUtil.getMDHTime(Long.valueOf(cursor.getString(endDate))));
		viewHolder.delet_button.setTag(cursor.getString(mCode));
		// Captured as final so the listener keeps this row's id, because the cursor moves to other
		// rows after bindView returns.
		final String giftid=cursor.getString(id);

		viewHolder.delet_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final UserInfo mUser = new UserInfo(mContext);
				final String userid = mUser.getId();
				// This is the code stored on the button's tag in bindView.
				final String code=(String) v.getTag();

				// Without a logged-in user id, the click does nothing.
				if(!TextUtils.isEmpty(userid)){
					vDialog = new WeiuuDialog(mContext, "温馨提示", "您确定要删除此兑换码吗？", "确定删除", "取消");
					vDialog.setListener(new WeiuuDialog.OnDialogListener() {
						@Override
						public void DialogOk() {
							deletMyGift(userid, code, giftid);
						}
						@Override
						public void DialogCancel() {
							vDialog.dismiss();
						}
					});
					vDialog.show();
				}

			}
		});
		viewHolder.copy_button.setOnClickListener(new copyListener(cursor.getString(mCode)));

	}

	@Override
	public View newView(Context context, Cursor arg1, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.mygit_view, null);
		ViewHolder holder = new ViewHolder();
		holder.head = (RoundCornerImageView) view.findViewById(R.id.head);
		holder.title = (TextView) view.findViewById(R.id.git_name);
		holder.code = (TextView) view.findViewById(R.id.git_code);
		holder.git_date=(TextView) view.findViewById(R.id.git_date);
		holder.copy_button=(TextView) view.findViewById(R.id.copy_button);
		holder.detial_button=(TextView) view.findViewById(R.id.detial_button);
		holder.delet_button=(TextView) view.findViewById(R.id.delet_button);
		holder.button_view=view.findViewById(R.id.button_view);
		view.setTag(holder);
		return view;
	}

	private class ViewHolder {
		RoundCornerImageView head;
		TextView title;
		TextView code;
		TextView git_date;
		TextView copy_button;
		TextView detial_button;
		TextView delet_button;
		View button_view;
		View click_view;
		TextView check_button;

	}
	//删除兑换码
	@SuppressWarnings("unused")
	public void deletMyGift(final String userId,final String code,final String giftId) {

		// Shows a progress dialog, calls the server off the UI thread, then cancels the dialog and
		// reports the result on the UI thread.
		new GenericTask() {  

			protected void onPreExecute() {
				ProgressDialog.show(mContext, "请稍后……", false, true, true);		
			}

			protected TaskResult _doInBackground(TaskParams... params) {
				WeiuuData<String> weiuuData = null;
				// Cleared first so text from an earlier delete does not show for this one.
				message = null;

				try {
					weiuuData = WeiUUControler.getInstance(MyApplication
							.getInstance()).deletMyGift(userId, code,giftId);
					message=weiuuData != null ? weiuuData.getMessage() : null;
					if (weiuuData != null) {					
						// Only status 200 counts as success; 1071 and every other code give
						// FAILED.
						if (weiuuData.getStatuscode() == 200) {
							return TaskResult.OK;	
						} else if (weiuuData.getStatuscode() == 1071) {
							return TaskResult.FAILED;
						}else{
							return TaskResult.FAILED;
						}
					} else {
						return TaskResult.FAILED;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached only when the server call throws.
				return TaskResult.FAILED;
			}

			protected void onPostExecute(TaskResult result) {

				if (result == TaskResult.OK) {
					ProgressDialog.cancel();
					//更新数据库信息
					MyApplication.getInstance().db.deleteforMyGiftId(code);
					// Requery runs after the local row is deleted by code, so the reloaded cursor
					// no longer contains it.
					refresh();
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

				}else {
					ProgressDialog.cancel();
					// Falls back to a fixed failure text when the server sent no message.
					Toast.makeText(mContext, TextUtils.isEmpty(message) ? "删除失败" : message, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	//一键复制的点击事件
	class copyListener implements View.OnClickListener{
		/**
		 * Holds the row's code, captured at bind time, for copying.
		 */
		public copyListener(String msg){
			this.msg=msg;
		}
		@SuppressWarnings("deprecation")
		
		@Override
		public void onClick(View view) {
			ClipboardManager cm=(ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(msg);
			// The duration 0 is the value of Toast.LENGTH_SHORT.
			Toast.makeText(mContext, "复制成功", 0).show();
		}
		String msg;
	}
}
