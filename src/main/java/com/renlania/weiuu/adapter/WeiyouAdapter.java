/*
 * Lists contacts sorted by the pinyin of their nick names and shows a letter header above the
 * first row of each initial. The constructor and notifyDataSetChanged both sort the held list with
 * the comparator, so callers that change the list should call notifyDataSetChanged to keep order
 * and headers in step; setitem only swaps the list reference. getView compares a row's
 * first-letter catalog with the previous row's to decide header visibility. getPositionForSection
 * scans the same first letters to find where a given letter starts.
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
import com.renlania.weiuu.bean.hr.User;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.ImageUtil;
import com.renlania.weiuu.utill.PingYinUtil;
import com.renlania.weiuu.utill.ViewHolder;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 微友详情界面adapter
 */
public class WeiyouAdapter extends BaseAdapter implements SectionIndexer{
	private BitmapUtils mBitmapUtils;
	private Context context;
	private List<User> mList;
	public WeiyouAdapter(Context context,BitmapUtils bitmapUtils,
			List<User> mList) {
		super(); 
		this.mBitmapUtils=bitmapUtils;
		this.context = context;
		this.mList = mList;
		// comparator is a field initializer, which Java runs right after super(), so it is already
		// set when this sort runs; the sort reorders the caller's list in place.
		Collections.sort(this.mList, comparator);
	}

	/**
	 * Replaces the list without sorting; the new list is put in order only when
	 * notifyDataSetChanged runs.
	 */
	public void setitem(List<User> mList) {
		this.mList = mList;
	}

	/**
	 * 排序(实现了中英文排序)
	 */
	Comparator<User> comparator = new Comparator<User>() {

		// Compares the pinyin of the two nick names with String.compareTo, so order is by
		// character code and case-sensitive. A name whose pinyin Until.StrIsNull flags is treated
		// as "UU" and sorts where a "UU" string would.
		@Override
		public int compare(User lhs, User rhs) {
			String o1Pinyin = PingYinUtil.getPingYin(lhs.getNickName());
			String o2Pinyin = PingYinUtil.getPingYin(rhs.getNickName());
			if (Until.StrIsNull(o1Pinyin)) {
				o1Pinyin = "UU";
			}
			if (Until.StrIsNull(o2Pinyin)) {
				o2Pinyin = "UU";
			}
			return o1Pinyin.compareTo(o2Pinyin);
		}
	};

	@Override
	public void notifyDataSetChanged() {
		// Sorting before the super call means the rows redrawn after notification already see the
		// new order.
		Collections.sort(this.mList, comparator);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.playmate_list_item, null);
		TextView nickName = (TextView) ViewHolder.get(v, R.id.tv_nickName);
		RoundCornerImageView head = (RoundCornerImageView) ViewHolder.get(v, R.id.iv_head);
		TextView tvCatalog = (TextView) ViewHolder.get(v, R.id.contactitem_catalog);
		// "@" is kept as the catalog when the first-spell conversion or substring throws; for
		// example substring(0, 1) on an empty string throws.
		String catalog="@";
		try {
			catalog = PingYinUtil.converterToFirstSpell(mList.get(position).getNickName()).substring(0, 1).toUpperCase();
		} catch (Exception e) {
		}
		
		// The first row always shows its header, even when its catalog is the "@" fallback.
		if (position == 0) {
			tvCatalog.setVisibility(View.VISIBLE);
			tvCatalog.setText(catalog);
		} else {
			String lastCatalog = "@";
			try {
				lastCatalog = PingYinUtil.converterToFirstSpell(mList.get(position - 1).getNickName()).substring(0, 1).toUpperCase();
			} catch (Exception e) {
			}
			// Example: rows with catalogs A, A, B show headers only on rows 0 and 2. After the
			// first row, a row whose catalog fell back to "@" never shows a header.
			if (catalog.equals(lastCatalog)||catalog.equals("@")) {
				tvCatalog.setVisibility(View.GONE);
			} else {
				tvCatalog.setVisibility(View.VISIBLE);
				tvCatalog.setText(catalog);
			}
		}
		nickName.setText(this.mList.get(position).getNickName());
		 mBitmapUtils.display(head, this.mList.get(position).getImg(),new BitmapLoadCallBack<View>(){

			@Override
			public void onLoadCompleted(View container, String arg1,
					Bitmap bitmap, BitmapDisplayConfig arg3,
					BitmapLoadFrom arg4) {
				// The loaded bitmap is given rounded corners of radius 5 by ImageUtil before it is
				// set on the head view.
				Bitmap bm = ImageUtil.toRoundCorner(bitmap, 5);
				ImageView imageView= (ImageView) container;
				imageView.setImageBitmap(bm);	
			}

			@Override
			public void onLoadFailed(View container, String arg1,
					Drawable drawable) {
				ImageView imageView=(ImageView) container;
			}});
		return v;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置
	 */
	public int getPositionForSection(int section) {
		// Returns -1 when no row matches. A row whose conversion throws reads as "@", code 64, so
		// section 64 finds it. Example: section 66 matches the first row whose uppercased initial
		// is 'B'; because the list is sorted by pinyin, that row is the top of the B group.
		for ( int i = 0 ; i < mList.size(); i++ ) {
			String l = "@";
			try {
				l = PingYinUtil.converterToFirstSpell(mList. get (i). getNickName().trim()).substring(0, 1);
			} catch (Exception e) {
			}
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public int getSectionForPosition(int position) {
		return 0;
	}

}
