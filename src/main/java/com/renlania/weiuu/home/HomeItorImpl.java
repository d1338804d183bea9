/*
 * Loads home data and local game info on background tasks. refresh saves the listener in a field
 * and starts a UserFollowTask with start and limit. That task fetches home data for the current
 * user, caches its game list and leaves the result in homeDate. userFollowListener then hands
 * homeDate to the saved listener. refreshMyGame runs on its own, storing a fetched string in
 * shared preferences before signalling its listener.
 */
package com.renlania.weiuu.home;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.HomeDomain;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.db.DBController;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskListener;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;

import java.util.List;

public class HomeItorImpl implements HomeItor {
    private static final String LOCALAPP = "localApp";

    @Override
    public void refresh(int start, int limit, HomeFinishedListener
            listener) {
        // The listener is stored even when the call below is dropped, so a task already running
        // reports to the newest listener.
        this.listener = listener;
        refresh(start,limit);
    }

    private void refresh( Integer start, Integer limit) {

        // Only one home load runs at a time; a call made during a running load starts nothing.
        if (userFollowTask == null
                || userFollowTask.getStatus() != AsyncTask.Status.RUNNING) {

            userFollowTask = new UserFollowTask();
            userFollowTask.setListener(userFollowListener);
            TaskParams params = new TaskParams();
            params.put("start", start);
            params.put("limit", limit);
            userFollowTask.execute(params);
        }
    }

    @Override
    public void refreshMyGame(final HomeFinishedListener listener) {
        // Each call starts a new task; unlike refresh, nothing checks for one already running.
        new GenericTask() {

            @Override
            protected TaskResult _doInBackground(TaskParams... param) {
                try {
                    String mLocalApp = WeiUUControler.getInstance(MyApplication.getInstance()).getHome();
                    // Mode 0 is private; the string is saved under the key localgame in the
                    // localApp preferences file.
                    SharedPreferences share = MyApplication.getInstance().getSharedPreferences(LOCALAPP, 0);
                    SharedPreferences.Editor edit = share.edit();
                    edit.putString("localgame", mLocalApp);
                    edit.commit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // OK is returned even when the fetch or write failed, so completion never signals
                // an error.
                return TaskResult.OK;

            }

            @Override
            protected void onPostExecute(TaskResult result) {
                listener.onFinishMyGame();
            }
        }.execute();

    }

    private GenericTask userFollowTask;

    class UserFollowTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            try {
                int start = params[0].getInt("start");
                int limit = params[0].getInt("limit");
                // With no logged-in user, the request is made with a null user id.
                String userId = null;
                if (MyApplication.getInstance().getUser_2() != null) {
                    userId = MyApplication.getInstance().getUser_2().getUserId();
                }
                homeDate = WeiUUControler.getInstance(MyApplication.getInstance()).getHomeData2(userId, start, limit);

                final List<Game> gameTypeList = homeDate.getData().getGameList();
                // Cached games are replaced only when the response has at least one, so an empty
                // list keeps the old cache.
                if (gameTypeList != null && gameTypeList.size() > 0) {
                    DBController.getInstance(MyApplication.getInstance()).clearGame2(9, 0);
                    DBController.getInstance(MyApplication.getInstance()).putGame2Selection(gameTypeList, 9, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return TaskResult.FAILED;
            }

            return TaskResult.OK;
        }
    }

    private TaskListener userFollowListener = new TaskAdapter() {

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // Called for OK and FAILED alike; after a failure, homeDate still holds the previous
            // load, or null.
            listener.onFinished(homeDate);
        }

        @Override
        public String getName() {
            return "UserFollow";

        }

    };

    private WeiuuData<HomeDomain> homeDate;
    private HomeFinishedListener listener;
}
