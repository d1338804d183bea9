/*
 * Shows a paged, pull-to-refresh list of games for one category id. onActivityCreated wires the
 * list and a main-thread handler, then loads page 1. onRefresh either resets to page 1 or advances
 * the page counter. getGameList posts a signed query, and its callback parses the results into
 * mList, then messages the handler, which creates or notifies the adapter and ends the refresh.
 * The callback and onRefresh share mCurrentPage, mPageCount, mList and the list's Mode. The
 * callback rolls back the page counter when a request fails and switches between pull-down only
 * and both directions.
 */
package com.renlania.weiuu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.GameTopicActivity;
import com.renlania.weiuu.adapter.CopyOfGameListAdapter;
import com.renlania.weiuu.bean.Game;
import com.renlania.weiuu.config.Constant;
import com.renlania.weiuu.utill.DeviceInfo;
import com.renlania.weiuu.utill.JsonUtil;
import com.renlania.weiuu.utill.MD5;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CopyOfGameListFragment extends BaseFragment implements
        OnRefreshListener<ListView>, OnTouchListener {
    /**
     * Created by the handler on the first successful load; after that it is only notified of
     * changes.
     */
    private CopyOfGameListAdapter mAdapter;

    /**
     * A 1-based page number sent as "page". It is raised before a load-more request and lowered
     * again when that request fails.
     */
    private int mCurrentPage = 1;

    /**
     * The total page count from the server's "pagenum". It stays zero until the first successful
     * response and is not overwritten once it is positive.
     */
    private int mPageCount;

    /**
     * Holds the rows and is shared with the adapter. It survives view recreation because
     * onActivityCreated only creates it when it is null.
     */
    private List<Game> mList;

    /**
     * Filled by ViewUtils.inject in onCreateView, so it is valid from onActivityCreated onward.
     */
    @ViewInject(R.id.lv_game)
    PullToRefreshListView mListView;

    /**
     * Cached so that repeated onCreateView calls return the same inflated view, and the injected
     * mListView stays valid.
     */
    private View rootView;

    /**
     * The category id sent as "type" on every request.
     */
    private String mCid;

    private TextView titleTextView;

    public CopyOfGameListFragment() {
    }

    /**
     * Also stores the id in the arguments so that onCreate can read it back when the fragment is
     * recreated through the no-argument constructor.
     */
    public CopyOfGameListFragment(String id) {
        super();
        this.mCid = id;
        Bundle args = new Bundle();
        args.putString("id", id);
        setArguments(args);
    }

    /**
     * Inflated once when the server reports error 1010 and reused afterwards. It is removed again
     * after a successful pull-to-refresh.
     */
    private View footView;;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both construction paths end here with mCid taken from the arguments.
        mCid = getArguments().getString("id");
    }

    public static CopyOfGameListFragment newInstance(String id) {
        CopyOfGameListFragment newFragment = new CopyOfGameListFragment(id);
        return newFragment;
    }

    // refreshFlag: 0 = first load, 1 = pull to refresh, 2 = load next page
    private void getGameList(String page, String pageSize, final int refreshFlag) {
        // Only the first load shows the activity's loading overlay. Refreshes rely on the list's
        // own indicator instead.
        if (refreshFlag == 0) {
            fragmentToActivity.showLoading();
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("protocol", "queryForumModelPaging");
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("num", pageSize);
        params.addQueryStringParameter("type", mCid);
        // A logged-in user is identified by user id, and otherwise the device IMEI is sent.
        if (application.user != null) {
            params.addQueryStringParameter("userid",
                    application.user.getUserId());
        } else {
            params.addQueryStringParameter("imei", DeviceInfo.getIMEI(getActivity()));
        }
        params.addQueryStringParameter("packetid", Constant.packageId);
        // The MD5 of packageId followed by verifier. It depends on neither page nor user, so it is
        // the same for every request.
        params.addQueryStringParameter("verifier",
                MD5.GetMD5Code(Constant.packageId + Constant.verifier));
        httpUtils.send(HttpMethod.POST, Constant.serverUrl, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        // On a network failure, the spinner and overlay are cleared first, and
                        // then the list mode is restored according to which kind of load failed.
                        mListView.onRefreshComplete();
                        fragmentToActivity.removeLoading();
                        fragmentToActivity.showToast("加载数据失败");
                        switch (refreshFlag) {
                            case 0:
                                // If the first load fails, only pull-down is left so the user can
                                // retry.
                                mListView
                                        .setMode(Mode.PULL_FROM_START);
                                break;
                            case 1:
                                // If a refresh fails, load-more is offered only when a page count
                                // is already known from an earlier success.
                                if (mPageCount <= 0) {
                                    mListView
                                            .setMode(Mode.PULL_FROM_START);
                                } else {
                                    mListView.setMode(Mode.BOTH);
                                }
                                break;

                            case 2:
                                // Undoes the increment made in onRefresh. For example, a failed
                                // request for page 3 sets the counter back to 2, so the next
                                // pull-up asks for page 3 again.
                                mCurrentPage--;
                                mListView.setMode(Mode.BOTH);
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        fragmentToActivity.removeLoading();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            // Status 200 carries data, while -100 carries an "error" code. A
                            // missing "status" or "data" throws JSONException, which is handled by
                            // the catch below.
                            int status = obj.getInt("status");
                            if (status == 200) {
                                if (refreshFlag == 1) {
                                    // Only a pull-to-refresh clears the rows, so page 1 replaces
                                    // the old rows while load-more appends.
                                    mList.clear();
                                }
                                // Read only from the first successful response. For example,
                                // pagenum 3 enables BOTH, while pagenum 1 leaves pull-down only.
                                if (mPageCount <= 0) {
                                    mPageCount = obj.getInt("pagenum");
                                    if (mPageCount > 1) {
                                        mListView.setMode(Mode.BOTH);
                                    }
                                }
                                JSONArray array = obj.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject item = array.getJSONObject(i);
                                    Game game = new Game();
                                    // optString with an empty default makes missing item fields
                                    // empty instead of throwing.
                                    game.setGameId(item.optString("id", ""));
                                    game.setGameIcon(item.optString("logo", ""));
                                    game.setName(item.optString("app_name",
                                            ""));
                                    game.setSub(item.optString("description", ""));
                                    // userList is optional. When it is present,
                                    // JsonUtil.getArray4Json extracts its "img" values as the user
                                    // icons.
                                    JSONArray imgArray = item.optJSONArray("userList");
                                    if (imgArray != null) {
                                        game.setUserIcons(JsonUtil
                                                .getArray4Json(item
                                                                .optJSONArray(
                                                                        "userList")
                                                                .toString(),
                                                        "img"));
                                    }
                                    mList.add(game);
                                }
                                // Page 1 has loaded again, so the end-of-list footer is dropped
                                // and load-more is re-enabled.
                                if (refreshFlag == 1) {
                                    mListView.getRefreshableView()
                                            .removeFooterView(footView);
                                    mListView.setMode(Mode.BOTH);
                                }
                                // The adapter update and refresh completion are posted to the
                                // handler instead of being done inline.
                                handler.sendEmptyMessage(1);
                            } else if (status == -100) {

                                switch (obj.getInt("error")) {
                                    // Error 1010 ends paging: only pull-down remains, and a footer
                                    // with a message is shown.
                                    case 1010:
                                        mListView.onRefreshComplete();
                                        mListView
                                                .setMode(Mode.PULL_FROM_START);
                                        if (footView == null) {
                                            footView = LayoutInflater.from(getActivity()).inflate(R.layout.list_foot_view, null);
                                        }
                                        titleTextView = (TextView) footView.findViewById(R.id.tv_title);
                                        titleTextView.setText("已无更多游戏");
                                        mListView.getRefreshableView().setFooterDividersEnabled(true);
                                        // The false flag makes the footer non-selectable, so
                                        // tapping it does nothing.
                                        mListView.getRefreshableView()
                                                .addFooterView(footView, null, false);
                                        break;
                                    default:
                                        // For any other error, a load-more request gives back its
                                        // page number.
                                        if (refreshFlag == 2) {
                                            mCurrentPage--;
                                        }
                                        mListView
                                                .setMode(Mode.PULL_FROM_START);
                                        mListView.onRefreshComplete();
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response is handled like a failed request, but it always
                            // falls back to pull-down only.
                            mListView.onRefreshComplete();
                            fragmentToActivity.showToast("加载数据失败");
                            if (refreshFlag == 2) {
                                mCurrentPage--;
                            }
                            mListView.setMode(Mode.PULL_FROM_START);
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (mList == null) {
            mList = new ArrayList<Game>();
        }
        mListView.getRefreshableView().setSelector(R.color.transparent);
        // Lets bitmapUtils pause image loading while the list is scrolling.
        mListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
                false, true));
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), GameTopicActivity.class);
                // The list positions include the pull-to-refresh header row, so position 1 maps to
                // mList index 0.
                String gameId = mList.get(position - 1).getGameId();
                String name = mList.get(position - 1).getName();
                intent.putExtra("id", gameId);
                intent.putExtra("name", name);
                startActivity(intent);
            }

        });
        // The list starts with pull-down only. Load-more is enabled once a response reports more
        // than one page.
        mListView.setMode(Mode.PULL_FROM_START);
        mListView.getRefreshableView().setFooterDividersEnabled(true);
        mListView.getRefreshableView().setHeaderDividersEnabled(true);
        mListView.setOnRefreshListener(this);
        mListView.setEmptyView(LayoutInflater.from(context).inflate(
                R.layout.empty_topic_view, null));
        // Created on the main thread, so handleMessage runs there, and the callback can hand UI
        // work to it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (mAdapter == null) {
                            mAdapter = new CopyOfGameListAdapter(mList,
                                    getActivity(), bitmapUtils);
                            mListView.setAdapter(mAdapter);

                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                // Runs for every message, so the refresh spinner is always cleared after a
                // successful load.
                mListView.onRefreshComplete();
                super.handleMessage(msg);
            }
        };
        // A kept instance whose view is made again still holds its pages, so only an empty list
        // is loaded.
        if (mList.isEmpty()) {
            getGameList(mCurrentPage + "", Constant.pageSize + "", 0);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gamelist, null);
            ViewUtils.inject(this, rootView);
        }
        // A view can only have one parent, so a cached view still attached to an old container is
        // detached before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The last-updated label shows the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Pulling from the top reloads page 1 with flag 1, and pulling from the bottom requests
        // the next page with flag 2.
        if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
            mCurrentPage = 1;
            getGameList(mCurrentPage + "", Constant.pageSize + "", 1);
        } else {
            mCurrentPage++;
            getGameList(mCurrentPage + "", Constant.pageSize + "", 2);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touches that reach the root view, so they are not passed on.
        return true;
    }

}
