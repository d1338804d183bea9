/*
 * View contract driven by the presenter: progress is shown before a load and hidden after, then
 * setFriendsItem receives the data, which may be null.
 */
package com.renlania.weiuu.user.friends;

import com.renlania.weiuu.bean.hr.User;
import com.renlania.weiuu.bean.hr.WeiuuData;

import java.util.List;

/**
  * @Description: 好友列表view
 */
public interface FriendsView {
	
	void showProgress();
	
	void hideProgress();
	
	void setFriendsItem(WeiuuData<List<User>> userData);
}
