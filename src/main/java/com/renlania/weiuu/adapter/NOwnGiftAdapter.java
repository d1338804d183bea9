package com.renlania.weiuu.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.utill.DateUtil;

import java.util.List;

/**
 * The game's own gifts on its gift page: name, contents, how many are left and the end date.
 */
public class NOwnGiftAdapter extends BaseAdapter {

	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";

	private Context context;
	private List<GiftType> ownGift;

	public NOwnGiftAdapter(Context context, List<GiftType> ownGift) {
		this.context = context;
		this.ownGift = ownGift;
	}

	/**
	 * Only swaps the list; call notifyDataSetChanged afterwards.
	 */
	public void setData(List<GiftType> ownGift) {
		this.ownGift = ownGift;
	}

	@Override
	public int getCount() {
		return ownGift.size();
	}

	@Override
	public Object getItem(int position) {
		return ownGift.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_n_own_gift, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.own_gift_name);
			holder.info = (TextView) convertView.findViewById(R.id.own_gift_info);
			holder.count = (TextView) convertView.findViewById(R.id.own_gift_count);
			holder.time = (TextView) convertView.findViewById(R.id.own_gift_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GiftType gift = ownGift.get(position);
		holder.name.setText(gift.getName());
		holder.info.setText(gift.getGoodsList());
		holder.count.setText(Html.fromHtml("剩余：" + FONT_COLOR_S + gift.getAvaiNum() + FONT_COLOR_E));
		// endDate is milliseconds as text.
		if (!TextUtils.isEmpty(gift.getEndDate())) {
			holder.time.setText("有效期至：" + DateUtil.getMDHTime(Long.parseLong(gift.getEndDate())));
		} else {
			holder.time.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView info;
		TextView count;
		TextView time;
	}
}
