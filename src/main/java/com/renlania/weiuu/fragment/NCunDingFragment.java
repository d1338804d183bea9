/*
 * Hosts a two-tab pager whose pages are child fragments titled by mTitles, with a tab strip bound
 * to it. onCreateView inflates the layout and fills the annotated view fields, and
 * onActivityCreated then wires those fields to the adapter, so the two must run in that order.
 */
package com.renlania.weiuu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.NCunDingPagerAdapter;
import com.renlania.weiuu.widget.PagerSlidingTabStrip;
import com.renlania.weiuu.widget.ViewPagerEx;

public class NCunDingFragment extends BaseFragment {
    public static final String TAG = "GameFragment";

    private String[] mTitles = new String[]{"存号", "订阅"};
    private NCunDingPagerAdapter mPagerAdapter;
    @ViewInject(R.id.tabs)
    PagerSlidingTabStrip mTabStrip;
    @ViewInject(R.id.pager)
    ViewPagerEx mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cunhao, null);
        ViewUtils.inject(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPagerAdapter = new NCunDingPagerAdapter(getChildFragmentManager(),
                mTitles);
        // A limit of 2 keeps both pages alive while the other tab is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mPagerAdapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setBackgroundColor(getResources().getColor(R.color.main_tab_bottom));
        mTabStrip.setSelectTextColor(getResources().getColor(R.color.tab_indicator_color));

    }


    /**
     * Refreshes the second child fragment. The fragment at index 1 of the child manager's list is
     * cast, so anything there other than an NMYChoseGameFragment throws ClassCastException.
     */
    public void onUpdata() {
        ((NMYChoseGameFragment) getChildFragmentManager().getFragments().get(1)).refresh();

    }

    public static Fragment newInstance() {
        NCunDingFragment newFragment = new NCunDingFragment();

        return newFragment;
    }
}
