/*
 * Supplies the eight left-menu rows from two parallel arrays indexed by position, title text and
 * icon resource. Position 5 inflates a separate group layout with no icon or title. Every other
 * row gets a highlight color and a visible iv_jt when its position equals mSelectPosition, and the
 * normal background otherwise. setSelectPosition only stores the index, so the list redraws only
 * after notifyDataSetChanged.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.renlania.weiuu.utill.ViewHolder;

/**
 * 左边菜单的适配器
 */
public class MainLeftMenuListAdapter extends BaseAdapter
{

	/**
	 * Must stay the same length as mIcons. The 0 icon at index 5 is never read because getView
	 * handles that position separately.
	 */
	private String[] mTitles = { "U吧", "公会", "发号", "商店", "发现", "group",
			"我的", "设置" };
	private int[] mIcons = { R.drawable.ubar, R.drawable.gonghui,
			R.drawable.libao, R.drawable.icon_gouwu, R.drawable.icon_faxian, 0,
			R.drawable.wode, R.drawable.shezhi };

	private Context	    mContext;
	private int	    mSelectPosition	= 0;

	public MainLeftMenuListAdapter(Context context)
	{
		this.mContext = context;
	}

	@Override
	public int getCount()
	{
		return mTitles.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, boxed as an Integer, not the title.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setSelectPosition(int selectPosition)
	{
		this.mSelectPosition = selectPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// convertView is ignored and a new row is inflated on every call, so no background or
		// visibility state is carried over from another position.
		View view = null;

		// Hard-coded to the "group" entry; moving that title in the arrays needs this index
		// changed too.
		if (position == 5)
		{
			view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_main_left_menu_group_item, null);
		} else
		{

			view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_main_left_menu_list_item, null);

			ImageView iv_icon = ViewHolder.get(view, R.id.iv_icon);
			iv_icon.setBackgroundResource(mIcons[position]);

			TextView tv_name = ViewHolder.get(view, R.id.tv_name);
			tv_name.setText(mTitles[position]);

			ImageView iv_jt = ViewHolder.get(view, R.id.iv_jt);

			if (mSelectPosition == position)
			{ // 表示选中

				view.setBackgroundColor(mContext.getResources().getColor(
						R.color.left_menu_list_item_p));
				iv_jt.setVisibility(View.VISIBLE);
			} else
			{
				view.setBackgroundResource(R.drawable.left_menu_list_item_bg);
				iv_jt.setVisibility(View.GONE);
			}

		}

		return view;
	}

}
