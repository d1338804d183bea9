/*
 * Presenter linking the view and the interactor. It listens to its own interactor. A refresh shows
 * progress, then starts the load. Completion hides progress, then passes the data, which may be
 * null, to the view.
 */
package com.renlania.weiuu.user.friends;

import com.renlania.weiuu.bean.hr.User;
import com.renlania.weiuu.bean.hr.WeiuuData;

import java.util.List;

/**
  * @Description: 好友列表presenter
 */
public class FriendsPterImpl implements FriendsPter, FriendsListener {

	private FriendsView fView;
	private FriendsItor friendsItor;
	
	public FriendsPterImpl(FriendsView view) {
		fView = view;
		friendsItor = new FriendsItorImpl();
	}
	
	@Override
	public void onRefresh() {
		fView.showProgress();
		// Passing this presenter as listener means onFinished below ends every refresh.
		friendsItor.refresh(this);
	}

	@Override
	public void onFinished(WeiuuData<List<User>> userData) {
		fView.hideProgress();
		fView.setFriendsItem(userData);
	}
}
