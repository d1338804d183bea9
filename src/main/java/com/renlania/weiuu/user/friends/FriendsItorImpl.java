/*
 * Loads the current user's list in a background task and hands it to the listener when the task
 * completes. The result travels from the background step to the completion step through the
 * userData field. The listener is called on every completion, whatever TaskResult the background
 * step returned.
 */
package com.renlania.weiuu.user.friends;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.bean.hr.User;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;

import java.util.List;

/**
  * @Description: 好友列表interactor
 */
public class FriendsItorImpl implements FriendsItor {

	/**
	 * Written by the background step and read in onPostExecute, so it carries the data between the
	 * two steps.
	 */
	private WeiuuData<List<User>> userData;
	
	@Override
	public void refresh(final FriendsListener fListener) {
		new GenericTask() {

			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				try {
					userData = WeiUUControler.getInstance(MyApplication.getInstance()).getMyInvate();
				} catch (Exception e) {
					e.printStackTrace();
					userData = null;
				}
				
				// OK is returned even when the load threw. The listener then gets null.
				return TaskResult.OK;
			}

			@Override
			protected void onPostExecute(TaskResult result) {
				// The result argument is ignored, so only the null check on userData tells success
				// from failure.
				fListener.onFinished(userData);
			}
		}.execute();
	}

}
