/*
 * Process-wide broadcaster that tasks register with as observers, so a single cancelAll call
 * reaches every registered task. The first getInstance call creates the shared instance lazily.
 */
package com.renlania.weiuu.task;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

/** 
 * @Description: 异步任务管理器
 */
public class TaskManager extends Observable {
	
    private static final String TAG = "TaskManager";
    public static final Integer CANCEL_ALL = 1;
    private static TaskManager taskManager;

    public void cancelAll() {
    	Log.i(TAG, "All task Cancelled.");
        // Observable.notifyObservers does nothing unless the changed flag is set first, so without
        // this call no observer would ever hear CANCEL_ALL.
        setChanged();
        notifyObservers(CANCEL_ALL);
    }

    public void addTask(Observer task) {
        // Observable skips an observer that is already registered and throws NullPointerException
        // for null.
        super.addObserver(task);
    }

    public static TaskManager getInstance() {
        if (taskManager == null) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }
}
