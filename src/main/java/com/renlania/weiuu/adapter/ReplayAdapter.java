/*
 * Renders a list of Replay objects as reply rows: avatar, message, level, nickname, date, an
 * optional first image and a block of nested replies written as HTML TextViews. Tapping the avatar
 * opens UserInfoActivity for that user. Tapping either reply button posts a ReplayLandlordMessage
 * with code 115 and no nested reply. A nested reply sends its own Replay as the second argument.
 * Each getView inflates a fresh row and ignores convertView, so the nested TextViews added to
 * landlord_ll go into a new row on each call.
 */
package com.renlania.weiuu.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.TopicReplayActivity;
import com.renlania.weiuu.activity.UserInfoActivity;
import com.renlania.weiuu.bean.Replay;
import com.renlania.weiuu.bean.message.ReplayLandlordMessage;
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.utill.FaceUtil;
import com.renlania.weiuu.utill.ImageUtil;
import com.renlania.weiuu.utill.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ReplayAdapter extends BaseAdapter {

    private final String FONT_COLOR_S = "<font color='#0875c0'>";
    private final String FONT_COLOR_E = "</font>";
    private final String FONT_COLOR1_S = "<font color='#575958'>";
    private final String FONT_COLOR1_E = "</font>";
    private final String FONT_COLOR2_S = "<font color='#2d4d7c'>";
    private final String FONT_COLOR2_E = "</font>";
    private final String FONT_SIZE_S = "<small>";
    private final String FONT_SIZE_E = "</small>";
    /**
     * The caller's list is kept by reference, and count and items are read from it live. Callers
     * that change it must call notifyDataSetChanged.
     */
    private List<Replay> mList;
    private TopicReplayActivity mContext;
    private BitmapUtils mBitmapUtils;
    private Handler handler;

    public ReplayAdapter(List<Replay> list, TopicReplayActivity context, BitmapUtils bitmapUtils, Handler handler) {
        this.mList = list;
        this.mContext = context;
        this.mBitmapUtils = bitmapUtils;
        this.handler = handler;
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
        // A fresh inflate on every call is what keeps the addView loop below from piling up nested
        // replies from earlier binds.
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.activity_replay_list_item, null);
        ImageView iv_head = ViewHolder.get(v, R.id.iv_head);
        TextView tv_content = ViewHolder.get(v, R.id.tv_content);
        TextView tv_lc = ViewHolder.get(v, R.id.tv_lc);
        TextView tv_nickname = ViewHolder.get(v, R.id.tv_nickname);
        TextView tv_date = ViewHolder.get(v, R.id.tv_date);
        final ImageView iv_img = ViewHolder.get(v, R.id.iv_img);
        View landlord_divider_view = ViewHolder.get(v, R.id.landlord_divider_view);

        final Replay replay = (Replay) getItem(position);
        // The avatar loads asynchronously. On success it is rounded with radius 5 and its
        // background is made transparent. A failed load leaves the ImageView unchanged.
        mBitmapUtils.display(iv_head, replay.getHead(),
                new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View view, String uri, Bitmap bitmap,
                                                BitmapDisplayConfig config, BitmapLoadFrom from) {
                        bitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 5f);
                        ImageView imageView = (ImageView) view;
                        imageView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(View view, String uri, Drawable drawable) {

                    }
                });
        // Opens the profile of the reply's author, passed as the "userId" extra.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("userId", replay.getUserId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        FaceUtil.setSimpleText(tv_content, replay.getContent(), mContext);
        tv_lc.setText(replay.getLevel());
        tv_nickname.setText(replay.getNickName());
        tv_date.setText(DateUtil.converTime(replay.getDate()));
        // img is a comma-separated list, and only the first entry is shown, capped at width 100.
        // For example, "a.jpg,b.jpg" displays "a.jpg". split always returns at least one element,
        // so the length check also passes for an empty string.
        if (replay.getImg() != null) {
            String[] imgs = replay.getImg().toString().split(",");
            // The message view gets a context menu only in rows whose reply has an img value.
            mContext.registerForContextMenu(tv_content);
            if (imgs.length >= 1) {
                BitmapDisplayConfig config = new BitmapDisplayConfig();
                BitmapSize bitmapSize = new BitmapSize();
                bitmapSize.setWidth(100);
                config.setBitmapMaxSize(bitmapSize);
                mBitmapUtils.display(iv_img, imgs[0],
                        config);
            }
        }
        // Both buttons post the same message with a null nested reply, so they behave alike.
        TextView tv_huifu = ViewHolder.get(v, R.id.tv_huifu);
        tv_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ReplayLandlordMessage(replay, null, 115));
            }
        });
        final TextView tv_more_huifu = ViewHolder.get(v, R.id.tv_more_huifu);
        tv_more_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ReplayLandlordMessage(replay, null, 115));
            }
        });
        final LinearLayout landlord_ll = ViewHolder.get(v, R.id.landlord_ll);
        // The divider is shown only when there is at least one nested reply to show under it.
        List<Replay> mlandlordList = replay.getLandlordList();
        if (mlandlordList != null && mlandlordList.size() > 0) {
            landlord_divider_view.setVisibility(View.VISIBLE);
            // Counts how many nested replies are not loaded. For example, a landlordCount of 7
            // with 3 loaded shows "查看更多4条回复". A count of 3 with 3 loaded, or any count below the
            // list size, hides the link.
            int moreLandlordCount = replay.getLandlordCount() - mlandlordList.size();
            if (moreLandlordCount > 0) {
                tv_more_huifu.setVisibility(View.VISIBLE);
                tv_more_huifu.setText("查看更多" + moreLandlordCount + "条回复");
            } else {
                tv_more_huifu.setVisibility(View.GONE);
            }
            for (int i = 0; i < mlandlordList.size(); i++) {

                final Replay mlandlord = mlandlordList.get(i);
                final TextView mlandlordTV = new TextView(mContext);
                StringBuffer text = new StringBuffer();
                text.append(FONT_COLOR_S);
                // String.valueOf turns a null nickname or message into the text "null" before
                // escaping, instead of passing null to htmlEncode.
                text.append(TextUtils.htmlEncode(String.valueOf(mlandlord.getNickName())));
                text.append("：");
                text.append(FONT_COLOR_E);
                text.append(FONT_COLOR1_S);
                text.append(TextUtils.htmlEncode(String.valueOf(mlandlord.getContent())));
                text.append(FONT_COLOR1_E);
                text.append("\t\t");
                // This is the same markup as LandlordReplayAdapter, with a doubled small tag
                // around the time. Here the date comes from getDate directly rather than from
                // parsing a time string.
                text.append(FONT_SIZE_S);
                text.append(FONT_SIZE_S);
                text.append(FONT_COLOR2_S);
                text.append(DateUtil.converTime(mlandlord.getDate()));
                text.append(FONT_COLOR2_E);
                text.append(FONT_SIZE_E);
                text.append(FONT_SIZE_E);
                mlandlordTV.setText(Html.fromHtml(text.toString()));
                mlandlordTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends both the parent reply and the tapped nested reply, so the receiver
                        // knows which floor and which reply was chosen.
                        EventBus.getDefault().post(new ReplayLandlordMessage(replay, mlandlord, 115));
                    }
                });
                LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margin is in raw pixels, so the gap between nested replies varies with
                // screen density.
                LP.topMargin = 10;
                landlord_ll.addView(mlandlordTV, LP);
            }
        } else {
            landlord_divider_view.setVisibility(View.GONE);
        }


        return v;
    }


}
