/*
 * Single-method callback contract through which an implementer is asked to refresh.
 */
package com.renlania.weiuu.adapter;

public interface UBaRefreshImp {
	public void refresh();
}
