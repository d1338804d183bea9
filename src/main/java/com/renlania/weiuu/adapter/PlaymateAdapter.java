/*
 * Feeds a list of playmates to a list view as rows with nickname and avatar, and puts an
 * initial-letter heading above the first row of each letter. The list is sorted in place by the
 * pinyin of each nickname when the adapter is built and again on every notifyDataSetChanged, so
 * headings stay grouped after the caller edits the shared list. getView takes a row's letter from
 * the first spell of its nickname and compares it with the previous row's letter.
 * getPositionForSection scans for the first row with a given letter.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.Playmate;
import com.renlania.weiuu.utill.ImageUtil;
import com.renlania.weiuu.utill.PingYinUtil;
import com.renlania.weiuu.utill.ViewHolder;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaymateAdapter extends BaseAdapter implements SectionIndexer {
	private List<Playmate> mList;
	private Context context;
	private BitmapUtils mBitmapUtils;

	public PlaymateAdapter(Context context, BitmapUtils mBitmapUtils,
			List<Playmate> mList) {
		this.mBitmapUtils = mBitmapUtils;
		this.context = context;
		this.mList = mList;
		// Sorts the caller's own list object, not a copy, so the caller sees the new order.
		Collections.sort(this.mList, comparator);
	}

	@Override
	public void notifyDataSetChanged() {
		// Sorting before the base notification keeps rows added since construction in pinyin
		// order, which the heading comparison in getView depends on.
		Collections.sort(this.mList, comparator);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is not reused.
		View playmateView = LayoutInflater.from(context).inflate(
				R.layout.playmate_list_item, null);
		TextView tvNickName = ViewHolder.get(playmateView, R.id.tv_nickName);
		RoundCornerImageView ivhead = ViewHolder.get(playmateView,
				R.id.iv_head);

		TextView tvCatalog = ViewHolder.get(playmateView, R.id.contactitem_catalog);
		
		// 获取catalog标识
		String headCatalog = "@";
		// Any failure leaves the letter as "@", for example a null or empty nickname that makes
		// substring(0, 1) throw.
		try {
			headCatalog = PingYinUtil.converterToFirstSpell(mList.get(position).getNickName())
					.substring(0, 1).toUpperCase();
		} catch (Exception e) {
		}
		
		// 判断是否为第一个，不是第一个则取上一个的catalog值，两个值比较看是否一致
		if (position == 0) {
			// 第一个肯定显示catalog，不用取上一个的值比较
			tvCatalog.setVisibility(View.VISIBLE);
			tvCatalog.setText(headCatalog);
		} else {
			String lastCatalog = "@";
			try {
				lastCatalog = PingYinUtil.converterToFirstSpell(mList.get(position -1).getNickName())
						.substring(0, 1).toUpperCase();
			} catch (Exception e) {
			}
			// Example: if the previous row is "A" and this row is "A", the heading is hidden; if
			// the previous row is "A" and this row is "B", "B" is shown. A "@" letter is hidden
			// here but is still shown at position 0.
			if (headCatalog.equals(lastCatalog) || headCatalog.equals("@")) {
				tvCatalog.setVisibility(View.GONE);
			} else {
				tvCatalog.setVisibility(View.VISIBLE);
				tvCatalog.setText(headCatalog);
			}
		}

		tvNickName.setText(mList.get(position).getNickName());
		// When loading succeeds, the bitmap is redrawn with corner radius 5 before display; on
		// failure the view is not changed.
		mBitmapUtils.display(ivhead, mList.get(position).getHead(),
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						Bitmap roundCornerBitmap = ImageUtil.toRoundCorner(
								bitmap, 5);
						ImageView imageView = (ImageView) container;
						imageView.setImageBitmap(roundCornerBitmap);
					}

					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {
						ImageView imageView = (ImageView) container;
					}
				});
		
		return playmateView;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan that compares the upper-cased letter, as a char, with the section code; for
		// example, section 66 matches the first row whose letter is "B". It returns -1 when
		// nothing matches, including for an empty list. Unlike getView, it trims the nickname
		// first.
		for (int i = 0; i < mList.size(); i++) {
			String l = "@";
			try {
				l = PingYinUtil.converterToFirstSpell(mList.get(i).getNickName().trim())
						.substring(0, 1);
			} catch (Exception e) {
			}
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}
	
	Comparator<Playmate> comparator = new Comparator<Playmate>() {

		@Override
		public int compare(Playmate s1, Playmate s2) {
			String str1 = PingYinUtil.getPingYin(s1.getNickName());
			String str2 = PingYinUtil.getPingYin(s2.getNickName());
			// Compares whole pinyin strings with String.compareTo, so the order is by character
			// code and case-sensitive, e.g. "li" comes before "wang".
			return str1.compareTo(str2);
		}

	};
}
