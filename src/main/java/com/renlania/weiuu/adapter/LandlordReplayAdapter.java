/*
 * Shows one TextView per cursor row, built from the JSON reply text in the row's "content" column
 * as colored HTML: nickname, message and a converted time. The constructor looks up three column
 * indices once, so the cursor given there must have "_id", "replyId" and "content". If that cursor
 * is null, all three indices stay 0. newView inflates the row and tags it with a ViewHolder that
 * bindView reads back. A tap posts a ReplayLandlordMessage on the default EventBus, and refresh
 * requeries the current cursor.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.Replay;
import com.renlania.weiuu.bean.message.ReplayLandlordMessage;
import com.renlania.weiuu.utill.DateUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *楼主回复，楼层回复
 */
public class LandlordReplayAdapter extends CursorAdapter implements UBaRefreshImp {

    private final String FONT_COLOR_S = "<font color='#0875c0'>";
    private final String FONT_COLOR_E = "</font>";
    private final String FONT_COLOR1_S = "<font color='#575958'>";
    private final String FONT_COLOR1_E = "</font>";
    private final String FONT_COLOR2_S = "<font color='#2d4d7c'>";
    private final String FONT_COLOR2_E = "</font>";
    private final String FONT_SIZE_S = "<small>";
    private final String FONT_SIZE_E = "</small>";
    private Context mContext;
    private LayoutInflater mInflater;
    private BitmapUtils mBitmapUtils;
    private int mReplyIdColumn;
    private int mByReplyIdColumn;
    private int mContentColumn;

    public LandlordReplayAdapter(Context context, Cursor c, BitmapUtils bitmapUtils) {
        // Passing true turns on CursorAdapter's auto-requery, so content changes on the cursor
        // reload it without calling refresh.
        super(context, c, true);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBitmapUtils = bitmapUtils;
        if (c != null) {
            mReplyIdColumn = c.getColumnIndexOrThrow("_id");
            mByReplyIdColumn = c.getColumnIndexOrThrow("replyId");
            mContentColumn = c.getColumnIndexOrThrow("content");
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        String contentJson = cursor.getString(mContentColumn);
        // A null or empty content value ends binding here, after clearing the text and click
        // listener the reused view kept from whatever row it showed before.
        if (TextUtils.isEmpty(contentJson)) {
            viewHolder.content.setText("");
            viewHolder.content.setOnClickListener(null);
            return;
        }
        // Created before the try block so the click listener below can capture it. If parsing
        // fails, the posted Replay has none of its fields set.
        final Replay reply = new Replay();
        try {
            JSONObject json = new JSONObject(contentJson);
            // optString returns an empty string for a missing key instead of throwing, so only
            // malformed JSON reaches the catch block.
            String replyId = json.optString("id");
            String userId = json.optString("user_id");
            String nickname = json.optString("nickname");
            String content = json.optString("content");
            String time = json.optString("create_time");
            reply.setReplyId(replyId);
            reply.setNickName(nickname);
            reply.setContent(content);
            reply.setUserId(userId);
            StringBuffer text = new StringBuffer();
            text.append(FONT_COLOR_S);
            // User text is HTML-escaped so characters like "<" in a nickname or message show as
            // text inside the fromHtml markup.
            text.append(TextUtils.htmlEncode(nickname));
            text.append("：");
            text.append(FONT_COLOR_E);
            text.append(FONT_COLOR1_S);
            text.append(TextUtils.htmlEncode(content));
            text.append(FONT_COLOR1_E);
            text.append("\t\t");
            // Two nested small tags shrink the time text twice relative to the body text.
            text.append(FONT_SIZE_S);
            text.append(FONT_SIZE_S);
            text.append(FONT_COLOR2_S);
            text.append(DateUtil.converTime(DateUtil.getTimestamp(time)));
            text.append(FONT_COLOR2_E);
            text.append(FONT_SIZE_E);
            text.append(FONT_SIZE_E);
            viewHolder.content.setText(Html.fromHtml(text.toString()));
        } catch (JSONException e) {
            // On malformed JSON the text is not set for this bind, but the click listener below is
            // still attached.
            e.printStackTrace();
        }
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code 114 is sent as is; ReplayAdapter sends 115 for its reply taps.
                EventBus.getDefault().post(new ReplayLandlordMessage(reply, null, 114));
            }
        });
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // With a null parent, layout parameters declared on the XML root are not applied.
        View view = mInflater.inflate(R.layout.landlord_replay_list_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.content = (TextView) view.findViewById(R.id.landlord_content_tv);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void refresh() {
        // requery reloads the same cursor in place; CursorAdapter's observer on the cursor then
        // redraws the list.
        getCursor().requery();
    }

    /**
     * Caches the row's TextView so bindView does not look it up on every bind.
     */
    private class ViewHolder {
        TextView content;
    }
}
