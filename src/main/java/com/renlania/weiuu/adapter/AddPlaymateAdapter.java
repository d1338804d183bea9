/*
 * Shows playmates as rows of nickname, head image and an add button, and reports add requests to
 * the Handler given by the caller. Each new row saves the add button's original background state
 * and text colors in a tag, so a recycled row can be put back to the add look after showing the
 * success look. On each bind the look is chosen from Playmate.isWaitForFirendVerify. A click by a
 * logged-in user on a button reading 添加 sends message 231 with the Playmate and switches that
 * button to the success look.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.Playmate;
import com.renlania.weiuu.utill.ImageUtil;
import com.renlania.weiuu.utill.ViewHolder;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.util.List;

/**
 * 添加玩伴  这里用到的加玩伴是所有的WEIUU玩伴。
 */
public class AddPlaymateAdapter extends BaseAdapter{
	private List<Playmate> mList;
	private BitmapUtils mBitmapUtils;
	private Context context;
	private Handler mHandler;
	public AddPlaymateAdapter(Context context,BitmapUtils utils,List<Playmate> list,Handler handler){
		mBitmapUtils = utils;
		this.context = context;
		mList = list;
		this.mHandler = handler;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.add_playmate_list_item, null);
			TextView btn = (TextView) convertView.findViewById(R.id.tv_addPlaymate);
			Drawable bg = btn.getBackground();
			// Saved at inflation only; the ConstantState is kept instead of the Drawable so each
			// restore below can build its own Drawable from it.
			btn.setTag(R.id.tv_addPlaymate, new Object[]{bg == null ? null : bg.getConstantState(), btn.getTextColors()});
		}
		TextView tvNickName = (TextView) ViewHolder.get(convertView, R.id.tv_nickName);
		final RoundCornerImageView imageView = (RoundCornerImageView) ViewHolder.get(convertView, R.id.iv_head);
		TextView tvSortKey = (TextView) ViewHolder.get(convertView, R.id.contactitem_catalog);
		final TextView tvAddPlaymate = (TextView) ViewHolder.get(convertView, R.id.tv_addPlaymate);
		
		final Playmate playmate = mList.get(position);
		tvNickName.setText(playmate.getNickName());
		// An empty head URL skips loading and clears the image. A loaded head is drawn with corners
		// rounded at radius 5.
		if(TextUtils.isEmpty(playmate.getHead())){
			imageView.setImageDrawable(null);
		}
		if(!TextUtils.isEmpty(playmate.getHead())){
			mBitmapUtils.display(imageView,playmate.getHead(), new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					Bitmap b = ImageUtil.toRoundCorner(bitmap, 5);
					((ImageView)container).setImageBitmap(b);
					
				}
				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
				}
			});
		}
		// Playmates awaiting verification show 成功 in dimgray on button2; other rows are reset from
		// the saved tag so a recycled success button reads 添加 again.
		if(playmate.isWaitForFirendVerify()){
			tvAddPlaymate.setText("成功");
			tvAddPlaymate.setBackgroundResource(R.drawable.button2);
			tvAddPlaymate.setTextColor(context.getResources().getColor(R.color.dimgray));
		}else{
			if(tvAddPlaymate.getText().equals("添加")){
			}
			Object[] orig = (Object[]) tvAddPlaymate.getTag(R.id.tv_addPlaymate);
			// Null only for a view without the tag set at inflation, in which case the button is
			// left as it was.
			if(orig != null){
				Drawable.ConstantState cs = (Drawable.ConstantState) orig[0];
				tvAddPlaymate.setText("添加");
				tvAddPlaymate.setTextColor((ColorStateList) orig[1]);
				tvAddPlaymate.setBackgroundDrawable(cs == null ? null : cs.newDrawable());
			}
		}
		tvAddPlaymate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().getUser_2()==null) {
					Toast.makeText(context, "亲，登陆后才可以加玩伴！", Toast.LENGTH_SHORT).show();
				}else{
					// The text doubles as state: only a button still reading 添加 sends the request,
					// so a second tap on the same row sends nothing.
					if(tvAddPlaymate.getText().equals("添加")){//只有是添加的情况
						Message msg = mHandler.obtainMessage();
						msg.obj = playmate;
						msg.what = 231;
						mHandler.sendMessage(msg);
						// Only the view changes here, not the Playmate, so the next bind of this
						// row takes its look from isWaitForFirendVerify again.
						tvAddPlaymate.setText("成功");
						tvAddPlaymate.setTextColor(context.getResources().getColor(R.color.dimgray));
						tvAddPlaymate.setBackgroundResource(R.drawable.button2);
					}
				}
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return convertView;
	}
	

}
