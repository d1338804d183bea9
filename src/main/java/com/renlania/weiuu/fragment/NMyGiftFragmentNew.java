/*
 * Shows the signed-in user's gifts in a pull-to-refresh list that is filled from a local database
 * cursor. Pull-down, pull-up and a "refresh_my_gift" event each ask the presenter to refresh with
 * a filter holding the user id and a page number. When the presenter delivers results through
 * setGiftItems, the fragment stops the refresh animation and re-queries the database rather than
 * reading the delivered page. A tap on a row is handed to the presenter, and onClickItem opens the
 * gift detail screen for a row. The fragment stays registered with EventBus from onCreate until
 * onDestroy.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.GiftDetailFramentActivity;
import com.renlania.weiuu.adapter.NMyGiftAdapter;
import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.game.gift.GiftPresenter;
import com.renlania.weiuu.game.gift.GiftPresenterImpl;
import com.renlania.weiuu.game.gift.GiftView;

import de.greenrobot.event.EventBus;

public class NMyGiftFragmentNew extends BaseFragment implements GiftView, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    public static Fragment newInstance() {
        NMyGiftFragmentNew fragment = new NMyGiftFragmentNew();
        return fragment;
    }


    private PullToRefreshListView listView;
    private NMyGiftAdapter adapter;
    private BitmapUtils bitmapUtils;
    /**
     * Page number sent with each refresh: 1 on the first load, after a pull-down and after a
     * refresh event, and raised by one on each pull-up (1, 2, 3 …). The list itself always shows
     * the whole database query, whatever the page.
     */
    private int currentPage = 1;
    private GiftPresenter presenter;
    /**
     * Filter reused for every refresh; it holds a user id only when one is stored.
     */
    private GiftType giftTypeBean;
    /**
     * Cursor behind the current adapter, kept so that initData can close it once a newer query has
     * replaced it.
     */
    private Cursor giftCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; in between, onEvent receives every
        // RefreshGiftMessage posted.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nactivity_gift, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_default);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_default);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        {
            View mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_myd_view, null);
            TextView button_dy = (TextView) mEmptyView.findViewById(R.id.button_dy);
            TextView text = (TextView) mEmptyView.findViewById(R.id.text);
            button_dy.setText("我要淘礼包");
            text.setText("只要你想，这里都有，更有独家精品礼包等着您~~");
            button_dy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onEvent in this fragment acts only on "refresh_my_gift", so this post does
                    // not reload this list.
                    EventBus.getDefault().post(new RefreshGiftMessage("refresh_game"));
                }
            });
            listView.getRefreshableView().setSelector(R.color.transparent);
            listView.setEmptyView(mEmptyView);
        }

        giftTypeBean = new GiftType();
        // The stored id is parsed as an int only when it is non-empty; a non-numeric id would make
        // parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(new UserInfo(getActivity()).getId())) {
            giftTypeBean.setUserId(Integer.parseInt(new UserInfo(getActivity()).getId()));
        }
        presenter = new GiftPresenterImpl(this);
        // The fetch is requested first, and initData then fills the list from the database
        // straight away; initData runs again when the presenter calls setGiftItems.
        presenter.onRefresh(giftTypeBean, currentPage);
        listView.setOnRefreshListener(this);
        initData();
    }

    @Override
    public void showProgress() {
        fragmentToActivity.showLoading();
    }

    @Override
    public void hideProgress() {
        fragmentToActivity.removeLoading();
    }

    @Override
    public void showMessage(String message) {

    }


    @Override
    public void onClickItem(int position) {
        // The clicked position counts one row before the first gift, so position 1 maps to cursor
        // row 0.
        Cursor cursor = (Cursor) adapter.getItem(position - 1);
        int id = cursor.getColumnIndexOrThrow("id");
        int mCode = cursor.getColumnIndexOrThrow("code");
        Intent intent = new Intent(context, GiftDetailFramentActivity.class);
        // The id column is read as a string and parsed to an int for the detail screen, which also
        // gets the gift code and type 1.
        intent.putExtra("giftid", Integer.parseInt(cursor.getString(id)));
        intent.putExtra("codes", cursor.getString(mCode));
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onItemClicked(position);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        presenter.onRefresh(giftTypeBean, currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage++;
        presenter.onRefresh(giftTypeBean, currentPage);
    }

    @Override
    public void setGiftItems(WeiuuPageData<GiftDomain> weiuuPageData) {
        listView.onRefreshComplete();
        initData();
    }

    private void initData() {
        try {
            Cursor mCursor = db.queryMyGift();
            adapter = new NMyGiftAdapter(context, mCursor, bitmapUtils);
            listView.setAdapter(adapter);
            // The new adapter is already set, so the old cursor can be closed; it is left open
            // only if the query returned the very same cursor.
            if (giftCursor != null && giftCursor != mCursor) {
                giftCursor.close();
            }
            giftCursor = mCursor;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(RefreshGiftMessage message) {
        // Only this message type triggers a reload from page 1; every other type is ignored here.
        if (message.type.equals("refresh_my_gift")) {
            currentPage = 1;
            presenter.onRefresh(giftTypeBean, currentPage);
        }
    }


}
