/*
 * Lets the user search game news items by game name and shows the results in a list. onCreate
 * fills a pinyin-sorted list of game names from the local cache, puts the "gamename" intent extra
 * into the search box, and starts a fetch for that name right away. Each fetch runs on a
 * background thread and posts its result to myHandler, tagged with a sequence number. The handler
 * stores the list in listGameCache only when the tag matches the newest search, and MyAdapter1
 * draws that list with one of three row layouts. filterData can show a drop-down of matching
 * cached names through MyAdapter; picking one copies the name into the search box.
 */
package com.renlania.weiuu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.SortModel;
import com.renlania.weiuu.bean.hr.GameInformation;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.pay.util.MResource;
import com.renlania.weiuu.utill.CacheDataUtils;
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.utill.Util;
import com.renlania.weiuu.widget.CharacterParser;
import com.renlania.weiuu.widget.PinyinComparator;
import com.renlania.weiuu.widget.ProgressDialog;
import com.renlania.weiuu.widget.WeiuuDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 搜索资讯
 */
public class NSerchInfomationActivity extends MyBaseFragmentAcitivity {
    public EditText editText;
    /**
     * Names shown in the suggestion popup. filterData rebuilds it on each call, and when the
     * filter is empty it points at SourceDateList itself.
     */
    public List<SortModel> filterDateList;
    /**
     * Cached game names as SortModel entries, sorted by pinyinComparator. It stays null when the
     * cache holds no names.
     */
    private List<SortModel> SourceDateList;
    private View rl_bar_back;
    private ImageView iv_bar_search;
    /**
     * Set to 1 once a suggestion from the popup has been picked.
     */
    public int isDismiss = 0;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private PullToRefreshListView mListView;
    MyAdapter1 adpter;
    private BitmapUtils bitmapUtils;
    private BitmapUtils maxBitmapUtils;
    private WeiuuDialog vDialog;
    private View mEmptyView;
    private String gameName;
    private int flag;
    /**
     * Results of the newest accepted search. The handler replaces it and MyAdapter1 reads it. A
     * null value is possible if the controller returns no list, and getCount treats that as an
     * empty list.
     */
    List<GameInformation> listGameCache;
    String message;
    private MyApplication MyApplication_2;
    /**
     * Counts fetches started by getinfo. It is read on the main thread to drop replies that belong
     * to an older search.
     */
    private int searchSeq;
    private final String FONT_COLOR_S = "<font color='#fe9603'>";
    private final String FONT_COLOR_E = "</font>";
    private final String FONT_COLOR_S1 = "<font color='#7d7d7d'>";
    private final String FONT_COLOR_E1 = "</font>";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nsearch_activity_main);
        
        rl_bar_back = findViewById(R.id.rl_bar_back);
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        MyApplication_2 = ((MyApplication) getApplication());
        
        // Two image loaders share the same placeholder and RGB_565 setup. The RGB_565 setting
        // stores each pixel in two bytes instead of four. Only maxBitmapUtils is used by the list
        // rows.
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_zixun_default);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_zixun_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        characterParser = CharacterParser.getInstance(); // 拼音索引类
        
        maxBitmapUtils = new BitmapUtils(this);
        maxBitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_zixun_default);
        maxBitmapUtils.configDefaultLoadingImage(R.drawable.ic_zixun_default);
        maxBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        pinyinComparator = new PinyinComparator(); // 根据拼音来排列ListView里面的数据类
        
        // 从缓存中更新数据源
        updataSourceDateList();
        
        // 拿游戏名称
        gameName = getIntent().getStringExtra("gamename");
        
        editText = (EditText) findViewById(R.id.edit);
        // The box is pre-filled with the game from the caller, so the first fetch in initData and
        // the visible text agree.
        editText.setText(gameName);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        rl_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        
        // init is empty, so initData does all the list and button setup.
        init();
        
        initData();
        
    }
    
    /**
     * Reads a comma-separated list of names from the cache entry home_data/home_appname, turns
     * each name into a SortModel with a sort letter, and sorts the result by pinyin. If the cache
     * value is empty, nothing changes.
     */
    public void updataSourceDateList() {
        // 游戏名称		首先从缓存中获取数据
        String gameNames = CacheDataUtils.getCacheInfo(this, "home_data", "home_appname");
        if (!TextUtils.isEmpty(gameNames)) {
            String[] gameNamearr = gameNames.split(",");
            SourceDateList = filledData(gameNamearr);// 根据a-z进行排序源数据
            Collections.sort(SourceDateList, pinyinComparator);
        }
    }
    
    /**
     * Sets up the results list: pull-to-refresh is turned off, an empty view is shown when there
     * are no rows, a row click opens the item, and the search button starts a fetch. The adapter
     * is attached before getinfo so that the first reply has a list to refresh.
     */
    private void initData() {
        // 暂无数据
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.no_data_view, null);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.getRefreshableView().setSelector(R.color.transparent);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The click position is lowered by one before indexing listGameCache, which
                // assumes one row sits ahead of the data in the wrapped list. Items with empty
                // content do nothing when tapped.
                if (!TextUtils.isEmpty(listGameCache.get(arg2 - 1).getContent())) {
                    Intent i = new Intent(NSerchInfomationActivity.this, WebActivity.class);
                    // The item id is appended to WeiUUConfig.CONSULTATION to form the page
                    // address, and WebActivity receives it as the "url" extra.
                    i.putExtra("url", WeiUUConfig.CONSULTATION+listGameCache.get(arg2 - 1).getId());
                    i.putExtra("name", "资讯");
                    startActivity(i);
                }
            }
        });
        iv_bar_search = (ImageView) findViewById(R.id.searchBtn);
        iv_bar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String name = editText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    // The duration value 0 is Toast.LENGTH_SHORT. An empty box starts no fetch.
                    Toast.makeText(NSerchInfomationActivity.this, "请输入您要搜索的游戏名称", 0).show();
                } else {
                    getinfo(name);
                }
            }
        });
        
        // listGameCache is set to an empty list before the adapter is attached. getItemViewType
        // indexes this list, so it must exist before the first layout pass.
        listGameCache = new ArrayList<GameInformation>();
        adpter = new MyAdapter1(this);
        mListView.setAdapter(adpter);
        
        // 获取资讯数据
        getinfo(gameName);
    }
    
    /**
     * 获取资讯
     */
    private void getinfo(final String gameName) {
        // The sequence number is taken on the calling thread before the worker starts. Example: a
        // search for A gets seq 1, then a search for B gets seq 2. If A's reply arrives last, its
        // arg1 of 1 no longer equals searchSeq 2, so the handler ignores it.
        final int seq = ++searchSeq;
        new Thread() {
            
            @Override
            public void run() {
                try {
                    // This is a blocking network call, so it runs on the worker thread. The result
                    // list goes back through myHandler, because the list and adapter may only be
                    // touched on the main thread.
                    List<GameInformation> data = WeiUUControler.getInstance(MyApplication.getInstance()).getZiXunData(NSerchInfomationActivity.this, 1, 3, gameName).getData().getInformationList();
                    myHandler.obtainMessage(1, seq, 0, data).sendToTarget();
                } catch (Exception e) {
                    // On any failure, what 0 only redraws the list. listGameCache keeps the
                    // previous results.
                    myHandler.sendEmptyMessage(0);
                    e.printStackTrace();
                }
            };
        }.start();
    }
    
    private void init() {
    }
    
    PopupWindow popupWindow;
    
    /**
     * Keeps the cached names that contain filterStr, or whose pinyin starts with it, sorts them,
     * and shows them in a new popup under the search box. Example: with names whose pinyin is
     * "wangzhe" and "xiaoxiao", the filter "wa" keeps only the first.
     */
    private void filterData(String filterStr) {
        filterDateList = new ArrayList<SortModel>();
        
        if (TextUtils.isEmpty(filterStr)) {
            // When the filter is empty, the full source list is used by reference, so the sort
            // below reorders SourceDateList as well.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        
        // 显示popupWindows
        View contentView = LayoutInflater.from(this).inflate(MResource.getIdByName(this, "layout", "weiuu_list"), null);
        // Both -2 values mean LayoutParams.WRAP_CONTENT. Passing false means the popup does not
        // take focus, so typing in the box keeps working.
        popupWindow = new PopupWindow(contentView, -2, -2, false);
        popupWindow.setContentView(contentView);
        ListView listView = (ListView) contentView.findViewById(MResource.getIdByName(this, "id", "list"));
        listView.setAdapter(new MyAdapter(filterDateList));
        // pop的样式
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        editText.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(editText);
    }
    
    /**
     * Adapter for the suggestion popup. It shows one name per row, and tapping a name closes the
     * popup and copies that name into the search box.
     */
    public class MyAdapter extends BaseAdapter {
        
        List<SortModel> filterDateList;
        
        public MyAdapter(List<SortModel> filterDateList) {
            this.filterDateList = filterDateList;
        }
        
        @Override
        public Object getItem(int position) {
            // getItem returns the position itself, not the SortModel at that position.
            return position;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public int getCount() {
            return filterDateList.size();
        }
        
        @Override
        public View getView(int arg0, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(NSerchInfomationActivity.this).inflate(MResource.getIdByName(NSerchInfomationActivity.this, "layout", "weiuu_listitem"), null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(MResource.getIdByName(NSerchInfomationActivity.this, "id", "tv"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(filterDateList.get(arg0).getName());
            // 单击
            final ViewHolder holder1 = holder;
            // The listener is set again on every bind, so a recycled row always copies its current
            // name instead of a stale one.
            holder.tv.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    popupWindow.dismiss();
                    isDismiss = 1;
                    editText.setText(holder1.tv.getText().toString());
                }
            });
            return convertView;
        }
        
        public final class ViewHolder {
            public TextView tv;
        }
    }
    
    /**
     * Runs on the main thread. what 1 accepts a search result only if it matches the latest
     * sequence. what 5 starts a fresh fetch for the original game name, shows the message field,
     * and closes the progress dialog. what 0 only redraws the list.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Stale replies are dropped here. Without this check, a slow earlier search
                    // could overwrite the results of a newer one.
                    if (msg.arg1 == searchSeq) {
                        listGameCache = (List<GameInformation>) msg.obj;
                        adpter.notifyDataSetChanged();
                    }
                    break;
                case 5:
                    getinfo(gameName);
                    Toast.makeText(NSerchInfomationActivity.this, message, 0).show();
                    ProgressDialog.cancel();
                    break;
                case 0:
                    adpter.notifyDataSetChanged();
                    
                    break;
            }
        };
    };
    
    /**
     * Adapter for the search results. It reads listGameCache directly, so it shows whatever list
     * the handler last stored.
     */
    public class MyAdapter1 extends BaseAdapter {
        
        private Context context;
        
        public MyAdapter1(Context c) {
            context = c;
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
        public int getCount() {
            return listGameCache == null ? 0 : listGameCache.size();
        }
        
        @Override
        public int getViewTypeCount() {
            // This count must match getItemViewType, whose values are expected to be 0, 1 or 2.
            // The ListView uses the type to reuse only rows of the same layout.
            return 3;
        }
        
        @Override
        public int getItemViewType(int position) {
            // The item's content type picks the row layout. 0 is text only, 1 is three images, and
            // 2 is one image.
            return listGameCache.get(position).getContentType();
        }
        
        @Override
        public View getView(final int arg0, View convertView, ViewGroup arg2) {
            final int type = getItemViewType(arg0);
            ViewHolder0 holder0 = null;
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            // If the image loader is gone, it is rebuilt here with the same settings used in
            // onCreate.
            if (maxBitmapUtils == null) {
                maxBitmapUtils = new BitmapUtils(context);
                maxBitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_zixun_default);
                maxBitmapUtils.configDefaultLoadingImage(R.drawable.ic_zixun_default);
                maxBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            }
            // A new row gets the layout for its type and keeps its holder as the view tag. A
            // recycled row has the same type, because the ListView matches rows by type, so
            // casting its tag to that type's holder is valid.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        holder0 = new ViewHolder0();
                        convertView = LayoutInflater.from(context).inflate(R.layout.n_infomation_item2, null);
                        holder0.infomation_text = (TextView) convertView.findViewById(R.id.infomation_text);
                        holder0.from_text = (TextView) convertView.findViewById(R.id.from_text);
                        holder0.date = (TextView) convertView.findViewById(R.id.date);
                        convertView.setTag(holder0);
                        break;
                    case 1:
                        holder1 = new ViewHolder1();
                        convertView = LayoutInflater.from(context).inflate(R.layout.n_infomation_item4, null);
                        holder1.infomation_image1 = (ImageView) convertView.findViewById(R.id.infomation_image1);
                        holder1.infomation_image2 = (ImageView) convertView.findViewById(R.id.infomation_image2);
                        holder1.infomation_image3 = (ImageView) convertView.findViewById(R.id.infomation_image3);
                        holder1.infomation_text = (TextView) convertView.findViewById(R.id.infomation_text);
                        holder1.from_text = (TextView) convertView.findViewById(R.id.from_text);
                        holder1.date = (TextView) convertView.findViewById(R.id.date);
                        convertView.setTag(holder1);
                        break;
                    case 2:
                        holder2 = new ViewHolder2();
                        convertView = LayoutInflater.from(context).inflate(R.layout.n_infomation_item1, null);
                        holder2.infomation_image = (ImageView) convertView.findViewById(R.id.infomation_image);
                        holder2.infomation_text = (TextView) convertView.findViewById(R.id.infomation_text);
                        holder2.from_text = (TextView) convertView.findViewById(R.id.from_text);
                        holder2.date = (TextView) convertView.findViewById(R.id.date);
                        convertView.setTag(holder2);
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        holder0 = (ViewHolder0) convertView.getTag();
                        break;
                    case 1:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case 2:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;
                }
            }
            if (type == 1) {
                // The recommend badge is looked up on every bind instead of being stored when the
                // holder is created.
                holder1.infomation_icon = (ImageView) convertView.findViewById(R.id.infomation_icon);
                if (listGameCache.get(arg0).getIsRecomment() == 1) {
                    holder1.infomation_icon.setVisibility(View.VISIBLE);
                    holder1.infomation_icon.setImageResource(R.drawable.n_infomation_gicon);
                } else {
                    // INVISIBLE, not GONE, keeps the badge's space, so the text does not shift
                    // between recommended and plain rows.
                    holder1.infomation_icon.setVisibility(View.INVISIBLE);
                }
                holder1.infomation_text.setText(listGameCache.get(arg0).getTitle());
                holder1.from_text.setText(listGameCache.get(arg0).getSource());
                holder1.date.setText(DateUtil.getMDHTime(listGameCache.get(arg0).getUpdateTime()));
                // A type 1 item's content holds up to three image addresses separated by commas,
                // read as ary[0] to ary[2]; a missing one is null and shows no image.
                final String[] ary = Arrays.copyOf(listGameCache.get(arg0).getContent().split(","), 3);
                // When an image loads, the bitmap is passed through Util.centerSquareScaleBitmap
                // before it is set on the view. For example, content "a.png,b.png" loads a.png and
                // b.png into the first two slots, and the third slot receives null.
                maxBitmapUtils.display(holder1.infomation_image1, ary[0], new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View arg0, String arg1, Bitmap arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
                        ((ImageView) arg0).setImageBitmap(Util.centerSquareScaleBitmap(arg2));
                    }
                    
                    @Override
                    public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
                    }
                });
                maxBitmapUtils.display(holder1.infomation_image2, ary[1], new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View arg0, String arg1, Bitmap arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
                        ((ImageView) arg0).setImageBitmap(Util.centerSquareScaleBitmap(arg2));
                    }
                    
                    @Override
                    public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
                    }
                });
                maxBitmapUtils.display(holder1.infomation_image3, ary[2], new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View arg0, String arg1, Bitmap arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
                        ((ImageView) arg0).setImageBitmap(Util.centerSquareScaleBitmap(arg2));
                    }
                    
                    @Override
                    public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
                    }
                });
            } else if (type == 2) {
                holder2.infomation_icon = (ImageView) convertView.findViewById(R.id.infomation_icon);
                if (listGameCache.get(arg0).getIsRecomment() == 1) {
                    holder2.infomation_icon.setVisibility(View.VISIBLE);
                    holder2.infomation_icon.setImageResource(R.drawable.n_infomation_gicon);
                } else {
                    holder2.infomation_icon.setVisibility(View.INVISIBLE);
                }
                holder2.infomation_text.setText(listGameCache.get(arg0).getTitle());
                holder2.from_text.setText(listGameCache.get(arg0).getSource());
                holder2.date.setText(DateUtil.getMDHTime(listGameCache.get(arg0).getUpdateTime()));
                // In a type 2 row, the whole content string is used as the single image address,
                // with no splitting.
                maxBitmapUtils.display(holder2.infomation_image, listGameCache.get(arg0).getContent(), new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View arg0, String arg1, Bitmap arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {
                        ((ImageView) arg0).setImageBitmap(Util.centerSquareScaleBitmap(arg2));
                    }
                    
                    @Override
                    public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
                    }
                });
            } else {
                // A type 0 row (or any other type value) shows only text: title, source and
                // formatted update time.
                holder0.infomation_icon = (ImageView) convertView.findViewById(R.id.infomation_icon);
                if (listGameCache.get(arg0).getIsRecomment() == 1) {
                    holder0.infomation_icon.setVisibility(View.VISIBLE);
                    holder0.infomation_icon.setImageResource(R.drawable.n_infomation_gicon);
                } else {
                    holder0.infomation_icon.setVisibility(View.INVISIBLE);
                }
                holder0.infomation_text.setText(listGameCache.get(arg0).getTitle());
                holder0.from_text.setText(listGameCache.get(arg0).getSource());
                holder0.date.setText(DateUtil.getMDHTime(listGameCache.get(arg0).getUpdateTime()));
            }
            return convertView;
        }
        
        public final class ViewHolder0 {
            public TextView infomation_text;
            public ImageView infomation_icon;
            public TextView from_text;
            public TextView date;
        }
        
        public final class ViewHolder1 {
            public ImageView infomation_image1;
            public ImageView infomation_image2;
            public ImageView infomation_image3;
            public ImageView infomation_icon;
            public TextView infomation_text;
            public TextView from_text;
            public TextView date;
        }
        
        public final class ViewHolder2 {
            public ImageView infomation_image;
            public ImageView infomation_icon;
            public TextView infomation_text;
            public TextView from_text;
            public TextView date;
        }
    }
    
    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        
        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            // substring(0, 1) needs the pinyin to be at least one character long. Example: pinyin
            // "wangzhe" gives "W", while a name starting with "3" gives "3", which then falls
            // through to "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            
            mSortList.add(sortModel);
        }
        return mSortList;
        
    }
}
