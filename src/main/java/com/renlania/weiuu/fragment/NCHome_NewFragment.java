/*
 * Drives a home screen made of a pull-to-refresh game list and a header that holds an ad carousel
 * and a single-row grid of recommended games. getHeadView builds the header and fills the grid and
 * carousel from cached home JSON. It then starts a background fetch whose Handler message rebuilds
 * both from the cache on the Handler's thread. The list is backed by local rows under the keys
 * (11, 0): getDataModel stores fetched pages there and loadData opens a cursor over them.
 * recommentGameGifts is shared by the grid adapter, the grid's click handler and the width
 * calculation.
 */
package com.renlania.weiuu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.activity.MyGameActivity;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.NSerchActivity;
import com.renlania.weiuu.activity.NSerchGameActivity;
import com.renlania.weiuu.activity.NSerchInfomationActivity;
import com.renlania.weiuu.activity.NTaskActivity;
import com.renlania.weiuu.activity.SignActivity;
import com.renlania.weiuu.adapter.AbsCursorAdapter;
import com.renlania.weiuu.adapter.AdImagePagerAdapter;
import com.renlania.weiuu.adapter.NGameSelectionAdapter;
import com.renlania.weiuu.bean.hr.AD;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.GameNewDomain;
import com.renlania.weiuu.bean.hr.HomeDataNew;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.utill.CacheDataUtils;
import com.renlania.weiuu.widget.AutoScrollViewPager;
import com.renlania.weiuu.widget.PageIndicatorView;
import com.renlania.weiuu.widget.PagerSlidingTabStrip;
import com.renlania.weiuu.widget.ProgressDialog;
import com.renlania.weiuu.widget.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class NCHome_NewFragment extends AbsHomeFragment implements
        View.OnClickListener {

    /**
     * Header inflated by getHeadView; initAD looks up the ad pager inside it, so it has to exist
     * before initAD runs.
     */
    private View headView;

    String appNames;

    /**
     * Page of the main list last requested: refresh resets it to 1, loadMore advances it, and a
     * failed later page steps it back.
     */
    private int currentPage = 1;

    /**
     * Header view that takes focus on every Handler message, whatever the message code.
     */
    View tv;

    View btn_more1;

    View bottom_giftView;
    View bottom_infomationView;
    PagerSlidingTabStrip mTabStrip;

    /**
     * Games shown in the header grid. getHeadView starts it empty and initView swaps in the cached
     * list, so the grid adapter, grid clicks and setGridview all read whichever list is current.
     */
    List<Game> recommentGameGifts;

    List<Game> hotGameGifts;
    MyAdapter1 myAdapter1;
    private AutoScrollViewPager viewpager;
    private PageIndicatorView indicator;

    public static Fragment newInstance() {
        NCHome_NewFragment newFragment = new NCHome_NewFragment();

        return newFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the list be pulled from both the top and the bottom.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    GridView mGridView1;


    /**
     * Puts every item in one row: each column is 90 dp in pixels, the grid is that width times the
     * item count, and numColumns equals the count. At density 2.0 with 4 games, columns are 180 px
     * and the grid is 720 px wide; with no games the width is 0. Returns unchanged when the
     * fragment has no activity.
     */
    @SuppressLint("NewApi")
    private void setGridview(int sizes) {
        int size = sizes;
        int length = 90;
        if (getActivity() == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (size * (length) * density);
        int itemWidth = (int) (length * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mGridView1.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
        mGridView1.setColumnWidth(itemWidth);
        mGridView1.setHorizontalSpacing(0);
        mGridView1.setStretchMode(GridView.NO_STRETCH);
        mGridView1.setVerticalScrollBarEnabled(true);
        mGridView1.setNumColumns(size);

    }

    /**
     * Fetches home data off the main thread. Success posts message 1 and then message 0, while a
     * failure prints the exception and posts only 0, so the progress dialog is cancelled either
     * way.
     */
    private void getinfoNew() {
        new Thread() {
            @Override
            public void run() {

                try {

                    WeiUUControler.getInstance(application).getHomeDataNew();
                    myHandler.sendEmptyMessage(1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                myHandler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
     * UI work posted by the fetch thread runs there. Every message first moves focus to tv and
     * cancels the progress dialog. Message 1 rebuilds the grid and carousel from the cache, and
     * message 2 only redraws the grid.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            tv.setFocusable(true);
            tv.setFocusableInTouchMode(true);
            tv.requestFocus();
            ProgressDialog.cancel();
            switch (msg.what) {
                case 0:

                    break;
                case 1:

                    initView();
                    initAD();
                    // Runs after initView, so the width matches the list just loaded.
                    setGridview(recommentGameGifts.size());
                    break;
                case 2:
                    myAdapter1.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses the cached home JSON and replaces recommentGameGifts when it holds a non-null game
     * list. An empty or missing cache returns without touching the list or the adapter. A cache
     * without a game list keeps the previous list but still redraws.
     */
    private void initView() {

        String date = CacheDataUtils.getCacheInfo(context,"home_data","home_data_new");
        if(!TextUtils.isEmpty(date)) {
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();

            WeiuuData<HomeDataNew> mHomeDate = gson.fromJson(date, new TypeToken<WeiuuData<HomeDataNew>>() {
            }.getType());
            if (mHomeDate != null && mHomeDate.getData() != null) {
                if (mHomeDate.getData().getGameList() != null) {
                    recommentGameGifts = mHomeDate.getData().getGameList();
                }
            }

            myAdapter1.notifyDataSetChanged();
        }
    }

    /**
     * Builds the carousel from the ad list in the same cache entry. A missing entry or ad list
     * gives an empty carousel with zero indicator pages. Each call installs a fresh adapter and
     * page listener, resets the indicator to page 0 and starts auto-scrolling every 3000 ms.
     */
    private void initAD() {
        GsonBuilder gsonb = new GsonBuilder();
        Gson gson = gsonb.create();

        WeiuuData<HomeDataNew> mHomeDate = gson.fromJson(CacheDataUtils.getCacheInfo(context,"home_data","home_data_new"), new TypeToken<WeiuuData<HomeDataNew>>() {
        }.getType());
        List<AD> urlList = new ArrayList<AD>();
        if (mHomeDate != null) {
            if (mHomeDate.getData() != null &&
                    mHomeDate.getData().getAdList() != null) {
                for (AD ad : mHomeDate.getData().getAdList()) {
                    urlList.add(ad);
                }
            }
        }
        viewpager = (AutoScrollViewPager) headView.findViewById(R.id.view_pager);

        viewpager.setAdapter(new AdImagePagerAdapter(context, urlList, maxBitmapUtils));
        viewpager.setInterval(3000);
        indicator.setTotalPage(urlList.size());
        indicator.setCurrentPage(0);
        indicator.settype(0);
        viewpager.setOnPageChangeListener(new MyPageChangeListener());

        viewpager.startAutoScroll();
    }

    /**
     * Keeps the indicator's highlighted page in step with the selected carousel page.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int arg0) {
            indicator.setCurrentPage(arg0);

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll stops while paused and restarts on resume; both calls use the pager set up
        // by initAD.
        viewpager.stopAutoScroll();
    }


    @Override
    public void onResume() {
        super.onResume();
        viewpager.startAutoScroll();
    }


    /**
     * Routes header clicks. A null user id on img_03 opens the login screen instead of the sign
     * screen. An empty id on the task or rl_sign entries shows a login toast. img_01 and the
     * check-in button open the sign screen without any check.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {


            case R.id.img_03:

                UserInfo userInfo = new UserInfo(getActivity());
                if (userInfo.getId() == null) {


                    getActivity().startActivity(
                            new Intent(context,
                                    NLoginActivity.class));

                    return;

                } else {
                    intent = new Intent(getActivity(), SignActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.img_01:
            case R.id.tv_qiandao_button:
                Intent signIntent = new Intent(getActivity(),
                        SignActivity.class);
                startActivity(signIntent);
                break;

            case R.id.tv_task_button:
                if (TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {
                    Toast.makeText(context, "请先登录后方可开始做任务", Toast.LENGTH_LONG).show();
                } else {
                    Intent taskIntent = new Intent(getActivity(), NTaskActivity.class);
                    startActivity(taskIntent);
                }
                break;
            case R.id.tv_search_button:
                // curre_view picks the search screen: 0 opens the general search, 1 the game
                // search, and any other value the information search.
                if (curre_view == 0) {
                    getActivity().startActivity(
                            new Intent(context, NSerchActivity.class));
                } else if (curre_view == 1) {
                    getActivity().startActivity(
                            new Intent(context, NSerchGameActivity.class));
                } else {
                    getActivity().startActivity(
                            new Intent(context, NSerchInfomationActivity.class));
                }
                break;
            case R.id.rl_sign:
                if (TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {
                    Toast.makeText(context,"请先登录后方可开始签到",Toast.LENGTH_LONG).show();
                } else {
                    intent = new Intent(getActivity(), SignActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.rl_recommend:
                Intent myGameIntent = new Intent(getActivity(), MyGameActivity.class);
                startActivity(myGameIntent);
                break;

            default:
                break;
        }

    }

    /**
     * Loads one page for the main list into the local table under (11, 0), the same keys that
     * loadData queries. Exceptions are printed and passed on to the task, so a failed fetch leaves
     * the stored rows as they were.
     */
    protected void getDataModel(int page) throws Exception {
        try {
            WeiuuPageData<GameNewDomain> weiuuPageData = WeiUUControler
                    .getInstance(application).getGameNewDomain(getActivity(),
                            page, 0);
            if (weiuuPageData.getData() != null) {
                List<Game> gameList = weiuuPageData.getData().getGameList();
                if (gameList != null && gameList.size() > 0) {
                    // Only a non-empty page 1 clears the table, so an empty first page leaves the
                    // earlier rows in place.
                    if (page == 1) {
                        db.clearGame2(11, 0);
                    }
                    db.putGame2Selection(gameList, 11, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Undoes loadMore's step: if currentPage went from 2 to 3 and page 3 fails, it returns
            // to 2, so the next loadMore sets it to 3 again. The equality check leaves the counter
            // alone once a refresh has already reset it.
            if (page > 1 && currentPage == page) {
                currentPage--;
            }
            throw e;
        }
    }

    protected AbsCursorAdapter getCursorAdapter() {
        return absCursorAdapter;
    }

    /**
     * Opens a cursor over the rows stored under (11, 0) and wraps it in a new adapter, which
     * getCursorAdapter returns from then on. startManagingCursor hands the cursor's lifecycle to
     * the activity.
     */
    protected void loadData() {
        Cursor c = db.getGameSelectionFromDB(11, 0, null);
        absCursorAdapter = new NGameSelectionAdapter(getActivity(), c,
                bitmapUtils, 0);
        getActivity().startManagingCursor(c);
        mListView.setAdapter(absCursorAdapter);
    }

    protected void refresh() {
        currentPage = 1;
        task = new RefreshTask();
        task.setListener(listener);
        task.execute(new TaskParams[0]);
    }

    protected void loadMore() {
        // The counter moves before the task starts; getDataModel steps it back if this page fails.
        currentPage++;
        task = new RefreshTask();
        task.setListener(listener);
        task.execute(new TaskParams[0]);
    }

    protected int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onItemClick(int position) {

        // Position 0 is skipped and the rest are shifted by one, so list position 1 reads adapter
        // row 0. That row's gameId and appName go to the game details screen.
        if (position >= 1) {
            Cursor cursor = (Cursor) absCursorAdapter.getItem(position - 1);

            Intent intent = new Intent(context, GameInfoActivity.class);
            intent.putExtra("id",
                    cursor.getString(cursor.getColumnIndex("gameId")));
            intent.putExtra("name",
                    cursor.getString(cursor.getColumnIndex("appName")));
            startActivity(intent);
        }

    }

    @Override
    protected void initAd() {

    }

    @Override
    protected View getHeadView() {


        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.nfragment_headhome_new, null);

        tv = headView.findViewById(R.id.tv);

        headView.findViewById(R.id.tv_qiandao_button).setOnClickListener(this);
        headView.findViewById(R.id.tv_task_button).setOnClickListener(this);
        headView.findViewById(R.id.tv_search_button).setOnClickListener(this);


        btn_more1 = headView.findViewById(R.id.btn_more1);

        indicator = (PageIndicatorView) headView.findViewById(R.id.indicator);



        mGridView1 = (GridView) headView.findViewById(R.id.gridview1);

        mGridView1.setSelector(new ColorDrawable(0));
        // Created before the adapter and initView, since the adapter's count and initView's update
        // both read recommentGameGifts.
        recommentGameGifts = new ArrayList<Game>();

        hotGameGifts = new ArrayList<Game>();


        myAdapter1 = new MyAdapter1(context);

        mGridView1.setAdapter(myAdapter1);

        // Fills the grid and carousel from whatever is cached now, then starts the network fetch
        // whose result rebuilds them through the Handler.
        initView();
        setGridview(recommentGameGifts.size());
        initAD();
        getinfoNew();
        mGridView1.setVerticalScrollBarEnabled(true);

        // The grid position indexes recommentGameGifts directly. The game's id, logo, name and
        // gift type count are passed to the gift screen.
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(),
                        NGiftActivityNew.class);

                Game game = new Game();
                game = recommentGameGifts.get(position);

                intent.putExtra("gameid", game.getId());
                intent.putExtra("headUrl", game.getLogo());
                intent.putExtra("gamename", game.getAppName());
                intent.putExtra("count", game.getGiftTypeNum());
                startActivity(intent);
            }

        });
        return headView;
    }

    /**
     * Header grid adapter. It reads recommentGameGifts on every call, so a swapped-in list appears
     * after notifyDataSetChanged. getItem returns the position itself, not a Game.
     */
    public class MyAdapter1 extends BaseAdapter {
        private Context context;

        public MyAdapter1(Context c) {
            this.context = c;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Each row is inflated once and its children are cached in a ViewHolder tag, so reused
            // rows only rebind their data.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_gridview, null);
                holder = new ViewHolder();

                holder.img = (RoundCornerImageView) convertView.findViewById(R.id.img);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.install_icon = (ImageView) convertView.findViewById(R.id.install_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            final Game vItem = recommentGameGifts.get(position);
            // An attention status of 2 shows the install icon. Any other value hides it, which
            // also clears the icon left on a reused row.
            if (vItem.getAttentionStatus() == 2) {
                holder.install_icon.setVisibility(View.VISIBLE);

            } else {
                holder.install_icon.setVisibility(View.GONE);
            }

            holder.tv.setText(vItem.getAppName());
            // The gift count is wrapped in the FONT_COLOR_S and FONT_COLOR_E tags, so
            // Html.fromHtml colors only the number.
            holder.tv_num.setText(Html.fromHtml("共"
                    + FONT_COLOR_S
                    + vItem.getGiftTypeNum()
                    + FONT_COLOR_E
                    + "款礼包"));
            // A missing or cancelled image loader is replaced before use.
            if (bitmapUtils == null || bitmapUtils.isCancelled()) {
                bitmapUtils = MyApplication.getBitmapSmallUtils(context);
            }

            bitmapUtils.display(holder.img, vItem.getLogo());


            return convertView;
        }

        @Override
        public int getCount() {

            return recommentGameGifts == null ? 0 : recommentGameGifts.size();
        }

        public final class ViewHolder {
            public RoundCornerImageView img;
            public ImageView install_icon;
            public TextView tv;
            public TextView tv_num;
        }

    }

    /**
     * Opening and closing font tags for the colored counts in grid text.
     */
    private final String FONT_COLOR_S = "<font color='#fe9603'>";
    private final String FONT_COLOR_E = "</font>";
    private final String FONT_COLOR_S1 = "<font color='#7d7d7d'>";
    private final String FONT_COLOR_E1 = "</font>";
    /**
     * Selects which search screen the search button opens.
     */
    int curre_view = 0;


}
