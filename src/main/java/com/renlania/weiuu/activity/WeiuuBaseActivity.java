/*
 * Base for activities that replace the default action bar with a custom view containing back,
 * title, search, settings, logo, progress and publish controls. onCreate installs that view, binds
 * its children in initUI, and then wires the click listeners in initOnClick. Search, settings and
 * publish clicks are forwarded to an IActionBarClick callback supplied by the subclass, and back
 * goes to onClickBackFinish. The simple class name serves as the page name reported to
 * MobclickAgent in onResume and onPause. The setters touch views bound in onCreate, so they may
 * only be called after it.
 */
package com.renlania.weiuu.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlania.weiuu.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Subclasses must supply the back action and the visibility handling for the bar's optional
 * controls.
 */
public abstract class WeiuuBaseActivity extends ActionBarActivity {
    protected ImageView iv_bar_search;// 搜索
    protected ImageView iv_bar_setting;// 设置
    protected TextView tv_bar_title;// bar的标题
    protected ImageView iv_bar_logo;// bar logo
    protected Button iv_bar_publish;
    private String actionBarTitle;
    private String actionBarPublishText;
    /**
     * Simple class name, used as the analytics page name.
     */
    private String name;
    private View rl_bar_back;
    private ProgressBar pb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View mView = LayoutInflater.from(this).inflate(R.layout.gameinfo_bar_view2, null);
        getSupportActionBar().setCustomView(mView);
        // A custom view is shown only while custom display is enabled; the flags below hide the
        // home, title and logo areas so only the custom bar is visible.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);// 居左的返回
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);// Title
        getSupportActionBar().setDisplayUseLogoEnabled(false);// 设置Logo
        name = getClass().getName();
        // Keeps only the simple class name, e.g. "com.renlania.weiuu.activity.WeiDongTaiActivity"
        // gives "WeiDongTaiActivity"; with no dot lastIndexOf gives -1, and +1 keeps the whole
        // name.
        int last_index = name.lastIndexOf(".") + 1;
        name = name.substring(last_index, name.length());

        // initUI must run first, because initOnClick attaches listeners to the fields it fills.
        initUI(mView);
        initOnClick();
    }

    /**
     * The listeners read actionBarClick only when clicked, so the callback may be set after
     * onCreate, but it must be set before any search, settings or publish click.
     */
    private void initOnClick() {
        // 给搜索
        iv_bar_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionBarClick.searchOnClick();
            }
        });

        // 设置
        iv_bar_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionBarClick.settingOnClick();
            }
        });

        // 返回
        rl_bar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickBackFinish();
            }
        });

        // 发布
        iv_bar_publish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actionBarClick.publishOnClick();
            }
        });
    }

    private void initUI(View mView) {
        rl_bar_back = mView.findViewById(R.id.rl_bar_back);
        tv_bar_title = (TextView) mView.findViewById(R.id.title);
        iv_bar_search = (ImageView) mView.findViewById(R.id.iv_bar_search);
        iv_bar_setting = (ImageView) mView.findViewById(R.id.iv_bar_setting);
        iv_bar_logo = (ImageView) mView.findViewById(R.id.iv_bar_logo);
        pb = (ProgressBar) mView.findViewById(R.id.pb);
        iv_bar_publish = (Button) mView.findViewById(R.id.iv_bar_publish);

    }
    public abstract void onClickBackFinish();
    public abstract void setBarSearchVisibility(int visibility);
    public abstract void setBarSettingVisibility(int visibility);
    public abstract void setLogoVisibility(int visibility);
    public abstract void setBarPublishVisibility(int visibility);

    public String getActionBarTitle() {
        return actionBarTitle;
    }
    /**
     * Also makes the title visible, so a title hidden by the layout appears once set.
     */
    public void setActionBarTitle(String actionBarTitle) {
        tv_bar_title.setVisibility(View.VISIBLE);
        tv_bar_title.setText(actionBarTitle);
        this.actionBarTitle = actionBarTitle;
    }
    private IActionBarClick actionBarClick;
    public IActionBarClick getActionBarClick() {
        return actionBarClick;
    }
    public void setActionBarClick(IActionBarClick actionBarClick) {
        this.actionBarClick = actionBarClick;
    }

    /**
     * Toggles the progress bar inside the custom action bar, not a separate dialog.
     */
    public void showloading()
    {
        pb.setVisibility(View.VISIBLE);
    }

    public void removeloading()
    {
        pb.setVisibility(View.GONE);
    }

    public void setsearchimg(int id)
    {
        iv_bar_search.setImageResource(id);
    }
    public void setsettingimg(int id)
    {
        iv_bar_setting.setImageResource(id);
    }
    // 回调
    public interface IActionBarClick {
        void searchOnClick();

        void settingOnClick();

        void publishOnClick();
    }

    public String getActionBarPublishText() {
        return actionBarPublishText;
    }

    /**
     * Setting any text also makes the publish button visible.
     */
    public void setActionBarPublishText(String actionBarPublishText) {
        this.actionBarPublishText = actionBarPublishText;
        iv_bar_publish.setVisibility(View.VISIBLE);
        iv_bar_publish.setText(actionBarPublishText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart follows onResume here, and onPause mirrors this in reverse, so each page
        // start is paired with a page end.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(name); //统计页面
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(name); // 保证 onPageEnd 在onPause之前调用
        MobclickAgent.onPause(this);
    }
}
