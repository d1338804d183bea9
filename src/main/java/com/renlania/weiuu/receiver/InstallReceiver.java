/*
 * Reacts to package install and removal broadcasts by updating the app-state row that the shared
 * database keys by package name. On install it sets state 7, and if the database knows the package
 * it launches it and reports the id, name and context to WeiUUControler.getinfo in a background
 * task. On removal it resets both the stored state and any matching download entry to the HTTP
 * handler's SUCCESS value.
 */
package com.renlania.weiuu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.http.HttpHandler;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.game.down.DownloadInfo;
import com.renlania.weiuu.game.down.DownloadService;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.untilb.Until;

public class InstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			final String packageName = intent.getData().getSchemeSpecificPart();
			 MyApplication.getInstance().db.updateAppState(packageName, 7);
			 final int gameId = MyApplication.getInstance().db.getAPPId(packageName);
			 final String name = MyApplication.getInstance().db.getAPPName(packageName);
		 // -1 means the package is not tracked, so other apps installed on the device are neither
		 // launched nor reported.
		 if (gameId != -1) {
			Until.startPackage(context, packageName);
			 new GenericTask(){
					@Override
					protected TaskResult _doInBackground(TaskParams... params) {
						try {
							// Runs off the main thread; any exception is only printed and the task
							// still returns OK, so onPostExecute cannot tell failure apart.
							WeiUUControler.getInstance(MyApplication.getInstance()).getinfo(gameId, name, context);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return TaskResult.OK;
					}
					@Override
					protected void onPostExecute(TaskResult result) {
					}
				}.execute();
		 }
		} else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
			try {
				String packageName = intent.getData().getSchemeSpecificPart();
				if (packageName != null){
					// The database row and the live download entry get the same value so the two
					// stay consistent; a missing data URI or lookup failure is caught and only
					// printed.
					MyApplication.getInstance().db.updateAppState(packageName, HttpHandler.State.SUCCESS.value());
					DownloadInfo downloadInfo = DownloadService.getDownloadManager(context).getDownloadInfoForPKGName(packageName);
					if (downloadInfo != null) downloadInfo.setState(HttpHandler.State.SUCCESS.value());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
