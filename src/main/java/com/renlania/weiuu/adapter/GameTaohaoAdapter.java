package com.renlania.weiuu.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renlania.weiuu.R;

import java.util.List;

/**
 * Gift codes, one per row, each with a button that copies the code to the clipboard.
 */
public class GameTaohaoAdapter extends BaseAdapter {

	private Context context;
	private List<String> codes;

	public GameTaohaoAdapter(Context context, List<String> codes) {
		this.context = context;
		this.codes = codes;
	}

	@Override
	public int getCount() {
		return codes.size();
	}

	@Override
	public Object getItem(int position) {
		return codes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_game_taohao, null);
			holder = new ViewHolder();
			holder.code = (TextView) convertView.findViewById(R.id.taohao_code);
			holder.copy = (TextView) convertView.findViewById(R.id.taohao_copy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String code = codes.get(position);
		holder.code.setText(code);
		holder.copy.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(code);
				Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView code;
		TextView copy;
	}
}
