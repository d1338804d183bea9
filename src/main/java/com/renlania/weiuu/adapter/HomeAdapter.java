/*
 * Shows a cursor of app rows as items, each with the app name, a large home image and a list of
 * post titles. The titles are decoded with Gson from a JSON array in the "titleList" column. The
 * constructor resolves column indexes once, and bindView reads them for every row. bindView clears
 * and rebuilds the title rows each time, because item views are recycled. newView stores the child
 * views in a ViewHolder tag for bindView.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.HomeRec;
import com.renlania.weiuu.utill.DensityUtil;

import java.util.List;

public class HomeAdapter extends AbsCursorAdapter  {

    /**
     * Parses the titleList JSON into HomeRec objects in bindView.
     */
    private Gson gson;
    /**
     * Column indexes resolved in the constructor. They stay 0 when the cursor is null.
     */
    private int mAppNameCol;
    private int mHomeImgCol;
    private int mTieCol;
    private int mLogoCol;
    /**
     * Image loader obtained from the application and used for every home image.
     */
    private BitmapUtils mBitmapUtils = MyApplication.getBitmapBigUtils(mContext);

    public HomeAdapter(Context context, Cursor c, BitmapUtils BitmapUtils) {
        super(context, c, true);
        GsonBuilder gsonb = new GsonBuilder();
        this.gson = gsonb.create();
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so the
        // query must select all four columns.
        if (c != null) {
            mAppNameCol = c.getColumnIndexOrThrow("app_name");
            mHomeImgCol = c.getColumnIndexOrThrow("homeIMG");
            mTieCol = c.getColumnIndexOrThrow("titleList");
            mLogoCol = c.getColumnIndexOrThrow("logo");
        }

    }

	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	    ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.tv_ub_list_item_name.setText(cursor.getString(mAppNameCol));
        // The callback sets the bitmap unchanged. onLoadFailed does nothing, so the view keeps
        // whatever drawable it already had.
        mBitmapUtils.display(viewHolder.iv_ub_list_item, cursor.getString(mHomeImgCol),
                new BitmapLoadCallBack<View>() {

                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                            BitmapDisplayConfig config, BitmapLoadFrom from) {
                        ImageView imageView = ((ImageView) container);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {
                    }
                });

        // Without this clear, a recycled view would keep the previous row's title rows and new
        // ones would be appended after them.
        viewHolder.postLayout.removeAllViews();

        String tieStr = cursor.getString(mTieCol);
        // A null or empty string skips parsing and leaves the title area empty. A JSON array with
        // two entries produces two text rows.
        if (!TextUtils.isEmpty(tieStr)) {
            List<HomeRec> titleList = gson.fromJson(cursor.getString(mTieCol),
                    new TypeToken<List<HomeRec>>() {
                    }.getType());

            for (int i = 0; i < titleList.size(); i++) {
                HomeRec mRec = titleList.get(i);
                TextView mTextView = new TextView(mContext);
                mTextView.setTextColor(mContext.getResources().getColor(R.color.dimgray));
                mTextView.setLayoutParams(new ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(mContext, 35)));
                // An is_STATUS of 1 gets one black prefix label and any other value gets the
                // other. The prefix is rendered through Html.fromHtml, while the title text itself
                // uses the dimgray color set above.
                if (mRec.getIs_STATUS() == 1) {
                    mTextView.setText(Html.fromHtml("<font color=#000000>【精华】 </font> "
                            + mRec.getTitle()));
                } else {
                    mTextView.setText(Html.fromHtml("<font color=#000000>【活动】</font> "
                            + mRec.getTitle()));
                }
                mTextView.setGravity(Gravity.CENTER_VERTICAL);
                viewHolder.postLayout.addView(mTextView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // Inflates with a null parent and tags the view with its ViewHolder, which bindView casts
        // back.
        View converview = mInflater
                .inflate(R.layout.activity_fragment_uba_list_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.iv_ub_list_item = (ImageView) converview.findViewById(R.id.iv_ub_list_item);
        viewHolder.tv_ub_list_item_name = (TextView) converview
                .findViewById(R.id.tv_ub_list_item_name);
        viewHolder.postLayout = (LinearLayout) converview.findViewById(R.id.ubar_item_post);

        converview.setTag(viewHolder);

        return converview;
    }

    /**
     * Child views of one item, looked up once in newView.
     */
    private class ViewHolder {
        LinearLayout postLayout;
        ImageView iv_ub_list_item;
        TextView tv_ub_list_item_name;
    }
}
