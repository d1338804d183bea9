/*
 * Shows a paged, pull-to-refresh list of news items, each of which opens a web page when tapped.
 * getinfo fetches the current page on a worker thread and posts the result to myHandler, which
 * replaces infoList for page 1 or appends to it for later pages, then refreshes the adapter and
 * ends the refresh animation. A pull down resets currpage to 1, a pull up advances it, and a
 * failed fetch steps it back. MyAdapter1 draws each item with one of three layouts chosen by its
 * content type. For type 0 the content field is not displayed, for type 1 it is read as
 * comma-separated image URLs, and for type 2 as a single image URL. infoList is changed only
 * inside myHandler.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.WebActivity;
import com.renlania.weiuu.bean.hr.ActivityDomain;
import com.renlania.weiuu.bean.hr.GameInformation;
import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.InfomationData;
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
 * 资讯
 *
 */
public class NInformation_Fragment extends BaseFragment implements GiftView, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * Pull-to-refresh wrapper whose inner ListView shows infoList through myAdapter1.
     */
    private PullToRefreshListView listView;
    private WeiuuData<ActivityDomain> vDomain;
    /**
     * One-based page number of the last page requested. Pull gestures move it, and a failed fetch
     * undoes a forward step.
     */
    private int currpage = 1;

    /**
     * Backing data for the adapter and the click handler. Adapter positions and click positions
     * (minus one) index into it.
     */
    private List<GameInformation> infoList = new ArrayList<GameInformation>();

    private MyAdapter1 myAdapter1;

    public NInformation_Fragment() {
    }

    /**
     * Takes no arguments, so the fragment needs no Bundle setup before it is attached.
     */
    public static NInformation_Fragment newInstance() {
        NInformation_Fragment newFragment = new NInformation_Fragment();
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned view is not attached here.
        View view = inflater.inflate(R.layout.nactivity_activity_view, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // BOTH enables the pull-down gesture (reload page 1) and the pull-up gesture (load the
        // next page), which both arrive at this fragment as the refresh listener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        // Shown by the list in place of rows whenever the adapter reports zero items, for example
        // before the first fetch returns or when page 1 comes back empty.
        View mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
        listView.getRefreshableView().setSelector(R.color.transparent);
        listView.setEmptyView(mEmptyView);
        // The adapter must be set before getinfo runs, because the handler calls
        // notifyDataSetChanged on myAdapter1 when the first result arrives.
        myAdapter1 = new MyAdapter1(context);
        listView.setAdapter(myAdapter1);

        listView.setOnRefreshListener(this);
        // The first load uses the initial currpage of 1, so the handler clears infoList and then
        // fills it.
        getinfo();
    }



    /**
     * Receives every result from the worker thread. what=1 carries a page of items with the
     * requested page in arg1, what=2 reports a failed fetch, and what=0 follows either one as a
     * final signal.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for every message, so the loading indicator is hidden on success, on failure
            // and again on the trailing what=0 message.
            hideProgress();
            switch (msg.what) {
                case 0:
                    break;
                case 1: {
                    List<GameInformation> date = (List<GameInformation>) msg.obj;
                    if (date != null && date.size() > 0) {
                        // arg1 is the page the worker actually requested. Page 1 replaces the
                        // list, so a pull-down does not duplicate rows, while any other page is
                        // appended after the existing rows. A null or empty result leaves infoList
                        // unchanged for both.
                        if (msg.arg1 == 1) {
                            infoList.clear();
                            infoList.addAll(date);
                        } else {
                            infoList.addAll(date);
                        }
                    }
                    // Called even when no data changed, so the list still redraws and the refresh
                    // header can be released on the next line.
                    myAdapter1.notifyDataSetChanged();
                    listView.onRefreshComplete();

                    break;
                }
                // Rolls back the increment made by onPullUpToRefresh, so the next pull-up asks for
                // the same page again. Example: currpage 3, pull-up makes it 4, the fetch fails,
                // and it returns to 3. Page 1 is never decremented.
                case 2:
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

    private void getinfo() {
        // Copies currpage at call time, so the message reports the page this request was for even
        // if currpage changes while the thread runs.
        final int page = currpage;
        new Thread() {
            public void run() {
                try {
                    // Runs off the main thread. The result is merged into infoList through
                    // myHandler on the main thread, which also notifies the adapter.
                    List<GameInformation> date = WeiUUControler.getInstance(application).getZiXunData(getActivity(), page, 3).getData().getInformationList();

                    // Sends the list with the page number in arg1. Any exception in the chained
                    // calls skips this line and goes to the what=2 path instead.
                    myHandler.obtainMessage(1, page, 0, date).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(2);
                }
                // Sent after either the success or the failure message, so the handler's
                // hideProgress runs a second time.
                myHandler.sendEmptyMessage(0);
            }

        }.start();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // The pull-to-refresh list counts one row ahead of the data, so arg2 - 1 is the index into
        // infoList. Items with empty content do nothing when tapped.
        if (TextUtils.isEmpty(infoList.get(arg2-1).getContent())) {
            return;
        }
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // The item id is appended directly to the configured base address to form the page to
        // open.
        intent.putExtra("url", WeiUUConfig.CONSULTATION + infoList.get(arg2-1).getId());
        intent.putExtra("name", "资讯");
        getActivity().startActivity(intent);
    }

    /**
     * Opening and closing HTML font tags. Text placed between them is drawn in this color when
     * rendered as HTML.
     */
    private final String FONT_COLOR_S = "<font color='#fe9603'>";
    private final String FONT_COLOR_E = "</font>";




    /**
     * Binds infoList to three row layouts selected by each item's content type. It reads infoList
     * directly, so it always reflects the fragment's current data.
     */
    public class MyAdapter1 extends BaseAdapter {
        private Context context;

        public MyAdapter1(Context c) {
            context = c;
        }


        /**
         * Returns the position itself rather than the GameInformation. Callers needing the item
         * read infoList instead.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType can return. Content types outside 0 to 2
            // would break view recycling.
            return 3;
        }
        @Override
        public int getItemViewType(int position) {
            // ListView hands a recycled convertView only to a row of the same type, which is why
            // getView can cast the tag to the holder class for this type.
            return infoList.get(position).getContentType();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int type = getItemViewType(position);
            ViewHolder0 viewHolder0 = null;
            ViewHolder1 viewHolder1 = null;
            ViewHolder2 viewHolder2 = null;

            // The shared image loader is fetched again when it has never been set or was
            // cancelled, so loads issued below always go to a live instance.
            if (zixunBitmapUtils == null || zixunBitmapUtils.isCancelled()) {
                zixunBitmapUtils = MyApplication.getBitmapZiXunUtils(getActivity());
            }
            // A new row is inflated per type with a matching holder stored as its tag. The three
            // layouts differ only in how many image slots they have: none, three or one.
            if (convertView == null) {
                switch ( type ) {
                    case 0:
                        viewHolder0 = new ViewHolder0();
                        convertView = LayoutInflater.from(context).inflate(R.layout.n_infomation_item2, null);

                        viewHolder0.infomation_text = (TextView) convertView.findViewById(R.id.infomation_text);
                        viewHolder0.from_text = (TextView) convertView.findViewById(R.id.from_text);
                        viewHolder0.date = (TextView) convertView.findViewById(R.id.date);

                        convertView.setTag(viewHolder0);
                        break;
                    case 1:
                        viewHolder1 = new ViewHolder1();

                        convertView = LayoutInflater.from(context).inflate(R.layout.n_infomation_item4, null);
                        viewHolder1.infomation_image1 = (ImageView) convertView.findViewById(R.id.infomation_image1);
                        viewHolder1.infomation_image2 = (ImageView) convertView.findViewById(R.id.infomation_image2);
                        viewHolder1.infomation_image3 = (ImageView) convertView.findViewById(R.id.infomation_image3);
                        viewHolder1.infomation_text = (TextView) convertView.findViewById(R.id.infomation_text);
                        viewHolder1.from_text = (TextView) convertView.findViewById(R.id.from_text);
                        viewHolder1.date = (TextView) convertView.findViewById(R.id.date);

                        convertView.setTag(viewHolder1);
                        break;
                    case 2:
                        viewHolder2 = new ViewHolder2();

                        convertView = LayoutInflater.from(context).inflate(R.layout.n_infomation_item1, null);
                        viewHolder2.infomation_image = (ImageView) convertView.findViewById(R.id.infomation_image);
                        viewHolder2.infomation_text = (TextView) convertView.findViewById(R.id.infomation_text);
                        viewHolder2.from_text = (TextView) convertView.findViewById(R.id.from_text);
                        viewHolder2.date = (TextView) convertView.findViewById(R.id.date);

                        convertView.setTag(viewHolder2);
                        break;
                }

            } else {
                // Reuses the holder saved when this recycled row was first inflated. Its type
                // equals the current type, as noted at getItemViewType.
                switch ( type ) {
                    case 0:
                        viewHolder0 = (ViewHolder0) convertView.getTag();
                        break;
                    case 1:
                        viewHolder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case 2:
                        viewHolder2 = (ViewHolder2) convertView.getTag();
                        break;
                }
            }


            // Each branch below fills only the holder created for its type. The other two holder
            // variables are still null.
            if (type == 1) {
                viewHolder1.infomation_icon = (ImageView) convertView.findViewById(R.id.infomation_icon);
                // An isRecomment value of 1 shows the badge icon. Any other value hides it with
                // INVISIBLE, which keeps its space, so titles stay aligned across rows.
                if (infoList.get(position).getIsRecomment().intValue() == 1) {
                    viewHolder1.infomation_icon.setVisibility(View.VISIBLE);
                    viewHolder1.infomation_icon.setImageResource(R.drawable.n_infomation_gicon);
                } else {
                    viewHolder1.infomation_icon.setVisibility(View.INVISIBLE);
                }
                viewHolder1.infomation_text.setText(infoList.get(position).getTitle());
                viewHolder1.from_text.setText(infoList.get(position).getSource());
                viewHolder1.date.setText(DateUtil.getMDHTime(infoList.get(position).getUpdateTime()));
                // For type 1 the content field holds comma-separated image URLs. The first three
                // fill the three image slots; a missing entry leaves its slot without an image.
                String[] ary = Arrays.copyOf(infoList.get(position).getContent().split(","), 3);
                // Example: content "a,b" splits to two entries, which copyOf pads to [a, b, null],
                // and "a,b,c,d" is cut to [a, b, c]. Each loaded bitmap is cropped to a centered
                // square before it is shown, and a failed load leaves the slot as it was.
                zixunBitmapUtils.display(viewHolder1.infomation_image1, ary[0],
                        new BitmapLoadCallBack<View>() {
                            @Override
                            public void onLoadCompleted(View container, String uri,
                                                        Bitmap bitmap, BitmapDisplayConfig config,
                                                        BitmapLoadFrom from) {
                                ((ImageView) container).setImageBitmap(Util.centerSquareScaleBitmap(bitmap));
                            }

                            @Override
                            public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

                            }

                        });
                zixunBitmapUtils.display(viewHolder1.infomation_image2, ary[1],
                        new BitmapLoadCallBack<View>() {
                            @Override
                            public void onLoadCompleted(View container, String uri,
                                                        Bitmap bitmap, BitmapDisplayConfig config,
                                                        BitmapLoadFrom from) {
                                ((ImageView) container).setImageBitmap(Util.centerSquareScaleBitmap(bitmap));
                            }

                            @Override
                            public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

                            }

                        });
                zixunBitmapUtils.display(viewHolder1.infomation_image3, ary[2],
                        new BitmapLoadCallBack<View>() {
                            @Override
                            public void onLoadCompleted(View container, String uri,
                                                        Bitmap bitmap, BitmapDisplayConfig config,
                                                        BitmapLoadFrom from) {
                                ((ImageView) container).setImageBitmap(Util.centerSquareScaleBitmap(bitmap));
                            }

                            @Override
                            public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

                            }

                        });
            } else if ( type == 2) {
                viewHolder2.infomation_icon = (ImageView) convertView.findViewById(R.id.infomation_icon);
                if (infoList.get(position).getIsRecomment().intValue() == 1) {
                    viewHolder2.infomation_icon.setVisibility(View.VISIBLE);
                    viewHolder2.infomation_icon.setImageResource(R.drawable.n_infomation_gicon);
                } else {
                    viewHolder2.infomation_icon.setVisibility(View.INVISIBLE);
                }
                viewHolder2.infomation_text.setText(infoList.get(position).getTitle());
                viewHolder2.from_text.setText(infoList.get(position).getSource());
                viewHolder2.date.setText(DateUtil.getMDHTime(infoList.get(position).getUpdateTime()));
                // The whole content string is passed as the single image URL. The loaded bitmap is
                // center-square cropped, as in the three-image row.
                zixunBitmapUtils.display(viewHolder2.infomation_image,infoList.get(position).getContent(),
                        new BitmapLoadCallBack<View>() {
                            @Override
                            public void onLoadCompleted(View container, String uri,
                                                        Bitmap bitmap, BitmapDisplayConfig config,
                                                        BitmapLoadFrom from) {
                                ((ImageView) container).setImageBitmap(Util.centerSquareScaleBitmap(bitmap));
                            }

                            @Override
                            public void onLoadFailed(View arg0, String arg1, Drawable arg2) {

                            }

                        });
            } else {
                // Type 0 and any other type end up here. This is the text-only row, so the content
                // field is not displayed.
                viewHolder0.infomation_icon = (ImageView) convertView.findViewById(R.id.infomation_icon);
                if (infoList.get(position).getIsRecomment().intValue() == 1) {
                    viewHolder0.infomation_icon.setVisibility(View.VISIBLE);
                    viewHolder0.infomation_icon.setImageResource(R.drawable.n_infomation_gicon);
                } else {
                    viewHolder0.infomation_icon.setVisibility(View.INVISIBLE);
                }
                viewHolder0.infomation_text.setText(infoList.get(position).getTitle());
                viewHolder0.from_text.setText(infoList.get(position).getSource());
                viewHolder0.date.setText(DateUtil.getMDHTime(infoList.get(position).getUpdateTime()));
            }



            return convertView;
        }

        @Override
        public int getCount() {
            // The null check makes an absent list report zero rows, which lets the empty view
            // appear.
            return infoList == null ? 0 : infoList.size();
        }

        /**
         * Holders cache child views per layout type. The icon field is looked up again on every
         * bind rather than being cached at inflation.
         */
        public final class ViewHolder0 {
            public TextView infomation_text;
            public TextView from_text;
            public TextView date;
            public ImageView infomation_icon;
        }
        public final class ViewHolder1 {
            public ImageView infomation_image1;
            public ImageView infomation_image2;
            public ImageView infomation_image3;
            public TextView infomation_text;
            public TextView from_text;
            public TextView date;
            public ImageView infomation_icon;
        }
        public final class ViewHolder2 {
            public ImageView infomation_image;
            public TextView infomation_text;
            public TextView from_text;
            public TextView date;
            public ImageView infomation_icon;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the handler clear infoList before adding the fresh page.
        currpage = 1;
        getinfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the fetch. If the fetch fails, the handler's what=2 branch steps it
        // back.
        currpage++;
        getinfo();
    }

    @Override
    public void showProgress() {
        fragmentToActivity.showLoading();
    }

    @Override
    public void hideProgress() {
        // Also called by myHandler for every message it receives, so the loading indicator is
        // dismissed after each fetch result.
        fragmentToActivity.removeLoading();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void setGiftItems(WeiuuPageData<GiftDomain> boardGiftDomainWeiuuPageData) {

    }

    @Override
    public void onClickItem(int position) {

    }
}
