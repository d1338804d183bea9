package com.renlania.weiuu.task;

/**
 * A TaskListener with empty callbacks, so a listener overrides only what it needs; getName stays
 * abstract.
 */
public abstract class TaskAdapter implements TaskListener {

	public abstract String getName();

	public void onPreExecute(GenericTask task) {
	}

	public void onPostExecute(GenericTask task, TaskResult result) {
	}

	public void onProgressUpdate(GenericTask task, Object param) {
	}

	public void onCancelled(GenericTask task) {
	}
}
