/*
 * Background task that sends a join or leave request for a game and maps the outcome to a
 * TaskResult. It reads gameId, userId and isJoin from the first TaskParams. The server reply is
 * only logged. Any exception produces FAILED.
 */
package com.renlania.weiuu.utasks;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.WeiUULog;

public class FollowGameTask extends GenericTask {
	
	private static final String TAG = "FollowGameTask";

	public static GenericTask newInstance() {
        GenericTask followGameTask = new FollowGameTask();
        return followGameTask;
    }

    @Override
    protected TaskResult _doInBackground(TaskParams... params) {
        TaskResult result;
        try {
            // An empty params array or a missing key throws here, so the catch below turns it into
            // FAILED.
            String gameId = params[0].getString("gameId");
            String userId = params[0].getString("userId");
            int isJoin = params[0].getInt("isJoin");
            // Calling toString on the reply means a null reply also throws and ends as FAILED.
            WeiUULog.d(TAG, WeiUUControler.getInstance(MyApplication.getInstance()).followGame(gameId, userId, isJoin).toString());
            // isJoin 0 gives FOLLOW; any other value, for example 1, gives UNFOLLOW.
            result = isJoin == 0 ? TaskResult.FOLLOW : TaskResult.UNFOLLOW;
        } catch (Exception e) {
            e.printStackTrace();
            result = TaskResult.FAILED;
        }
        return result;
    }
}
