/*
 * Lists playmates from a cursor, showing a nickname, an avatar and an alphabetic header on the
 * first row of each initial. An initial comes from converting the nickname with PingYinUtil and
 * uppercasing its first letter. bindView compares the current row's initial with the previous
 * row's. getPositionForSection searches the name array supplied at construction, so that array
 * must list names in the same order as the cursor rows for the positions to match.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.utill.PingYinUtil;
import com.renlania.weiuu.utill.ViewHolder;

public class CopyOfPlaymateAdapter extends CursorAdapter implements SectionIndexer {
	private Context context;
	private Cursor cursor;
	private BitmapUtils mBitmapUtils;
	private String[] mName;
	public CopyOfPlaymateAdapter(Context context, Cursor cursor, boolean autoRequery,BitmapUtils bitmapUtils,String[] name) {
		super(context, cursor, autoRequery);
		this.mBitmapUtils=bitmapUtils;
		this.context=context;
		this.cursor=cursor;
		this.mName=name;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView tv_nickname=(TextView) ViewHolder.get(view, R.id.tv_nickName);
		ImageView iv_head=(ImageView) ViewHolder.get(view, R.id.iv_head);
		TextView catalog = (TextView) ViewHolder.get(view, R.id.contactitem_catalog);
		String name=cursor.getString(cursor.getColumnIndexOrThrow("nickName"));
		String headUrl=cursor.getString(cursor.getColumnIndexOrThrow("head"));
		tv_nickname.setText(name);
		// show the letter header only for the first entry of each initial
		String catalogStr=PingYinUtil.converterToFirstSpell(name).substring(0, 1).toUpperCase();
        if(cursor.getPosition()==0){
        	catalog.setVisibility(View.VISIBLE);
        	catalog.setText(catalogStr);   	
        }else{
        	// The previous row is read and the cursor moved back, so the position stays where
        	// CursorAdapter set it for this bind.
        	cursor.moveToPrevious();
        	String catalogLastStr=PingYinUtil.converterToFirstSpell(cursor.getString(cursor.getColumnIndexOrThrow("nickName"))).substring(0, 1).toUpperCase();
        	cursor.moveToNext();
        	if(catalogStr.equals(catalogLastStr)){
        		catalog.setVisibility(View.GONE);	
        	}else{
        		catalog.setVisibility(View.VISIBLE);
        		catalog.setText(catalogStr);
        	}	
        }
        // Loaded without a callback, so the avatar is shown as fetched, without rounding.
        mBitmapUtils.display(iv_head, headUrl);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view=LayoutInflater.from(this.context).inflate(R.layout.playmate_list_item, null);
		return view;
	}


	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// The section is compared as a character code. Section 'B' (66) returns the index of the
		// first name whose initial is B, and -1 when none matches.
		for (int i = 0; i < mName.length; i++) {
			String l = PingYinUtil.converterToFirstSpell(mName[i]).substring(0, 1);
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}


}
