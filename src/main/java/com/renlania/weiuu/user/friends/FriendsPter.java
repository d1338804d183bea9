/*
 * Presenter contract with one action, which starts a reload of the list.
 */
package com.renlania.weiuu.user.friends;

/**
  * @Description: 好友列表presenter
 */
public interface FriendsPter {
	
	void onRefresh();
}
