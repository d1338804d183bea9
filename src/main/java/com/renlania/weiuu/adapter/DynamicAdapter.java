/*
 * Lists PersonalDynamic items, each with a name, a title, a formatted date and an image loaded
 * asynchronously. getView asks AsynImageLoader for the bitmap, passing the row position, whether
 * the list is idle and a Handler. A bitmap returned at once is shown directly; a later one arrives
 * through the Handler, which looks up the image view tagged with that position inside the
 * ListView. The adapter is also the scroll listener: scrolling clears isIdle, and stopping sets it
 * and redraws every row, so each visible row calls the loader again with isIdle true.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.PersonalDynamic;
import com.renlania.weiuu.untilb.AsynImageLoader;
import com.renlania.weiuu.utill.DateUtil;

import java.util.List;

public class DynamicAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
	private Context context;
	private List<PersonalDynamic> mlist;
	private ListView father;
	public DynamicAdapter(Context c,List<PersonalDynamic> vlist) {
		context=c;
		mlist=vlist;
	}
	/**
	 * Only replaces the list; the caller must call notifyDataSetChanged for the rows to change.
	 */
	public void setlist(List<PersonalDynamic> vlist){
		mlist=vlist;
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the PersonalDynamic at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	  /**
	   * msg.what carries the row position. findViewWithTag compares with equals, so it matches the
	   * Integer tag set in getView. If that row has since been recycled to another position, no
	   * view matches and the bitmap is dropped.
	   */
	  private Handler callback = new Handler(){
          @Override
          public void handleMessage(Message msg) {
                  //将要更新的imageView传过来
                  ImageView image= (ImageView) father.findViewWithTag(msg.what);
                  Bitmap bt = (Bitmap) msg.obj;
                  if(image != null){
                                image.setImageBitmap(bt);
                  }
          }
  };
  private volatile boolean isIdle = true;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState != SCROLL_STATE_IDLE){
	           isIdle = false;
	   }else{
	       isIdle = true;
	       notifyDataSetChanged();
	   }
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Kept so the Handler can search the list; it is reassigned on every getView.
		father = (ListView) parent;
		ViewHolder vh = null;
		if(convertView==null){
			convertView	=	LayoutInflater.from(context).inflate(R.layout.item_user_dynamic,null);
			vh=new ViewHolder();
			vh.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
			vh.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			vh.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		final PersonalDynamic vItem = mlist.get(position);
		// The position tag is what the Handler matches when a delayed bitmap arrives.
		vh.img.setTag(position);
		Bitmap bm=AsynImageLoader.loadBitmap(context, vItem.getImg(), position, isIdle, callback);
		if(bm !=null){
			vh.img.setImageBitmap(bm);
		}
		// With no time, the date text is cleared.
		if(vItem.getTime()!=null){
			vh.tv_date.setText(DateUtil.getMDHTime(vItem.getTime().longValue()));
		}else{
			vh.tv_date.setText("");
		}
		vh.tv_info.setText(vItem.getTitle());
		vh.tv_reply.setText(vItem.getName());
		return convertView;
	}
	public final class ViewHolder {
		public ImageView img;
		public TextView tv_reply;
		public TextView tv_info;
		public TextView tv_date;
	}
}
