package com.renlania.weiuu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.Gift;
import com.renlania.weiuu.utill.DateUtil;

import java.util.List;

/**
 * Gift search results: game picture, gift name, how many are left and, when known, the end
 * date. getItem gives the Gift. The caller refills the same list in place.
 */
public class SearchGiftAdapter extends BaseAdapter {

	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";

	private Context context;
	private BitmapUtils bitmapUtils;
	private List<Gift> gifts;

	public SearchGiftAdapter(Context context, BitmapUtils bitmapUtils, List<Gift> gifts) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.gifts = gifts;
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_gift_list_item, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Gift gift = gifts.get(position);
		bitmapUtils.display(holder.head, gift.getHead());
		holder.title.setText(gift.getTitle());
		holder.count.setText(Html.fromHtml("剩余：" + FONT_COLOR_S + gift.getCount() + FONT_COLOR_E));
		// Recommended gifts come without an end date (validTime 0).
		if (gift.getValidTime() != 0) {
			holder.time.setText("截止时间  " + DateUtil.getMDHTime(gift.getValidTime()));
		} else {
			holder.time.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView head;
		TextView title;
		TextView count;
		TextView time;
	}
}
