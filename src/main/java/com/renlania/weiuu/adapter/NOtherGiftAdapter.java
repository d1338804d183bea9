/*
 * Feeds a ListView from a list of CrawlerGift objects. Each row shows the gift's name with its
 * availability text in parentheses, plus its start time. getView reuses a recycled row and its
 * cached ViewHolder when it gets one. setData only swaps the list reference, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.CrawlerGift;
import com.renlania.weiuu.utill.DateUtil;

import java.util.List;

public class NOtherGiftAdapter extends BaseAdapter{

	private Context context;
	private List<CrawlerGift> otherGift;
	public NOtherGiftAdapter(Context context,List<CrawlerGift> otherGift){
		this.context = context;
		this.otherGift = otherGift;
	} 
	
	public void setData(List<CrawlerGift> otherGift){
		this.otherGift = otherGift;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if the list is null, so both the constructor and setData
		// need a non-null list.
		return otherGift.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// Subviews are looked up only for a freshly inflated row; a recycled row carries its
		// holder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.n_other_gift_item, null);
			viewHolder.gift_name = (TextView) convertView.findViewById(R.id.gift_name);
			viewHolder.gift_info = (TextView) convertView.findViewById(R.id.gift_info);
			viewHolder.time = (TextView) convertView.findViewById(R.id.times);
			viewHolder.time_img = (ImageView) convertView.findViewById(R.id.time_img);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		CrawlerGift crawlerGift = new CrawlerGift();
		crawlerGift = otherGift.get(position);
		
		// For example, name "A" with availability "3" shows "A(3)"; a null part prints as "null".
		viewHolder.gift_name.setText(crawlerGift.getGiftName() +"("+crawlerGift.getAvaiStr()+")");
		// An empty or null start date clears the text so a recycled row does not keep an old time;
		// a non-numeric value makes parseLong throw.
		if (!TextUtils.isEmpty(crawlerGift.getStartDate())) {
			viewHolder.time.setText(DateUtil.getMDHTime(Long.parseLong(crawlerGift.getStartDate())));
		} else {
			viewHolder.time.setText("");
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView gift_name;
		TextView gift_info;
		TextView time;
		ImageView time_img;
	}

}
