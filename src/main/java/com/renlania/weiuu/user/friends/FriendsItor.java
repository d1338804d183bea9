/*
 * Interactor contract: refresh starts a load and reports the outcome to the listener.
 */
package com.renlania.weiuu.user.friends;

/**
  * @Description: 好友列表interactor
 */
public interface FriendsItor {
	
	void refresh(FriendsListener l);
}
