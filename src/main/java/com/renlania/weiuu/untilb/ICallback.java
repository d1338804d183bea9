/*
 * Single-method callback interface whose method the caller invokes directly.
 */
package com.renlania.weiuu.untilb;

public interface ICallback {
	 public void onFlishOnclik();
}
