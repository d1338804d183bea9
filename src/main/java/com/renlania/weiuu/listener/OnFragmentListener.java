/*
 * Callback that lets a fragment hand a single string to its host.
 */
package com.renlania.weiuu.listener;

/**
 * Fragment 通信的接口
 * 
 *
 */
public interface OnFragmentListener {
	public void onClick(String s);
}
