package com.renlania.weiuu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.util.List;

/**
 * Game search results: logo, name, category and description. getItem gives the Game. The caller
 * refills the same list in place.
 */
public class SearchGameAdapter extends BaseAdapter {

	private Context context;
	private BitmapUtils bitmapUtils;
	private List<Game> games;

	public SearchGameAdapter(Context context, BitmapUtils bitmapUtils, List<Game> games) {
		this.context = context;
		this.bitmapUtils = bitmapUtils;
		this.games = games;
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_game, null);
			holder = new ViewHolder();
			holder.icon = (RoundCornerImageView) convertView.findViewById(R.id.search_game_icon);
			holder.name = (TextView) convertView.findViewById(R.id.search_game_name);
			holder.type = (TextView) convertView.findViewById(R.id.search_game_type);
			holder.desc = (TextView) convertView.findViewById(R.id.search_game_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Game game = games.get(position);
		bitmapUtils.display(holder.icon, game.getLogo());
		holder.name.setText(game.getAppName());
		holder.type.setText(game.getGameCategory());
		holder.desc.setText(game.getDescription());
		return convertView;
	}

	private class ViewHolder {
		RoundCornerImageView icon;
		TextView name;
		TextView type;
		TextView desc;
	}
}
