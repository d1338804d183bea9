/*
 * Renders forum topic rows with author avatar, title, reply count, nickname, creation time and a
 * pinned marker. Each call inflates a fresh row and reads the topic through getItem. The adapter
 * also sets itself as the avatar's click listener and stores the row position in the avatar's tag.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.Topic;
import com.renlania.weiuu.utill.ViewHolder;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.util.List;

public class TopicAdapter extends BaseAdapter implements View.OnClickListener {

	private List<Topic> mList;
	private Context mContext;
	private BitmapUtils mBitmapUtils;

	public TopicAdapter(List<Topic> newTopicList, Context context,
			BitmapUtils bitmapUtils) {
		this.mList = newTopicList;
		this.mContext = context;
		this.mBitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every row is a newly inflated layout.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.activity_game_topic_list_item, null);
		final Topic topic = (Topic) getItem(position);
		RoundCornerImageView iv_head = ViewHolder.get(view, R.id.iv_head);
		// The tag holds the row position as an Integer for click handling.
		iv_head.setTag(position);
		iv_head.setOnClickListener(this);
		TextView tv_title = ViewHolder.get(view, R.id.tv_title);
		TextView tv_replay_count = ViewHolder.get(view, R.id.tv_replay_count);
		TextView tv_nickname = ViewHolder.get(view, R.id.tv_nickname);
		TextView tv_date = ViewHolder.get(view, R.id.tv_date);
		TextView tv_content = ViewHolder.get(view, R.id.tv_content);
		ImageView is_top_iv = ViewHolder.get(view, R.id.is_top_iv);// 置顶标识
		int flag = topic.getFlag();
		// Flag 1 shows the pinned marker; any other value hides it.
		if (flag==1) {
			is_top_iv.setVisibility(View.VISIBLE);
		}else{
			is_top_iv.setVisibility(View.GONE);
		}
		// On success, the background is cleared to transparent and the bitmap is set; on failure,
		// the view keeps the layout's default.
		mBitmapUtils.display(iv_head, topic.getIcon(),
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						RoundCornerImageView rciv = (RoundCornerImageView) container;
						rciv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
						rciv.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
					}
				});

		tv_title.setText(topic.getTitle());
		// Concatenating with "" yields a String whatever the count's type, so the CharSequence
		// form of setText is used instead of the int resource-id form.
		tv_replay_count.setText(topic.getReplayNum() + "");
		tv_nickname.setText(topic.getNickName());
		// The creation time is shown as supplied, without formatting.
		tv_date.setText(topic.getCreateAt());
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
