/*
 * Shows the free gift list from a local database cursor, with a presenter that requests gift
 * pages. onActivityCreated builds the request bean, asks the presenter for page 1 and at once
 * shows the gifts already stored. When results come back through setGiftItems, the list is rebuilt
 * from the database. Pull gestures change the page number and ask again. Taps are passed to the
 * presenter, and onClickItem opens the gift detail screen for a position. Between onCreate and
 * onDestroy the fragment listens on the default EventBus and refreshes the adapter on free gift
 * messages.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.GiftDetailFramentActivity;
import com.renlania.weiuu.adapter.GiftAdapter;
import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.db.DBHelper;
import com.renlania.weiuu.game.gift.GiftPresenter;
import com.renlania.weiuu.game.gift.GiftPresenterImpl;
import com.renlania.weiuu.game.gift.GiftView;

import de.greenrobot.event.EventBus;

public class FreeGiftFragment extends BaseFragment implements GiftView,
        PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	private PullToRefreshListView listView;
	private GiftPresenter presenter;
	private GiftType giftTypeBean;
    private int currentPage = 1;
	private GiftAdapter adapter;
	/**
	 * Cursor behind the current adapter. initData swaps it and onDestroy closes the last one.
	 */
	private Cursor mCursor;
	public static Fragment newInstance() {
		FreeGiftFragment newFragment = new FreeGiftFragment();
		return newFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy, so onEvent is delivered only while the fragment
		// exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_fragment_find, null);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    listView.setMode(PullToRefreshBase.Mode.BOTH);
	    listView.setOnItemClickListener(this);
	    View mEmptyView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
	    listView.getRefreshableView().setSelector (R.color.transparent);
	    listView.setEmptyView(mEmptyView);
	    giftTypeBean = new GiftType();
	    if (MyApplication.getInstance().getUser_2() != null) {
	        // The logged-in user's id text must be numeric, because parseInt throws on anything
	        // else. With no user, the bean keeps its default id.
	        giftTypeBean.setUserId(Integer.parseInt(MyApplication.getInstance().getUser_2().getUserId()));
        }
	    // initData queries the database with this same type value, so the request and the rows
	    // shown agree.
	    giftTypeBean.setGiftType(0);
		presenter = new GiftPresenterImpl(this);
		// The first request is sent before the refresh listener is attached. initData then shows
		// the rows already stored.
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
        // List positions are one above cursor rows, so position 1 reads row 0.
        Cursor cursor = (Cursor) adapter.getItem(position-1);
        GiftType giftType = DBHelper.Gift2.parseCursor(cursor);

        Intent intent = new Intent(getActivity(), GiftDetailFramentActivity.class);
        // Numeric and boolean fields are turned into text before going into the extras, and the
        // detail screen receives them as strings.
        intent.putExtra("id", giftType.getId() + "");
        if (application.getUser_2() != null) {
            intent.putExtra("userId", application.getUser_2().getUserId());
        }
        intent.putExtra("unionId", "find");
        intent.putExtra("title", giftType.getSource());
        intent.putExtra("desc", giftType.getGoodsList());
        intent.putExtra("info", giftType.getInstr());
        intent.putExtra("count", giftType.getAvaiNum() + "");
        intent.putExtra("head", giftType.getGameImg());
        intent.putExtra("coin", giftType.getPrice());
        intent.putExtra("apply", giftType.isHasApplied() + "");
        intent.putExtra("gold", giftType.getCostScore() + "");
        intent.putExtra("status", giftType.getStatus());
        intent.putExtra("endTime", giftType.getEndDate());
        intent.putExtra("giftType", 0);
        intent.putExtra("avaiList", giftType.getAvaiList());
        intent.putExtra("gameName", giftType.getGameName());
        intent.putExtra("acitvityType","0");
        startActivity(intent);
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The raw list position is handed on. onClickItem is the one that applies the one-row
		// offset.
		presenter.onItemClicked(position);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts at page 1.
		currentPage = 1;
		presenter.onRefresh(giftTypeBean, currentPage);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is raised before the request, so after page 1 the presenter is asked for page
		// 2.
		currentPage++;
		presenter.onRefresh(giftTypeBean, currentPage);

	}

	@Override
	public void setGiftItems(WeiuuPageData<GiftDomain> weiuuPageData) {
	    // The page data argument is not read. The list is rebuilt from the database instead.
	    listView.onRefreshComplete();
        initData();
	}
    private void initData() {
        try {
            Cursor oldCursor = mCursor;
            // The new cursor is opened and attached before the old one is closed, so the list
            // never holds a closed cursor. If the query throws, the stack trace is printed and the
            // previous cursor and adapter stay in place.
            mCursor=db.query2Gift(giftTypeBean.getGiftType());
            adapter = new GiftAdapter(context,mCursor , bitmapUtils);
            listView.setAdapter(adapter);
            if (oldCursor != null && !oldCursor.isClosed()) {
                oldCursor.close();
            }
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
    	 // Only the current cursor still needs closing, since initData closes each one it
    	 // replaces.
    	 if (mCursor != null && !mCursor.isClosed()) {
    	     mCursor.close();
    	 }
    	 super.onDestroy();
    }
    
    public void onEvent(RefreshGiftMessage message) {
        // Messages of any other type are ignored.
        if (message.type.equals("free_gift")) {
            adapter.refresh();
        }
    }

}
