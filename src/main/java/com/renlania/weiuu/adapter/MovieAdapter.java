package com.renlania.weiuu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Game tiles (logo over name) in the movie layout. Its only caller, GameDetailFragmentNew, builds
 * it without games and never attaches it, so the list stays empty.
 */
public class MovieAdapter extends BaseAdapter {

	private Context context;
	private List<Game> games = new ArrayList<Game>();
	private BitmapUtils bitmapUtils;

	public MovieAdapter(Context context) {
		this.context = context;
		bitmapUtils = MyApplication.getBitmapSmallUtils(context);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.movie, null);
		}
		Game game = games.get(position);
		((TextView) convertView.findViewById(R.id.movie_text)).setText(game.getAppName());
		bitmapUtils.display((RoundCornerImageView) convertView.findViewById(R.id.movie_image), game.getLogo());
		return convertView;
	}
}
