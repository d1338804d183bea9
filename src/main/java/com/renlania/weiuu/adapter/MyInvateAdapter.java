package com.renlania.weiuu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.User;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.util.List;

/**
 * The friends the user has invited: avatar and nickname (the user name when there is no
 * nickname). The list may be null until setUsers supplies one; it then counts as empty.
 */
public class MyInvateAdapter extends BaseAdapter {

	private List<User> users;
	private Context context;
	private BitmapUtils bitmapUtils;

	public MyInvateAdapter(List<User> users, Context context) {
		this.users = users;
		this.context = context;
		bitmapUtils = MyApplication.getBitmapSmallUtils(context);
	}

	/**
	 * Only swaps the list; call notifyDataSetChanged afterwards.
	 */
	public void setUsers(List<User> users) {
		this.users = users;
	}

	@Override
	public int getCount() {
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_invate, null);
			holder = new ViewHolder();
			holder.head = (RoundCornerImageView) convertView.findViewById(R.id.invate_head);
			holder.name = (TextView) convertView.findViewById(R.id.invate_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User user = users.get(position);
		holder.name.setText(TextUtils.isEmpty(user.getNickName()) ? user.getUsername() : user.getNickName());
		holder.head.setImageResource(R.drawable.default_h);
		if (!TextUtils.isEmpty(user.getImg())) {
			bitmapUtils.display(holder.head, user.getImg());
		}
		return convertView;
	}

	private class ViewHolder {
		RoundCornerImageView head;
		TextView name;
	}
}
