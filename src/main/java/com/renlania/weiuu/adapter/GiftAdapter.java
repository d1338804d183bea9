/*
 * Shows a cursor of gift rows as list items, each with a head image, a title, the percentage left,
 * a progress bar and an action button whose label, background and enabled state follow the row's
 * type, apply flag and status. The constructor resolves column indexes once in initColumns, and
 * bindView reads them for every row, so any cursor the adapter later holds must keep the same
 * columns. Each button gets an ExchangeGiftClickListener that receives this adapter. applyGift
 * sends the claim request on a GenericTask, saves the returned gift code to the app database, then
 * updates the score callback and requeries the cursor through refresh.
 */
package com.renlania.weiuu.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.GiftDetail;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.listener.ExchangeGiftClickListener;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.utill.ImageUtil;
import com.renlania.weiuu.utill.WeiUULog;

public class GiftAdapter extends CursorAdapter implements UBaRefreshImp {

    /**
     * Column indexes into the cursor. They stay 0 when the constructor gets a null cursor.
     */
    private int mhead;
    private int mName;
    private int mGiftId;
    private int mBeginTime;
    private int mValidTime;
    private int mStatus;
    private int mTotalGiftNum;
    private int mCoin;
    private int mGold;
    private int mInfo;
    private int mDesc;
    private int mCount;
    private int mTitle;
    private int mUnionsid;
    private int typeColumn;
    private int mApply;
    private BitmapUtils mBitmapUtils;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Server message from the last applyGift response. The background task writes it and
     * onPostExecute shows it in a toast when the claim does not return OK.
     */
    String message ;

    /**
     * Index of the "avaiList" column, whose value goes to the click listener. gameName below holds
     * the index of the "gameName" column.
     */
    private int gameID;
    private int gameName;
    /**
     * Optional score callback. It is null when the first constructor is used, so applyGift checks
     * it before calling.
     */
    private ExchangeGiftClickListener.ScoreChange scoreChange;

    /**
     * Passes autoRequery true to CursorAdapter and reads the column indexes from the initial
     * cursor.
     */
    public GiftAdapter(Context context, Cursor c, BitmapUtils BitmapUtils) {
        super(context, c, true);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBitmapUtils = BitmapUtils;
        initColumns(c);
    }

    public GiftAdapter(Context context, Cursor c, BitmapUtils BitmapUtils,
            ExchangeGiftClickListener.ScoreChange scoreChange) {
        super(context, c, true);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBitmapUtils = BitmapUtils;
        this.scoreChange = scoreChange;
        initColumns(c);
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if any listed column is missing, so
     * the query must select all of them.
     */
    private void initColumns(Cursor c) {
        if (c != null) {
            mUnionsid = c.getColumnIndexOrThrow("unionsid");
            mhead = c.getColumnIndexOrThrow("head");
            mTitle = c.getColumnIndexOrThrow("title");
            mDesc = c.getColumnIndexOrThrow("desc");
            mCount = c.getColumnIndexOrThrow("count");
            mInfo = c.getColumnIndexOrThrow("info");
            mCoin = c.getColumnIndexOrThrow("coin");
            mName = c.getColumnIndexOrThrow("name");
            mGold = c.getColumnIndexOrThrow("gold");
            mStatus = c.getColumnIndexOrThrow("status");
            mTotalGiftNum = c.getColumnIndexOrThrow("totalGiftNum");
            mValidTime = c.getColumnIndexOrThrow("validTime");
            mBeginTime = c.getColumnIndexOrThrow("begindate");
            mGiftId = c.getColumnIndexOrThrow("id");
            typeColumn = c.getColumnIndexOrThrow("type");
            mApply = c.getColumnIndexOrThrow("apply");
            gameName = c.getColumnIndexOrThrow("gameName");
            gameID = c.getColumnIndexOrThrow("avaiList");
        }
    }

    @Override
    public void refresh() {
        // Re-runs the cursor's query so the list rebinds with fresh rows. applyGift calls this
        // after a successful claim.
        getCursor().requery();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // avCount is the number of gifts left and toalCount is the total. For example, 30 of 120
        // gives 30 / 120 * 100 = 25, shown as "25%". The int cast truncates, so 1 of 3 shows
        // "33%".
        int avCount = cursor.getInt(mCount);
        int toalCount = cursor.getInt(mTotalGiftNum);
        viewHolder.title.setText(cursor.getString(mTitle));

        // remaining share of gifts, in percent
        viewHolder.count.setText(String.valueOf((int) ((float) avCount / toalCount * 100.0f)) + "%");
        // Type 0 rows are shown by start or end time and status. Types 1 and 2 show the value of
        // the gold column with a price label.
        int type = cursor.getInt(typeColumn);

        int apply =  cursor.getInt(mApply);
        // An apply value of 1 marks a gift the user already has. The button is disabled with a
        // fixed label and the neutral background, whatever the status. Any other value enables it.
        if(apply==1)
        {
            viewHolder.tv_gift_rob.setEnabled(false);
            if (type == 2) {
                viewHolder.time.setText("需支付  " + cursor.getString(mGold)+"元");
                viewHolder.tv_gift_rob.setText("已领");
            }
            else if (type == 1) {
                viewHolder.time.setText("兑换U币  " + cursor.getString(mGold));
                viewHolder.tv_gift_rob.setText("已领");
            } else {
                viewHolder.time.setText("截止时间  " + DateUtil.getMDHTime(cursor.getLong(mValidTime)));
                viewHolder.tv_gift_rob.setText("已领");
            }
            viewHolder.tv_gift_rob.setBackgroundResource(R.drawable.btn_pb_blue_bar_nomal);

        }
        else {
            viewHolder.tv_gift_rob.setEnabled(true);
            // Type 0 status: 1 means not yet started and shows the begin time, 2 means open and
            // shows the end time, and any other value means ended. For a type outside 0 to 2, the
            // texts set on the recycled view are left as they were.
            if (type == 0) {
                int status = cursor.getInt(mStatus);
                WeiUULog.d("status:", status+"");
                if (status == 1) {

                    viewHolder.tv_gift_rob.setText("未开始");
                    viewHolder.tv_gift_rob.setBackgroundResource(R.drawable.btn_pb_blue_bar_nomal);
                    viewHolder.time.setText("开始时间  " + DateUtil.getMDHTime(cursor.getLong(mBeginTime)));

                } else if (status == 2) {
                    // With none left, the open gift gets a different button label than when codes
                    // remain.
                    if (avCount == 0) {
                        viewHolder.tv_gift_rob.setText("淘号");
                    } else {
                        viewHolder.tv_gift_rob.setText("领号");
                    }
                    viewHolder.tv_gift_rob.setBackgroundResource(R.drawable.search_item_bg);
                    viewHolder.time.setText("截止时间  " + DateUtil.getMDHTime(cursor.getLong(mValidTime)));
                } else {
                    viewHolder.tv_gift_rob.setText("已结束");
                    viewHolder.tv_gift_rob.setBackgroundResource(R.drawable.btn_pb_blue_bar_nomal);
                    viewHolder.time.setText("截止时间  " + DateUtil.getMDHTime(cursor.getLong(mValidTime)));
                }

            } else if (type == 1) {
                viewHolder.time.setText("兑换U币  " + cursor.getString(mGold));
                viewHolder.tv_gift_rob.setText("领号");
                viewHolder.tv_gift_rob.setBackgroundResource(R.drawable.search_item_bg);
            } else if (type == 2) {
                viewHolder.time.setText("需支付  " + cursor.getString(mGold)+"元");
                viewHolder.tv_gift_rob.setText("购买");
                viewHolder.tv_gift_rob.setBackgroundResource(R.drawable.search_item_bg);
            }
   
        }
        // A new listener is attached on every bind because item views are recycled across rows.
        // The gold column is parsed as an int for every type, so it must hold an integer string.
        viewHolder.tv_gift_rob.setOnClickListener(new ExchangeGiftClickListener(
                this.mContext, cursor.getString(mGiftId), type, this, scoreChange,
                cursor.getInt(mStatus), 
                Integer.parseInt(cursor.getString(mGold)), avCount,
                cursor.getString(mName), cursor.getString(this.gameID) , 
                cursor.getString(mhead))
                );

        // Max is the total and progress is the count left, so the bar shows the same share as the
        // percentage text.
        viewHolder.pb.setMax(toalCount);
        viewHolder.pb.setProgress(avCount);

        // Loads the head image asynchronously. On success the bitmap gets corners rounded with
        // radius 5 before it is set. On failure the view is not changed.
        mBitmapUtils.display(viewHolder.head, cursor.getString(mhead),
                new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                            BitmapDisplayConfig config, BitmapLoadFrom from) {

                        Bitmap bmp = ImageUtil.toRoundCorner(bitmap, 5);
                        // The cast holds because display was called with viewHolder.head, an
                        // ImageView.
                        ImageView imageView = ((ImageView) container);
                        imageView.setImageBitmap(bmp);

                    }

                    @Override
                    public void onLoadFailed(View container, String uri, Drawable drawable) {
                    }
                });

    }

    /**
     * Returns OK only when the response is non-null with status code 200. An exception, a null
     * response or any other code gives FAILED.
     */
    public void applyGift(final String userId, final String giftId) {
        new GenericTask() {
            @Override
            protected TaskResult _doInBackground(TaskParams... params) {
                try {
                    WeiuuData<GiftDetail> myGift = WeiUUControler.getInstance(
                            MyApplication.getInstance()).applyGift(userId,
                            giftId);
                    if(myGift!=null)
                    {
                        // The message is stored before the status check, so failures show the
                        // server's text. A null response or an exception leaves the previous
                        // message.
                        message = myGift.getMessage();
                        if (myGift.getStatuscode() == 200) {
                            String giftCode = myGift.getData().getGiftCode();   
                            Integer score = myGift.getData().getUserScore();
                            
                            // A null score leaves the locally stored score unchanged.
                            if(score!=null)
                            {
                                UserInfo userInfo = new UserInfo(mContext);
                                userInfo.setJifen(score +"");
                            } 
                            try {
                                // Database failures are only printed, so a claim the server
                                // accepted still reports OK.
                                MyApplication.getInstance().db.updateGift(giftId,
                                        giftCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            
                            return TaskResult.OK;
                        } else {
                            // Code 1071 and all other non-200 codes both end as FAILED.
                            if (myGift.getStatuscode() == 1071) {
                                return TaskResult.FAILED;
                            }
                            return TaskResult.FAILED;
                        }
                    } else {
                        return TaskResult.FAILED;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return TaskResult.FAILED;
                }
            }

            @Override
            protected void onPostExecute(TaskResult result) {
                // On success, the score callback is notified if it was set and the list is
                // requeried. Otherwise the stored message is toasted.
                if (result == TaskResult.OK) {
                    if (scoreChange != null) {
                        scoreChange.refreshScore();
                    }
                    refresh();
                } else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates with a null parent and caches the child views in a ViewHolder tag, which
        // bindView reads back instead of searching again.
        View view = mInflater.inflate(R.layout.activity_gift_list_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.head = (ImageView) view.findViewById(R.id.head);
        viewHolder.title = (TextView) view.findViewById(R.id.title);
        viewHolder.count = (TextView) view.findViewById(R.id.count);
        viewHolder.time = (TextView) view.findViewById(R.id.time);
        viewHolder.status = (ImageView) view.findViewById(R.id.status);
        viewHolder.pb = (ProgressBar) view.findViewById(R.id.pb_gift);
        viewHolder.tv_gift_rob = (TextView) view.findViewById(R.id.tv_gift_rob);
        viewHolder.leftTop = (ImageView)view.findViewById(R.id.ic_left_top);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Child views of one list item, created in newView and reused by bindView through the view's
     * tag.
     */
    private class ViewHolder {

        ImageView head;

        TextView count;

        TextView title;

        TextView time;

        TextView tv_gift_rob;
        
        ImageView leftTop;

        ImageView status;

        ProgressBar pb;

    }
}
