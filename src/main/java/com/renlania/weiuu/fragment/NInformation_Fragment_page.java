/*
 * Shows a paged list of news items with pull-to-refresh, four category tabs and a search box that
 * passes a keyword to a search activity. Each load calls getinfo, which fetches one page for the
 * current category on a background thread and posts the result to myHandler. The handler merges
 * the page into infoList on the main thread and notifies MyAdapter1. currpage and page_index are
 * the state that tabs, pull gestures and the handler share: page 1 replaces the list and later
 * pages append to it. MyAdapter1 draws each item with one of three layouts chosen by its content
 * type, and a tap opens the item's web page.
 */
package com.renlania.weiuu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NSerchInfomationActivity;
import com.renlania.weiuu.activity.WebTokenActivity;
import com.renlania.weiuu.bean.hr.ActivityDomain;
import com.renlania.weiuu.bean.hr.GameInformation;
import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.game.gift.GiftView;
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.utill.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment页面，资讯列表
 */
public class NInformation_Fragment_page extends BaseFragment implements
        GiftView, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener
 {
    /**
     * Grabbed in onCreateView because onActivityCreated configures it and the handler calls
     * onRefreshComplete on it.
     */
    private PullToRefreshListView listView;
    private MyAdapter1 myAdapter1;
    private WeiuuData<ActivityDomain> vDomain;
    /**
     * One-based number of the page most recently requested. Tab changes and pull-down reset it to
     * 1, pull-up raises it, and a failed request lowers it again.
     */
    private int currpage = 1;
    /**
     * Backing list for MyAdapter1. It is changed only inside myHandler, so all changes happen on
     * the handler's thread and never on the loader thread.
     */
    private List<GameInformation>infoList = new ArrayList<GameInformation>();
    View view1d;
    ImageView iv_bar_search;
    EditText editText;

    public NInformation_Fragment_page() {

    }
    public RadioGroup mTabRg;
    /**
     * Category code sent with every request. The tabs map to it as tab 1 to 3, tab 2 to 0, tab 3
     * to 1 and tab 4 to 2.
     */
    int page_index;
    /**
     * Builds the fragment with no arguments. All state is set up later in onActivityCreated.
     */
    public static NInformation_Fragment_page newInstance() {
        NInformation_Fragment_page newFragment = new NInformation_Fragment_page();
        return newFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's own layout parameters are not applied
        // against the container.
        view1d = inflater
                .inflate(R.layout.nactivity_infomation_view, null);
        listView = (PullToRefreshListView) view1d.findViewById(R.id.listView);
        return view1d;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts on category 3, the same code the first tab selects, so the first load matches
        // that tab.
        page_index = 3;
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        // The list shows this layout while the adapter reports zero items.
        View mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
        listView.getRefreshableView().setSelector(R.color.transparent);
        listView.setEmptyView(mEmptyView);
        myAdapter1 = new MyAdapter1(context);
        listView.setAdapter(myAdapter1);
        listView.setOnRefreshListener(this);  
        iv_bar_search = (ImageView) view1d.findViewById(R.id.searchBtn);
        mTabRg = (RadioGroup)view1d.findViewById(R.id.tab_rg_menu);
		// Every tab change restarts paging for the new category and reloads from the server.
		mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		        // Resetting to page 1 makes the handler replace infoList instead of appending to
		        // it.
		        currpage = 1;
				switch(checkedId){
				case R.id.tab_rb_1:
				    page_index = 3;
	                getinfo(page_index);
					break;
				case R.id.tab_rb_2:
				    page_index = 0;
                    getinfo(page_index);
					break;
				case R.id.tab_rb_3:
				    page_index = 1;
                    getinfo(page_index);
					break;
				case R.id.tab_rb_4:
                    page_index = 2;
                    getinfo(page_index);
					break;
					// Any other id falls back to category 3, the same as the first tab.
					default:
						page_index = 3;
	                    getinfo(page_index);
						break;
				}
			}
		});
		

        // Initial load. It runs once the listeners and adapter are attached, so the handler's
        // result has an adapter to notify.
        getinfo(page_index);
        iv_bar_search.setVisibility(View.VISIBLE);
        editText = (EditText) view1d.findViewById(R.id.edit);
        editText.setHint("请输入搜索关键字");
        // Opens the search screen with the typed keyword under the "gamename" extra.
        iv_bar_search.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String name = editText.getText().toString();
                // An empty or blank-free empty box only shows a toast and starts nothing.
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(getActivity(), "请输入您要搜索的游戏名称", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(getActivity(), NSerchInfomationActivity.class);
                    intent.putExtra("gamename", name);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Delegates to the host through fragmentToActivity, set up in BaseFragment.
     */
    @Override
    public void showProgress() {
        fragmentToActivity.showLoading();
    }

    /**
     * myHandler calls this for every message it gets, so each request hides the loading view once
     * per message posted.
     */
    @Override
    public void hideProgress() {
        fragmentToActivity.removeLoading();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void setGiftItems(WeiuuPageData<GiftDomain> weiuuPageData) {

    }
    // 后台线程加载资讯，第一页替换列表，其余页追加
    private void getinfo(final int page_index) {
        // Copies currpage before the thread starts, so the page number posted with the result is
        // the one requested, even if currpage changes while the request runs.
        final int page = currpage;
        // A new thread per call. Overlapping calls can finish in any order, and each result is
        // merged on its own arrival.
        new Thread(){
            public void run() {
                try {
                    // A null anywhere in this chain throws and takes the catch path, which posts
                    // message 2 instead of 1.
                    final List<GameInformation> date = WeiUUControler.getInstance(application)
                            .getZiXunData(getActivity(), page,
                                    page_index).getData().getInformationList();
                    // Message 1 merges the page into infoList on the main thread, refreshes the
                    // adapter and ends the pull gesture. Message 0 is always sent afterwards and
                    // only hides progress. After an exception message 2 steps a load-more page
                    // back and ends the pull gesture.
                    myHandler.obtainMessage(1, page, 0, date).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(2);
                }
                myHandler.sendEmptyMessage(0);
            };
        }.start();
    }
    /**
     * Inner class that reads infoList directly, so notifyDataSetChanged after a merge is enough to
     * redraw.
     */
    public class MyAdapter1 extends BaseAdapter {
        private Context context;

        public MyAdapter1(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            // Reports zero while infoList is null, which lets the empty view show.
            return infoList == null ? 0 : infoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the GameInformation. Callers look items up in infoList
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Must cover every value getItemViewType can return, here 0, 1 and 2.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // The item's content type picks the layout. A type outside 0 to 2 gets no holder from
            // getView.
            return infoList.get(position).getContentType();
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder0 holder0 = null;
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            // Re-acquires the shared loader from MyApplication when it is missing or has been
            // cancelled, before any image request in this call.
            if(zixunBitmapUtils == null || zixunBitmapUtils.isCancelled())
            {
                zixunBitmapUtils = MyApplication.getBitmapZiXunUtils(context);
            }
            // A fresh row inflates the layout for its type: 0 is text only, 1 has three images and
            // 2 has one image. The matching holder is stored as the tag.
            if (convertView == null) {
                switch (type) {
                case 0:
                    holder0 = new ViewHolder0();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.n_infomation_item2, null);
                    holder0.infomation_text = (TextView) convertView
                            .findViewById(R.id.infomation_text);
                    holder0.from_text = (TextView) convertView
                            .findViewById(R.id.from_text);
                    holder0.date = (TextView) convertView
                            .findViewById(R.id.date);
                    convertView.setTag(holder0);
                    break;
                case 1:
                    holder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.n_infomation_item4, null);
                    holder1.infomation_image1 = (ImageView) convertView
                            .findViewById(R.id.infomation_image1);
                    holder1.infomation_image2 = (ImageView) convertView
                            .findViewById(R.id.infomation_image2);
                    holder1.infomation_image3 = (ImageView) convertView
                            .findViewById(R.id.infomation_image3);
                    holder1.infomation_text = (TextView) convertView
                            .findViewById(R.id.infomation_text);
                    holder1.from_text = (TextView) convertView
                            .findViewById(R.id.from_text);
                    holder1.date = (TextView) convertView
                            .findViewById(R.id.date);
                    convertView.setTag(holder1);
                    break;
                case 2:
                    holder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.n_infomation_item1, null);
                    holder2.infomation_image = (ImageView) convertView
                            .findViewById(R.id.infomation_image);
                    holder2.infomation_text = (TextView) convertView
                            .findViewById(R.id.infomation_text);
                    holder2.from_text = (TextView) convertView
                            .findViewById(R.id.from_text);
                    holder2.date = (TextView) convertView
                            .findViewById(R.id.date);
                    convertView.setTag(holder2);
                    break;
                }
            } else {
                // ListView hands back only views built for the same view type, so the tag cast
                // matches the type.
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
            // The icon is looked up on every bind because the holder does not store it when the
            // row is created.
            if (type == 1) {
                holder1.infomation_icon = (ImageView) convertView
                        .findViewById(R.id.infomation_icon);
                // An isRecomment of 1 shows the badge. INVISIBLE otherwise keeps its space so the
                // row layout does not shift.
                if (infoList.get(position).getIsRecomment() == 1) {
                    holder1.infomation_icon.setVisibility(View.VISIBLE);
                    holder1.infomation_icon
                            .setImageResource(R.drawable.n_infomation_gicon);
                } else {
                    holder1.infomation_icon.setVisibility(View.INVISIBLE);
                }
                holder1.infomation_text
                        .setText(infoList.get(position).getTitle());
                holder1.from_text
                        .setText(infoList.get(position).getSource());
                String time = DateUtil.getMDHTime(infoList.get(position)
                        .getUpdateTime());
                holder1.date.setText(time);
                // For type 1, content holds comma-separated image URLs and the first three are
                // used. "a,b,c" fills the three slots; a missing part leaves its slot without an
                // image.
                String[] ary = Arrays.copyOf(infoList.get(position)
                        .getContent().split(","), 3);
                // Each loaded bitmap is cropped to a centered square by Util before it is shown. A
                // failed load leaves the view as it was.
                zixunBitmapUtils.display(holder1.infomation_image1, ary[0],
                        new BitmapLoadCallBack<View>() {
                            @Override
                            public void onLoadCompleted(View arg0, String arg1,
                                    Bitmap arg2, BitmapDisplayConfig arg3,
                                    BitmapLoadFrom arg4) {
                                ((ImageView) arg0).setImageBitmap(Util
                                        .centerSquareScaleBitmap(arg2));
                            }

                            @Override
                            public void onLoadFailed(View arg0, String arg1,
                                    Drawable arg2) {

                            }

                        });
                zixunBitmapUtils.display(holder1.infomation_image2, ary[1],
                        new BitmapLoadCallBack<View>() {
                            @Override
                            public void onLoadCompleted(View arg0, String arg1,
                                    Bitmap arg2, BitmapDisplayConfig arg3,
                                    BitmapLoadFrom arg4) {
                                ((ImageView) arg0).setImageBitmap(Util
                                        .centerSquareScaleBitmap(arg2));
                            }

                            @Override
                            public void onLoadFailed(View arg0, String arg1,
                                    Drawable arg2) {

                            }

                        });
                zixunBitmapUtils.display(holder1.infomation_image3, ary[2],
                        new BitmapLoadCallBack<View>() {
                            @Override
                            public void onLoadCompleted(View arg0, String arg1,
                                    Bitmap arg2, BitmapDisplayConfig arg3,
                                    BitmapLoadFrom arg4) {
                                ((ImageView) arg0).setImageBitmap(Util
                                        .centerSquareScaleBitmap(arg2));
                            }

                            @Override
                            public void onLoadFailed(View arg0, String arg1,
                                    Drawable arg2) {

                            }

                        });
            } else if (type == 2) {
                // Type 2 rows show one image next to the title, source and time.
                holder2.infomation_icon = (ImageView) convertView
                        .findViewById(R.id.infomation_icon);
                if (infoList.get(position).getIsRecomment() == 1) {
                    holder2.infomation_icon.setVisibility(View.VISIBLE);
                    holder2.infomation_icon
                            .setImageResource(R.drawable.n_infomation_gicon);
                } else {
                    holder2.infomation_icon.setVisibility(View.INVISIBLE);
                }
                holder2.infomation_text
                        .setText(infoList.get(position).getTitle());                
                holder2.from_text
                        .setText(infoList.get(position).getSource());
                String time = DateUtil.getMDHTime(infoList.get(position)
                        .getUpdateTime());
                holder2.date.setText(time);
                // For type 2 the whole content string is used as one image URL, not split.
                zixunBitmapUtils.display(holder2.infomation_image, infoList.get(position)
                        .getContent(), new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View arg0, String arg1,
                            Bitmap arg2, BitmapDisplayConfig arg3,
                            BitmapLoadFrom arg4) {
                        ((ImageView) arg0).setImageBitmap(Util
                                .centerSquareScaleBitmap(arg2));
                    }

                    @Override
                    public void onLoadFailed(View arg0, String arg1,
                            Drawable arg2) {

                    }

                });
            } else {
                // Type 0 rows, and the fallback for any other type, set only the badge and the
                // text fields.
                holder0.infomation_icon = (ImageView) convertView
                        .findViewById(R.id.infomation_icon);
                if (infoList.get(position).getIsRecomment() == 1) {
                    holder0.infomation_icon.setVisibility(View.VISIBLE);
                    holder0.infomation_icon
                            .setImageResource(R.drawable.n_infomation_gicon);
                } else {
                    holder0.infomation_icon.setVisibility(View.INVISIBLE);
                }
                holder0.infomation_text
                        .setText(infoList.get(position).getTitle());
                holder0.from_text
                        .setText(infoList.get(position).getSource());
                String time = DateUtil.getMDHTime(infoList.get(position)
                        .getUpdateTime());
                holder0.date.setText(time);
            }

            return convertView;
        }

        /**
         * Holders cache the row's child views so recycled rows skip findViewById for the stored
         * fields.
         */
        public final class ViewHolder0 {
            public TextView from_text;
            public TextView infomation_text;
            public TextView time;
            public TextView date;
            public ImageView infomation_icon;
        }

        public final class ViewHolder1 {
            public ImageView infomation_image1;
            public ImageView infomation_image2;                
            public ImageView infomation_image3;
            public TextView  from_text;
            public ImageView infomation_icon;
            public TextView infomation_text;
            public TextView date;
        }

        public final class ViewHolder2 {
            public ImageView infomation_image;
            public TextView from_text;
            public TextView infomation_text;
            public ImageView infomation_icon;
            public TextView date;
        }

    }
    private final String FONT_COLOR_S = "<font color=\'#fe9603\'>";
    private final String FONT_COLOR_E = "</font>";
    
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
     * list and adapter are touched there and not on the loader thread.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for messages 0, 1 and 2 alike, before the switch.
            hideProgress();
            switch (msg.what) {
            case 1:
                List<GameInformation> date = (List<GameInformation>) msg.obj;
                // A null or empty page leaves infoList unchanged and does not step currpage back,
                // but the refresh still completes.
                if (date != null && date.size() > 0) {
                    // arg1 holds the requested page. For example, page 1 with 10 items clears the
                    // list and adds 10, and a following page 2 with 10 items appends them for a
                    // total of 20.
                    if (msg.arg1 == 1) {
                        infoList.clear();
                        infoList.addAll(date);
                    } else {
                        infoList.addAll(date);
                    }
                }
                // The adapter is redrawn even when nothing was merged, and onRefreshComplete then
                // ends the pull gesture that started the load.
                myAdapter1.notifyDataSetChanged();
                listView.onRefreshComplete();
                break;
            case 2:
                // The guard keeps currpage at 1 or more. For example, a failed page 3 lowers it to
                // 2, so the next pull-up requests 3 again.
                if (currpage > 1) {
                    currpage--;
                }
                listView.onRefreshComplete();
                break;

            default:
                break;
            }
        }
    };
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The inner list's position counts one row ahead of infoList, so position 1 opens
        // infoList.get(0). Items with empty content open nothing.
        if(!TextUtils.isEmpty(infoList.get(position - 1).getContent())){
            Intent i = new Intent(getActivity(), WebTokenActivity.class);
            // The page URL is the CONSULTATION prefix with the item's id appended.
            i.putExtra("url", WeiUUConfig.CONSULTATION + infoList.get(position - 1).getId());
            i.putExtra("title", infoList.get(position - 1).getTitle());
            i.putExtra("name", "资讯");
            getActivity().startActivity(i);
        }
    }
    @Override
    public void onClickItem(int position) {

    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always reloads page 1 of the current category, which replaces the list.
        currpage = 1;
        getinfo(page_index);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number goes up before the request; a failed request steps it back (message 2),
        // an empty page does not.
        currpage += 1;
        getinfo(page_index);
    }
}
