/*
 * Callback contract for a task's lifecycle: it is told when the task starts, progresses, finishes
 * with a TaskResult, or is cancelled.
 */
package com.renlania.weiuu.task;

public interface TaskListener {
    public String getName();

    public void onPreExecute(GenericTask task);

    public void onPostExecute(GenericTask task, TaskResult result);

    public void onProgressUpdate(GenericTask task, Object param);

    public void onCancelled(GenericTask task);
}
