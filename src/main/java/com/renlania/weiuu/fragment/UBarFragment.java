/*
 * Lists the games the user follows, read from a local database cursor, in a pull-to-refresh list,
 * and keeps that table in step with the server. Once the activity is created it builds the list
 * and adapter, then runs UserFollowTask, which fetches the followed games through WeiUUControler
 * and rewrites the local table. The task's listener ends the refresh indicator and reloads the
 * adapter. Further refreshes come from pulling the list down and from FollowMessage events,
 * received while registered with EventBus between onCreate and onDestroy.
 */
package com.renlania.weiuu.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.CategoryActivity;
import com.renlania.weiuu.activity.UBTopicActivity;
import com.renlania.weiuu.adapter.UBaAdapter;
import com.renlania.weiuu.bean.Game;
import com.renlania.weiuu.bean.Games;
import com.renlania.weiuu.bean.message.FollowMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.db.DBHelper;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.WeiUULog;

import de.greenrobot.event.EventBus;

public class UBarFragment extends BaseFragment implements View.OnTouchListener,
        View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private final String TAG = "UBarFragment";

    /**
     * Shown when the list has no rows; tapping its title opens the category screen.
     */
    private View mEmptyView;
    private TextView mTitle;
    @ViewInject(R.id.lv_game)
    PullToRefreshListView mListView;
    private UBaAdapter uBaAdapter;
    private View footView;
    /**
     * Kept so refresh can tell whether a fetch is still running.
     */
    private GenericTask userFollowTask;

    private void init() {
        mEmptyView = LayoutInflater.from(context).inflate(
                R.layout.no_data_view, null);
        mTitle = (TextView) mEmptyView.findViewById(R.id.tv_title);
        mTitle.setOnClickListener(this);
        mListView.getRefreshableView().setSelector(R.color.transparent);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.getRefreshableView().setOnItemLongClickListener(this);
        // With these flags, image loading is paused during flings but not during ordinary
        // scrolling.
        mListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false,
                true));

        footView = LayoutInflater.from(context).inflate(
                R.layout.uba_listview_foot, null);
        // The footer is not selectable; it is a link to the category screen rather than a data
        // row.
        mListView.getRefreshableView().addFooterView(footView, null, false);
        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), CategoryActivity.class);
                startActivity(intent);
            }
        });
    }

    public static UBarFragment newInstance() {
        UBarFragment newFragment = new UBarFragment();
        return newFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        loadData();
    }

    private void loadData() {
        // With no signed-in user, neither the adapter nor the server fetch is set up.
        if (application.user != null) {
            Cursor uBaCursor = application.db.getUBaListFromDB(application.user.getUserId());
            // The activity manages this cursor's lifecycle, so it is not closed here.
            getActivity().startManagingCursor(uBaCursor);
            uBaAdapter = new UBaAdapter(getActivity(), uBaCursor, bitmapUtils);
            mListView.setAdapter(uBaAdapter);
            refresh();
        }
    }

    private void refresh() {
        // A new task starts only when none is running, so a pull, an event and the initial load
        // arriving together trigger a single fetch.
        if (userFollowTask == null || userFollowTask.getStatus() != AsyncTask.Status.RUNNING) {
            userFollowTask = new UserFollowTask();
            userFollowTask.setListener(userFollowListener);
            userFollowTask.execute();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, onEvent receives
        // FollowMessage posts.
        EventBus.getDefault().register(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        if (container != null) {
            view = inflater.inflate(R.layout.fragment_ubar, null);
            ViewUtils.inject(this, view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_title:
                intent = new Intent(getActivity(), CategoryActivity.class);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list places one row ahead of the adapter's items, so the click position is shifted
        // down by one.
        Cursor cursor = (Cursor) uBaAdapter.getItem(position - 1);

        // 点击进去查看具体游戏
        Game game = DBHelper.UBa.parseCursor(cursor);
        intent = new Intent(context, UBTopicActivity.class);
        intent.putExtra("id", game.getGameId());
        intent.putExtra("game", game);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull header's label is set to the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        refresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private TaskListener userFollowListener = new TaskAdapter() {

        @Override
        public String getName() {
            return "UserFollow";
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // Both run whether the task succeeded or failed, so the spinner and loading overlay
            // never stay up.
            fragmentToActivity.removeLoading();
            mListView.onRefreshComplete();
            if (result == TaskResult.OK) {
                // The adapter is null only if loadData ran with no user; in that case it is
                // created here from the fresh table.
                if (uBaAdapter != null) {
                    uBaAdapter.refresh();
                } else {
                    Cursor uBaCursor = application.db.getUBaListFromDB(application.user.getUserId());
                    getActivity().startManagingCursor(uBaCursor);
                    uBaAdapter = new UBaAdapter(getActivity(), uBaCursor, bitmapUtils);
                    mListView.setAdapter(uBaAdapter);
                }

            }
        }

    };

    class UserFollowTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            try {
                WeiUULog.d(TAG, "uid: " + application.user.getUserId());
                Games userFollowGames = WeiUUControler.getInstance(application).getUBarList(context);
                // A non-null game list replaces the whole table; error 1010 only clears it; any
                // other result leaves the table unchanged and still returns OK. Only an exception
                // returns FAILED.
                if (userFollowGames.getGames() != null) {
                    application.db.clearUBar();
                    application.db.putUBaGames(userFollowGames.getGames(), application.user.getUserId());
                } else if (userFollowGames.getError() == 1010) {
                    application.db.clearUBar();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            }
            return TaskResult.OK;
        }

    }

    /**
     * Invoked through EventBus for each FollowMessage, so a follow change made elsewhere reloads
     * this list.
     */
    public void onEvent(FollowMessage message) {
        WeiUULog.d(TAG, "==refresh===");
        refresh();
    }
}
