package com.renlania.weiuu.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.utill.DateUtil;

import java.util.List;

/**
 * Gifts of one game: game picture, gift name, how many are left and the end date. getItem gives
 * the GiftType.
 */
public class GameGiftAdapter extends BaseAdapter {

	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";

	private Context context;
	private BitmapUtils bitmapUtils;
	private List<GiftType> items;

	public GameGiftAdapter(Context context, BitmapUtils bitmapUtils, List<GiftType> items) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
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
		GiftType gift = items.get(position);
		bitmapUtils.display(holder.head, gift.getGameImg());
		holder.title.setText(gift.getName());
		holder.count.setText(Html.fromHtml("剩余：" + FONT_COLOR_S + gift.getAvaiNum() + FONT_COLOR_E));
		// endDate is milliseconds as text.
		if (!TextUtils.isEmpty(gift.getEndDate())) {
			holder.time.setText("截止时间  " + DateUtil.getMDHTime(Long.parseLong(gift.getEndDate())));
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
