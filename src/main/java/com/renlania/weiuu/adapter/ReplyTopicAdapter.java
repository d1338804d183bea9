/*
 * Turns each cursor row into a list item for one reply. The row's "content" column holds a JSON
 * reply, which is parsed into a Replay on every bind, including a nested "reply_list" of
 * sub-replies. The parsed values fill views that newView caches in a ViewHolder tag, so bindView
 * only works on views that newView made. The avatar and the first attached image load through the
 * shared BitmapUtils. Tapping the avatar opens UserInfoActivity, while tapping a reply button or a
 * sub-reply line posts a ReplayLandlordMessage on the default EventBus.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.UserInfoActivity;
import com.renlania.weiuu.bean.Replay;
import com.renlania.weiuu.bean.message.ReplayLandlordMessage;
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.utill.FaceUtil;
import com.renlania.weiuu.utill.ImageUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Column indexes are found once, in the constructor, so any cursor later bound to this adapter
 * must keep the same column layout.
 */
public class ReplyTopicAdapter extends CursorAdapter implements UBaRefreshImp {
	private final String TAG = "ReplyTopicAdapter";
	private LayoutInflater mInflater;
	private Context mContext;
	private BitmapUtils mBitmapUtils;
	private int mReplyIdColumn;
	private int mByReplyIdColumn;
	private int mContentColumn;

	/**
	 * HTML fragments for each sub-reply line: the nickname in one color, the content in a second,
	 * and the date in a third color inside small tags. Html.fromHtml turns the whole line into
	 * styled text.
	 */
	private final String FONT_COLOR_S = "<font color='#0875c0'>";
	private final String FONT_COLOR_E = "</font>";
	private final String FONT_COLOR1_S = "<font color='#575958'>";
	private final String FONT_COLOR1_E = "</font>";
	private final String FONT_COLOR2_S = "<font color='#2d4d7c'>";
	private final String FONT_COLOR2_E = "</font>";
	private final String FONT_SIZE_S = "<small>";
	private final String FONT_SIZE_E = "</small>";

	/**
	 * The constructor passes autoRequery true to CursorAdapter. getColumnIndexOrThrow throws
	 * IllegalArgumentException if a column is missing. With a null cursor, every index stays 0.
	 */
	public ReplyTopicAdapter(Context context, Cursor c, BitmapUtils bitmapUtils) {
		super(context, c, true);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mBitmapUtils = bitmapUtils;
		if (c != null) {
			mReplyIdColumn = c.getColumnIndexOrThrow("_id");
			mByReplyIdColumn = c.getColumnIndexOrThrow("replyId");
			mContentColumn = c.getColumnIndexOrThrow("content");
		}
	}

	/**
	 * Needs a cursor to be set, because getCursor() returns null when there is none.
	 */
	public void refresh() {
		getCursor().requery();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// When the JSON is null or empty, nothing below runs, and the view keeps whatever an
		// earlier bind set on it.
		String contentJson = cursor.getString(mContentColumn);
		if (!TextUtils.isEmpty(contentJson)) {
			final Replay replay = new Replay();
			// On a JSONException the trace is printed and binding goes on, using whatever fields
			// were set before the failure.
			try {
				JSONObject object = new JSONObject(contentJson);
				replay.setReplyId(object.optString("id", ""));
				replay.setContent(object.optString("content", ""));
				replay.setDate(DateUtil.getTimestamp(object.optString("create_time", "")));
				replay.setHead(object.optString("img", ""));
				replay.setNickName(object.optString("nickname", ""));
				// optString without a fallback still returns an empty string when the key is
				// missing.
				replay.setLevel(object.optString("level"));
				replay.setUserId(object.optString("user_id"));
				// content_img is kept as one comma-separated string, which is split further down.
				StringBuffer img = new StringBuffer();
				replay.setImg(img.append(object.optString("content_img", "")));

				List<Replay> landlordList = null;
				// isNull is true both for a missing key and for JSON null. In either case
				// landlordList stays null, and the else branch further down clears the sub-reply
				// area.
				if(!object.isNull("reply_list")){
					JSONObject replyListObj = object.getJSONObject("reply_list");
					replay.setLandlordJson(replyListObj.toString());
					JSONArray replyListArray = replyListObj.getJSONArray("data");
					// "count" is the total number of sub-replies, while "data" holds only those
					// sent with this reply. The gap between the two drives the "more replies"
					// label.
					replay.setLandlordCount(replyListObj.optInt("count"));
					landlordList = new ArrayList<Replay>();
					for (int j = 0; j < replyListArray.length(); j++) {
						JSONObject objectReply = replyListArray.getJSONObject(j);
						Replay landlord = new Replay();
						landlord.setReplyId(objectReply.optString("id", ""));
						landlord.setContent(objectReply.optString("content", ""));
						landlord.setDate(DateUtil.getTimestamp(objectReply.optString("create_time", "")));
						landlord.setNickName(objectReply.optString("nickname", ""));
						landlord.setUserId(objectReply.optString("user_id"));
						landlordList.add(landlord);
					}
				}
				replay.setLandlordList(landlordList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// When the load succeeds, the avatar gets corners of radius 5 and a transparent
			// background. When it fails, the view is left as it was.
			mBitmapUtils.display(viewHolder.head, replay.getHead(), new BitmapLoadCallBack<View>() {
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					bitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 5.0F);
					ImageView view = (ImageView) container;
					view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
					view.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {

				}
			});
			// The listener is set again on every bind, so a recycled row opens the user of the
			// reply it now shows.
			viewHolder.head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, UserInfoActivity.class);
					intent.putExtra("userId", replay.getUserId());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});

			FaceUtil.setSimpleText(viewHolder.content, replay.getContent(), mContext);
			viewHolder.lc.setText(replay.getLevel());
			viewHolder.nickName.setText(replay.getNickName());
			viewHolder.date.setText(DateUtil.converTime(replay.getDate()));
			// split always gives at least one element, so only the first one is shown, at most 100
			// wide. For "a.jpg,b.jpg" that is a.jpg. For an empty content_img it is an empty
			// string.
			if (replay.getImg() != null) {
				String[] imgs = replay.getImg().toString().split(",");
				if (imgs.length >= 1) {
					BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
					BitmapSize bitmapSize = new BitmapSize();
					bitmapSize.setWidth(100);
					displayConfig.setBitmapMaxSize(bitmapSize);
					mBitmapUtils.display(viewHolder.img, imgs[0], displayConfig);
				}
			}
			// Both buttons post the whole reply with no sub-reply chosen.
			viewHolder.tv_huifu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new ReplayLandlordMessage(replay, null, 115));
				}
			});
			viewHolder.tv_more_huifu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new ReplayLandlordMessage(replay, null, 115));
				}
			});
			List<Replay> landlordList = replay.getLandlordList();
			if (landlordList != null && landlordList.size() > 0) {
				// A recycled view still holds the previous row's sub-reply TextViews. Without this
				// clear, the new lines would be added after the old ones.
				if (viewHolder.landlord_ll.getChildCount() != 0) {
					viewHolder.landlord_ll.removeAllViews();
				}
				viewHolder.landlord_divider_view.setVisibility(View.VISIBLE);
				// Example: a count of 12 with 3 sub-replies loaded gives a remainCount of 9, so
				// the label shows 9. If the count is 3 or less, the label is hidden.
				int remainCount = replay.getLandlordCount() - landlordList.size();
				if (remainCount > 0) {
					viewHolder.tv_more_huifu.setVisibility(View.VISIBLE);
					viewHolder.tv_more_huifu.setText("查看更多" + remainCount + "条回复");
				} else {
					viewHolder.tv_more_huifu.setVisibility(View.GONE);
				}
				for (int i = 0; i < landlordList.size(); i++) {
					final Replay landlord = landlordList.get(i);
					TextView landlordTV = new TextView(mContext);
					StringBuffer text = new StringBuffer();
					text.append(FONT_COLOR_S);
					// htmlEncode makes a nickname or content containing < or & show as literal
					// text instead of being read as markup. String.valueOf turns a null value into
					// the text "null".
					text.append(TextUtils.htmlEncode(String.valueOf(landlord.getNickName())));
					text.append("：");
					text.append(FONT_COLOR_E);
					text.append(FONT_COLOR1_S);
					text.append(TextUtils.htmlEncode(String.valueOf(landlord.getContent())));
					text.append(FONT_COLOR1_E);
					text.append("\t\t");
					text.append(FONT_SIZE_S);
					text.append(FONT_SIZE_S);
					text.append(FONT_COLOR2_S);
					text.append(DateUtil.converTime(landlord.getDate()));
					text.append(FONT_COLOR2_E);
					text.append(FONT_SIZE_E);
					text.append(FONT_SIZE_E);
					landlordTV.setText(Html.fromHtml(text.toString()));
					landlordTV.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Unlike the buttons, a tap on a sub-reply line posts both the parent
							// reply and that sub-reply.
							EventBus.getDefault().post(new ReplayLandlordMessage(replay, landlord, 115));
						}
					});
					LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// The margin is in pixels, because LayoutParams fields are pixel values.
					LP.topMargin = 10;
					viewHolder.landlord_ll.addView(landlordTV, LP);
				}
			} else {
				// For a reply with no sub-replies, this clears any lines, label and divider left
				// over from the row this view showed before.
				viewHolder.landlord_ll.removeAllViews();
				viewHolder.tv_more_huifu.setVisibility(View.GONE);
				viewHolder.landlord_divider_view.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The child views are looked up once here and stored in the tag, so bindView never has to
		// call findViewById.
		View view = mInflater.inflate(R.layout.activity_replay_list_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.head = (ImageView) view.findViewById(R.id.iv_head);
		viewHolder.content = (TextView) view.findViewById(R.id.tv_content);
		viewHolder.lc = (TextView) view.findViewById(R.id.tv_lc);
		viewHolder.nickName = (TextView) view.findViewById(R.id.tv_nickname);
		viewHolder.date = (TextView) view.findViewById(R.id.tv_date);
		viewHolder.img = (ImageView) view.findViewById(R.id.iv_img);
		viewHolder.landlord_divider_view = view.findViewById(R.id.landlord_divider_view);
		viewHolder.tv_huifu = (TextView) view.findViewById(R.id.tv_huifu);
		viewHolder.tv_more_huifu = (TextView) view.findViewById(R.id.tv_more_huifu);
		viewHolder.landlord_ll = (LinearLayout) view.findViewById(R.id.landlord_ll);
		view.setTag(viewHolder);
		return view;
	}

	private class ViewHolder {
		TextView tv_more_huifu;
		TextView tv_huifu;
		ImageView head;
		TextView content;
		TextView nickName;
		ImageView img;
		TextView date;
		TextView lc;
		LinearLayout landlord_ll;
		View landlord_divider_view;
	}

}
