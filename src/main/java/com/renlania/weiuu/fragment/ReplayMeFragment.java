/*
 * Lists the replies addressed to the logged-in user. onActivityCreated finds the list view and
 * reads the user id. When a network status and a user are both present, it shows the loading view
 * and starts RepalyMeTask. The task fetches the first 20 replies through WeiUUControler in the
 * background and stores them in mList. The listener then removes the loading view and binds a new
 * ReplayMeAdapter to mList, or shows a connection-failure toast. mList is the state shared between
 * the background step and the listener.
 */
package com.renlania.weiuu.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.renlania.weiuu.R;
import com.renlania.weiuu.adapter.ReplayMeAdapter;
import com.renlania.weiuu.bean.ReplayMe;
import com.renlania.weiuu.bean.ReplayMeDate;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.interfaces.impl.UserImpl;
import com.renlania.weiuu.receiver.NetChangeReceiver;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.ShowToast;

import java.util.List;

public class ReplayMeFragment extends BaseFragment implements View.OnTouchListener,
        AdapterView.OnItemClickListener {

    private ListView mListView;
	/**
	 * Null until a fetch returns data; each successful fetch replaces it rather than merging into
	 * it.
	 */
	private List<ReplayMe> mList;

    private ReplayMeAdapter mMyReplayAdapter;
	/**
	 * Id of the logged-in user, set by initData; it stays null when no user is present.
	 */
	private String mId;

	private GenericTask replayMeTask;

    private UserImpl userImpl;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        userImpl = UserImpl.getInstance(httpUtils);
        super.onCreate(savedInstanceState);
    }

    public static ReplayMeFragment newInstance() {
        ReplayMeFragment newFragment = new ReplayMeFragment();
        return newFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both must run before refresh, because refresh passes mId as the task parameter and the
        // listener sets the adapter on mListView.
        init();
        initData();

        // Without a network status or a user, no task starts, so the list stays empty and no
        // loading view is shown.
        if (NetChangeReceiver.netStatus != null && application.getUser_2() != null) {
            fragmentToActivity.showLoading();
            refresh();
        }

    }


	@Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {

        if (application.getUser_2() != null) {
            mId = application.getUser_2().getUserId();
        }

    }



    private void init() {
        mListView = (ListView) getActivity().findViewById(R.id.lv_replay_item);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_my_replay, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events on the root view unconsumed.
        return false;
    }

    private TaskListener replayMeTaskListener = new TaskAdapter() {
        @Override
        public String getName() {
            return "replayMeTask";
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            fragmentToActivity.removeLoading();
            if (result == TaskResult.OK) {
                // An OK result with no data leaves the list as it was.
                if (mList != null) {
                    mMyReplayAdapter = new ReplayMeAdapter(context,
                            bitmapUtils, mList);
                    mListView.setAdapter(mMyReplayAdapter);
                    fragmentToActivity.removeLoading();
                }

            } else {
                // Any failure of the task, whatever the exception, ends in this connection-failure
                // toast.
                new ShowToast(getActivity(),
                        "连接失败，请检查网络是否畅通！");
            }

        }
    };

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ReplayMe item = (ReplayMe) mMyReplayAdapter.getItem(position);


	}

    private void refresh() {
    	 // A second call while a fetch is running is ignored, so only one fetch runs at a time.
    	 if (replayMeTask != null
                 && replayMeTask.getStatus() == AsyncTask.Status.RUNNING)
             return;
    	 replayMeTask = new RepalyMeTask();
         replayMeTask.setListener(replayMeTaskListener);
         TaskParams taskParams = new TaskParams();
         taskParams.put("userId", mId);
         replayMeTask.execute(taskParams);

    }

    class RepalyMeTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            try {
                String userId = params[0].getString("userId");
                // Always the first 20 replies; no later window is requested.
                Integer start = 0;
                Integer limit = 20;
                ReplayMeDate mReplayMeDate = WeiUUControler.getInstance(application).getReplayMes(userId,start,limit);
                // A reply without data keeps the previous mList and still reports OK.
                if (mReplayMeDate!=null && mReplayMeDate.getData() !=null) {
                	 mList=mReplayMeDate.getData();

                }
            } catch (Exception e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            }
            return TaskResult.OK;
        }

    }

}
