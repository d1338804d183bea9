/*
 * Renders a two-sided chat conversation from a cursor, placing each bubble and avatar on the left
 * or right according to the row's type column. bindView resets every layout rule, margin, padding,
 * drawable and visibility on each call, because rows are recycled and carry the previous row's
 * settings. Voice messages get a speaker icon and a duration label instead of text, and they are
 * clickable to play. Text messages go through the expression parser. The adapter itself is the
 * single click listener, and each view's tag carries what onClick needs.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.UserInfoActivity;
import com.renlania.weiuu.rich.SoundPlay;
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.utill.ExpressionUtil;
import com.renlania.weiuu.utill.ImageUtil;
import com.renlania.weiuu.utill.ViewHolder;

public class ChatAdapter extends CursorAdapter implements UBaRefreshImp,View.OnClickListener {
	private BitmapUtils mBitmapUtils;
	private Context mContext;
	/**
	 * Base spacing unit in pixels, equal to 5dp. The margins and paddings below are multiples of
	 * it.
	 */
	private int gap;

	public ChatAdapter(Context context, Cursor cursor, BitmapUtils bitmap) {
		super(context, cursor, true);
		this.mBitmapUtils=bitmap;
		this.mContext=context;
		// Rounded to the nearest pixel: density 2.0 gives 10.5, truncated to 10; density 1.5 gives
		// 8.0, so 8.
		gap = (int)(5*MyApplication.getInstance().density + 0.5f);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final TextView msg = (TextView) ViewHolder.get(view, R.id.tv_message);
		TextView date = (TextView) ViewHolder.get(view, R.id.tv_date);
		ImageView head = (ImageView) ViewHolder.get(view, R.id.iv_head);
        TextView left = (TextView) ViewHolder.get(view, R.id.time_left);
        TextView right = (TextView) ViewHolder.get(view, R.id.time_right);
		// These LayoutParams are the views' own objects, so changing them below alters the layout
		// directly without a setLayoutParams call.
		RelativeLayout.LayoutParams rl_tv_msg_left = (RelativeLayout.LayoutParams) msg.getLayoutParams(); 
		RelativeLayout.LayoutParams rl_iv_headicon_left = (RelativeLayout.LayoutParams) head.getLayoutParams();   
        RelativeLayout.LayoutParams left_layout = (RelativeLayout.LayoutParams) left.getLayoutParams(); 
        RelativeLayout.LayoutParams right_layout = (RelativeLayout.LayoutParams) right.getLayoutParams(); 

		// With no previous row, preTime stays 0. The gap from any real epoch timestamp then
		// exceeds five minutes, so the first message always shows its date.
		long preTime=0;
		long currentTime=cursor.getLong(cursor.getColumnIndexOrThrow("sendDate"));
		if(!cursor.isFirst()){
			 // The cursor steps back to read the previous timestamp and then forward again.
			 // Without the return step, every later read in this method would come from the
			 // previous row.
			 cursor.moveToPrevious(); 
			 preTime=  cursor.getLong(cursor.getColumnIndexOrThrow("sendDate"));		
			 cursor.moveToNext(); 
		}
		// show the date only when more than five minutes passed since the previous message
		if((currentTime-preTime>(1000*60*5))){
            date.setText(DateUtil.getStandardTimeChinese(currentTime));
			date.setVisibility(View.VISIBLE);
		}else{
			date.setVisibility(View.GONE);
		}
        int msgType=cursor.getInt(cursor.getColumnIndexOrThrow("msgType"));
		String headFromUrl=cursor.getString(cursor.getColumnIndexOrThrow("msgFromHead"));
		int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        String msgLength=cursor.getString(cursor.getColumnIndexOrThrow("contentLength"));
		
		// A type of 1 puts the avatar on the left with the friend bubble to its right. Any other
		// value mirrors this to the right side with the user bubble.
		if(type==1){	
			// A value of -1 turns a verb rule on and 0 clears it. Each side clears the opposite
			// rules explicitly, otherwise a recycled row would keep both alignments.
			rl_iv_headicon_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			rl_iv_headicon_left.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			rl_tv_msg_left.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_head);
			rl_tv_msg_left.addRule(RelativeLayout.RIGHT_OF, R.id.iv_head);
			rl_tv_msg_left.addRule(RelativeLayout.LEFT_OF,0);
			rl_tv_msg_left.leftMargin = gap;
			rl_tv_msg_left.rightMargin = gap;	
			msg.setBackgroundResource(R.drawable.chat_lv_item_friend_selector);
            left_layout.rightMargin=gap;
            // The duration label's left margin is one gap for voice and ten gaps otherwise, for
            // example 10 or 100 px at density 2.
            if(msgType==3){
                right_layout.leftMargin=gap;
            }else{
                right_layout.leftMargin=gap*10;
            }
            left.setVisibility(View.GONE);
            right.setVisibility(View.VISIBLE);
            // The duration label is set visible here for every message on this side; the text
            // branch below hides it again.
            right.setText(msgLength+"″");
		}else{
			rl_iv_headicon_left.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			rl_iv_headicon_left.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			rl_tv_msg_left.addRule(RelativeLayout.RIGHT_OF, 0);
			rl_tv_msg_left.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_head);
			rl_tv_msg_left.addRule(RelativeLayout.LEFT_OF,R.id.iv_head);
			rl_tv_msg_left.rightMargin = gap;
            // On the user side, the bubble's own left margin takes the one-gap or ten-gap choice
            // instead of the label's margin.
            if(msgType==3){
                rl_tv_msg_left.leftMargin = gap;
            }else{
                rl_tv_msg_left.leftMargin = gap*10;
            }
			msg.setBackgroundResource(R.drawable.chat_lv_item_user_selector);
			left_layout.rightMargin=gap;
            right_layout.leftMargin=gap*10;
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.GONE);
            left.setText(msgLength+"″");

		}
		String msgStr = cursor.getString(cursor.getColumnIndexOrThrow("msgContent"));
		// Matches tokens f_static_000 through f_static_099 and f_static_100 through f_static_109.
		// The expression utility uses this pattern to build the spannable text.
		String zhengze = "f_static_0[0-9]{2}|f_static_10[0-9]";  
		SpannableString spannableString=ExpressionUtil.getExpressionString(mContext, msgStr, zhengze);
		if(type==1){
			// The bubble gets three gaps of padding on the avatar side and two gaps on the far
			// side.
			msg.setPadding(gap*3, gap, gap*2, gap);
		}else{
			msg.setPadding(gap*2, gap, gap*3, gap);
		}

        // Voice rows show only a speaker drawable on the avatar side, with empty text. Text rows
        // clear any drawable left over from a recycled voice row.
        if(msgType==3){
             if(type==1){
                 Drawable gzDrawable = mContext.getResources().getDrawable(R.drawable.chatto_voice_playing_friends);
                 msg.setCompoundDrawablesWithIntrinsicBounds(gzDrawable, null, null, null);
             }else{
                 Drawable gzDrawable = mContext.getResources().getDrawable(R.drawable.chatto_voice_playing);
                 msg.setCompoundDrawablesWithIntrinsicBounds(null, null, gzDrawable, null);
             }
            msg.setText("");
        }else{
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            msg.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            msg.setText(spannableString);
        }



		// Avatar loading is asynchronous and rounds the bitmap with radius 5. A failed load leaves
		// the previous image in place.
		mBitmapUtils.display(head, headFromUrl,new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				Bitmap bitmap1= ImageUtil.getRoundedCornerBitmap(bitmap, 5);	
				ImageView iv= (ImageView) container;
				iv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				iv.setImageBitmap(bitmap1);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {				
			}
		});
		// Only voice bubbles are clickable; passing null removes a listener left over from a
		// recycled voice row. The tag holds the raw message content, which onClick hands to the
		// sound player.
		msg.setOnClickListener(msgType==3 ? ChatAdapter.this : null);
        msg.setTag(msgStr);
		head.setOnClickListener(ChatAdapter.this);
		// tag format: "<sender id>-<type>"
		String data=cursor.getString(cursor.getColumnIndexOrThrow("msgFromId"))+"-"+cursor.getString(cursor.getColumnIndexOrThrow("type"));
		head.setTag(data);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View view=LayoutInflater.from(context).inflate(R.layout.lv_item_chat, null);
		return view;
	}


	@Override
	public void refresh() {
		// Re-runs the existing cursor's query, so bindView sees new rows without a cursor swap.
		this.getCursor().requery();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			// A tag of "42-1" yields userId "42" and flag 0; any other type yields flag -1.
			String[] data=((String) v.getTag()).split("-");
			int type=Integer.valueOf(data[1]);
			Intent in=new Intent(mContext,UserInfoActivity.class);
			if(type==1){
				in.putExtra("flag", 0);
			}else{
				in.putExtra("flag", -1);	
			}
			in.putExtra("userId", data[0]);
			// This flag is needed when mContext is not an Activity, since starting an activity
			// from such a context requires a new task.
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(in);
			break;
		case R.id.tv_message:
		String name=	((String) v.getTag());
		// The tag is the message content string set in bindView, passed to SoundPlay.playVideo.
		SoundPlay.getInstance().playVideo(name);
			break;
		}
		
	}


}
