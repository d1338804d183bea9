/*
 * Shows a paged list of posts about games that other users have started playing, with
 * pull-to-refresh. It loads each page on a background thread and updates the list on the UI
 * thread. init sets up the list, the adapter and the listeners, then calls getinfo. getinfo
 * fetches page mCurrentPage through WeiUUControler and posts messages to mHandler. mHandler
 * replaces or appends entries in mList and switches the pull mode. onRefresh either resets
 * mCurrentPage to 1 or moves it forward before fetching again. mCurrentPage and mPageCount are
 * shared between the worker thread and the handler.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.UserOpenGameDynamic;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class WeiDongTaiActivity extends BaseActivity implements
        OnItemClickListener, OnRefreshListener<ListView> {

    /**
     * Despite its name this is a pull-to-refresh list; its Mode decides which pull directions
     * reach onRefresh.
     */
    PullToRefreshListView mGridView;
    /**
     * Backing store the adapter reads directly; it is only changed inside mHandler, on the UI
     * thread, and each change is followed by notifyDataSetChanged.
     */
    List<UserOpenGameDynamic> mList;

    MyAdapter myAdapter;
    /**
     * 1-based page to request next; it is stepped back when a later page fails, so a retry asks
     * for the same page.
     */
    int mCurrentPage = 1;
    /**
     * Set from data.getTotalCount() on the worker thread and compared with mCurrentPage to decide
     * whether pulling from the end stays enabled.
     */
    private int mPageCount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gamelist);

        init();
    }

    /**
     * The list starts in PULL_FROM_START, so the user can only pull down until the first page's
     * result enables BOTH; the first fetch starts only after the listeners are set.
     */
    private void init() {
        setActionBarTitle("微友动态");
        mGridView = (PullToRefreshListView) findViewById(R.id.lv_game);
        mList = new ArrayList<>();
        myAdapter = new MyAdapter(context);
        mGridView.setMode(Mode.PULL_FROM_START);

        mGridView.setAdapter(myAdapter);
        // The empty view is shown whenever the adapter's count, mList.size(), is zero.
        mGridView.setEmptyView(LayoutInflater.from(context).inflate(R.layout.empty_topic_view, null));

        mGridView.setOnRefreshListener(this);
        mGridView.setOnItemClickListener(this);
        getinfo();
    }

    /**
     * The network call runs off the UI thread, and its results come back only as Messages to
     * mHandler; mCurrentPage is read when the thread runs, not when getinfo is called.
     */
    public void getinfo()
    {
        showLoading();
        new Thread(){
            public void run() {
                try {
                    WeiuuPageData<List<UserOpenGameDynamic>> data = WeiUUControler.getInstance(application).selUserDynamic(mCurrentPage);
                    // Stored before the status check, so a response without code 200 still updates
                    // the page count.
                    mPageCount=data.getTotalCount();
                    if (data.getStatuscode() == 200) {
                        // Pages after the first are handed to the UI thread to append; page 1
                        // is handed to the UI thread to replace the contents of mList.
                        if (mCurrentPage >1) {
                            Message message = new Message();
                            message.what = 2;
                            message.obj =data.getData();
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = data.getData();
                            mHandler.sendMessage(message);
                        }
                    } else if (mCurrentPage > 1) {
                        // Undoes the increment from onRefresh, e.g. a failed page 3 returns
                        // mCurrentPage to 2, and the next pull-up requests page 3 again.
                        mCurrentPage--;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // The same rollback applies to any thrown exception, including a failure while
                    // reading data.
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                }
                // Sent after every attempt, whether it succeeded or failed, so the loading
                // indicator and the refresh header are always cleared.
                mHandler.sendEmptyMessage(0);
            }

        }.start();
    }
    /**
     * Reads the outer activity's mList directly, so getCount and getView always reflect the
     * current list contents.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;

        public MyAdapter(Context c) {
            context = c;
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself, not the UserOpenGameDynamic; rows fetch their entry
            // from mList in getView.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; otherwise the
            // ViewHolder stored in the tag avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dongtai, null);
                holder = new ViewHolder();
                holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
                holder.img=(ImageView)convertView.findViewById(R.id.img);
                holder.tv=(TextView)convertView.findViewById(R.id.tv);
                holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
                holder.img_game=(ImageView)convertView.findViewById(R.id.img_game);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Final so the click listener below captures the entry for this row.
            final UserOpenGameDynamic item = mList.get(position);
            holder.tv.setText("#" + item.getAppName() + "# 好好玩，一起来玩吧！");
            holder.tv_name.setText(item.getNickName());
            holder.img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            holder.img_game.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    //跳游戏信息
                    Intent intent = new Intent(context, GameInfoActivity.class);
                    // Concatenating with "" turns the id and name into strings; a null name
                    // arrives as "null".
                    intent.putExtra("id", "" + item.getGameId());
                    intent.putExtra("name", item.getAppName() + "");
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            holder.tv_time.setText(DateUtil.converTime(item.getCreateTime()));

            // The avatar is loaded through the small-image BitmapUtils; on success the bitmap is
            // set on the view, and on failure the view is left unchanged.
            MyApplication.getBitmapSmallUtils(context).display(holder.img,
                    item.getImg(), new BitmapLoadCallBack<View>() {

                        @Override
                        public void onLoadCompleted(View view, String url,
                                                    Bitmap bitmap,
                                                    BitmapDisplayConfig config, BitmapLoadFrom arg4) {
                            ImageView img = (ImageView) view;
                            img.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(View arg0, String arg1,
                                                 Drawable arg2) {

                        }

                    });
            // The game logo goes through the bitmapUtils inherited from the base activity and
            // follows the same success and failure handling as the avatar.
            bitmapUtils.display(holder.img_game, item.getLogo(), new BitmapLoadCallBack<View>() {

                        @Override
                        public void onLoadCompleted(View view, String url,
                                                    Bitmap bitmap,
                                                    BitmapDisplayConfig config, BitmapLoadFrom arg4) {
                            ImageView img = (ImageView) view;
                            img.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed(View arg0, String arg1,
                                                 Drawable arg2) {

                        }

                    });

            return convertView;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        public final class ViewHolder {
            public ImageView img;
            public ImageView img_game;
            public TextView tv_name;
            public TextView tv_time;
            public TextView tv;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Stamps the refresh header with the current date and time. A pull from the start reloads page
     * 1 and replaces the list; a pull from the end requests the next page, e.g. from page 2 to
     * page 3, which is then appended.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        if(refreshView.getCurrentMode()==Mode.PULL_FROM_START)
        {
            mCurrentPage=1;
            getinfo();
        }
        else
        {
            mCurrentPage++;
            getinfo();
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread. what 0 only clears the loading state, 1 replaces the list and 2 appends to it.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    removeloading();
                    mGridView.onRefreshComplete();
                    break;
                case 1:
                    removeloading();
                    mGridView.onRefreshComplete();
                    // More pages remain while mCurrentPage < mPageCount, e.g. page 1 of 3 enables
                    // BOTH, while page 3 of 3 allows pulling from the start only.
                    if (mCurrentPage < mPageCount) {
                        mGridView.setMode(Mode.BOTH);
                    } else {
                        mGridView.setMode(Mode.PULL_FROM_START);
                    }
                    // The list is cleared before the null check, so page 1 with null data leaves
                    // the list empty.
                    mList.clear();
                    if (msg.obj != null) {
                        mList.addAll((List<UserOpenGameDynamic>) msg.obj);
                    }
                    myAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    removeloading();
                    mGridView.onRefreshComplete();
                    if (mCurrentPage < mPageCount) {
                        mGridView.setMode(Mode.BOTH);
                    } else {
                        mGridView.setMode(Mode.PULL_FROM_START);
                    }
                    // When appending, null data leaves the existing rows untouched and skips the
                    // redraw.
                    if (msg.obj != null) {
                        mList.addAll((ArrayList<UserOpenGameDynamic>) msg.obj);
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
