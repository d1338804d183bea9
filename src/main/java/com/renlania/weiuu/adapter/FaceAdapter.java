package com.renlania.weiuu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renlania.weiuu.R;

import java.util.HashMap;

/**
 * The emoticon grid: one cell per name in faceNames, showing the drawable faceMap holds for it.
 */
public class FaceAdapter extends BaseAdapter {

	private Context context;
	private HashMap<String, Integer> faceMap;
	private String[] faceNames;

	public FaceAdapter(Context context, HashMap<String, Integer> faceMap, String[] faceNames) {
		this.context = context;
		this.faceMap = faceMap;
		this.faceNames = faceNames;
	}

	@Override
	public int getCount() {
		return faceNames.length;
	}

	/**
	 * The face name, for example "[fac1]".
	 */
	@Override
	public Object getItem(int position) {
		return faceNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_face, null);
		}
		ImageView face = (ImageView) convertView.findViewById(R.id.face_img);
		face.setImageResource(faceMap.get(faceNames[position]));
		return convertView;
	}
}
