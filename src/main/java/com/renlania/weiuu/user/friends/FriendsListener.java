/*
 * Callback that receives the loaded user list wrapper. The shown interactor passes null when
 * loading threw.
 */
package com.renlania.weiuu.user.friends;

import com.renlania.weiuu.bean.hr.User;
import com.renlania.weiuu.bean.hr.WeiuuData;

import java.util.List;

/**
  * @Description: 好友列表加载完成回调
 */
public interface FriendsListener {
	
	void onFinished(WeiuuData<List<User>> userData);
}
