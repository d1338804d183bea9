package com.renlania.weiuu.interfaces.impl;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.bean.Playmate;
import com.renlania.weiuu.bean.User;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.message.RefreshChatMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.db.DBController;
import com.renlania.weiuu.interfaces.IUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Login, playmates (friends), profiles and chat messages for the old social screens. A friend is a
 * user the current user follows on the server (friend/addUserAttention.json, delUserAttention.json,
 * selUserAttention.json, search.json). Calls with a WeiUUControler method run it on a worker
 * thread; the profile and the text message are sent with the given HttpUtils. Results come back
 * as messages on the caller's Handler.
 */
public class UserImpl implements IUser {

	private static UserImpl instance;

	private HttpUtils httpUtils;

	private UserImpl(HttpUtils httpUtils) {
		this.httpUtils = httpUtils;
	}

	public static UserImpl getInstance(HttpUtils httpUtils) {
		if (instance == null) {
			instance = new UserImpl(httpUtils);
		}
		return instance;
	}

	private static WeiUUControler controler() {
		return WeiUUControler.getInstance(MyApplication.getInstance());
	}

	@Override
	public void login(String username, String password, String deviceId, int deviceType, Handler callback) {
		login(username, password, 0, callback);
	}

	/**
	 * Logs in through WeiUUControler.login (sdkuser/login.json), which also stores the user's
	 * UserInfo and token. Replies 0 with the bean.User, 1 when the server refuses the name or
	 * password, 2 when the request fails. type 1 (the password is the saved MD5) is not passed on:
	 * the controller always sends the MD5 of what it is given.
	 */
	public void login(String userName, String password, int type, final Handler callback) {
		Handler relay = new Handler(callback.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Message reply = callback.obtainMessage();
				if (msg.what == 0) {
					reply.what = 0;
					reply.obj = msg.obj;
				} else {
					// the controller sends -7 with the server's message when refused, empty when failed
					reply.what = msg.obj != null ? 1 : 2;
				}
				reply.sendToTarget();
			}
		};
		controler().login(MyApplication.getInstance(), userName, password, null, relay);
	}

	/**
	 * Searches users by nickname (empty: the server's suggestions). Replies 200 with a
	 * List&lt;Playmate&gt; (userId, nickName, head), -100 when the request fails.
	 */
	@Override
	public void searchPlaymate(final String playmateId, final Handler callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = callback.obtainMessage();
				try {
					WeiuuPageData<List<com.renlania.weiuu.bean.hr.User>> data = controler().searchweiyou(playmateId, 1);
					List<Playmate> list = new ArrayList<Playmate>();
					if (data != null && data.getData() != null) {
						for (com.renlania.weiuu.bean.hr.User u : data.getData()) {
							Playmate playmate = new Playmate();
							playmate.setUserId(String.valueOf(u.getId()));
							playmate.setNickName(u.getNickName());
							playmate.setHead(u.getImg());
							list.add(playmate);
						}
					}
					msg.what = 200;
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -100;
				}
				msg.sendToTarget();
			}
		}).start();
	}

	/**
	 * Loads the current user's friends and makes them userId's rows of T_PLAYMATE. Replies 200,
	 * or -100 when the request fails.
	 */
	@Override
	public void getPlaymates(final String userId, final Handler callback, final DBController dbController) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WeiuuData<List<com.renlania.weiuu.bean.hr.User>> data = controler().myweiyou();
					if (data != null && data.getData() != null) {
						dbController.deleteData("T_PLAYMATE", "userId = ?", new String[]{userId});
						for (com.renlania.weiuu.bean.hr.User u : data.getData()) {
							User friend = new User();
							friend.setUserId(String.valueOf(u.getId()));
							friend.setNickName(u.getNickName());
							friend.setHead(u.getImg());
							dbController.insertFriend(userId, friend);
						}
					}
					callback.sendEmptyMessage(200);
				} catch (Exception e) {
					e.printStackTrace();
					callback.sendEmptyMessage(-100);
				}
			}
		}).start();
	}

	/** friend/addUserAttention.json (add) or delUserAttention.json for the current user. */
	private static boolean setAttention(String friendId, boolean add) throws Exception {
		WeiuuData<Integer> data = controler().addUserAttention(Integer.parseInt(friendId), add);
		return data != null && data.getStatuscode() == 200;
	}

	/**
	 * Makes playmateId a friend (status "1") or not ("0") for the chat room's stranger buttons, and
	 * on success stores status as the room's msgRange and asks the history list to refresh.
	 */
	@Override
	public void updateFriendStatus(final String chatRoom, final String playmateId, String remarkName,
			String userId, final String status) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (setAttention(playmateId, UserStatus.USER_STATUS_TYPE_YES.equals(status))) {
						MyApplication.getInstance().db.updateFriendStatus(chatRoom, Integer.parseInt(status));
						EventBus.getDefault().post(new RefreshChatMessage(5));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Loads toUserId's profile (user/friendProfile.json, as seen by fromUserId). Replies 0 with a
	 * bean.User, -100 when the request fails.
	 */
	@Override
	public void getUserInfo(String fromUserId, String toUserId, final Handler callback) {
		RequestParams params = new RequestParams();
		try {
			JSONObject json = new JSONObject();
			json.put("userId", Integer.parseInt(fromUserId));
			json.put("friendId", Integer.parseInt(toUserId));
			params.setContentType("application/json");
			params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.BASE_URL + "user/friendProfile.json", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							if (json.optInt("statuscode") != 200) {
								callback.sendEmptyMessage(-100);
								return;
							}
							JSONObject data = json.getJSONObject("data");
							User user = new User();
							user.setUserId(data.optString("id"));
							user.setUuId(data.optString("uuid"));
							user.setNickName(data.optString("nickName"));
							user.setHead(data.optString("img"));
							user.setSign(data.optString("sign"));
							user.setGender(data.optInt("gender"));
							user.setAge(data.optInt("age"));
							user.setJob(data.optString("job"));
							user.setHobby(data.optString("hobby"));
							user.setHaunted(data.optString("haunted"));
							Message msg = callback.obtainMessage(0, user);
							msg.sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
							callback.sendEmptyMessage(-100);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						callback.sendEmptyMessage(-100);
					}
				});
	}

	/**
	 * Asks to add toUserId as a friend (the current user follows them). callback, when given,
	 * gets 6 on success and -100 otherwise.
	 */
	@Override
	public void applyAddFriend(String msgId, String toUserId, String msgContent, String userId, Handler callback) {
		addFriend(userId, toUserId, callback);
	}

	@Override
	public void deletePlaymates(final String userId, final String playmateId, final Handler callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = callback.obtainMessage();
				try {
					if (setAttention(playmateId, false)) {
						msg.what = 0;
						msg.arg1 = Integer.parseInt(userId);
						msg.arg2 = Integer.parseInt(playmateId);
					} else {
						msg.what = 3;
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 3;
				}
				msg.sendToTarget();
			}
		}).start();
	}

	/** The current user follows toUserId. callback, when given, gets 6 on success, -100 otherwise. */
	@Override
	public void addFriend(String fromUserId, final String toUserId, final Handler callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					ok = setAttention(toUserId, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (callback != null) {
					callback.sendEmptyMessage(ok ? 6 : -100);
				}
			}
		}).start();
	}

	@Override
	public void sendMessage(String fromUserId, String toUserId, String action, String message, String addFriendTime,
			String addFriendUpdateTime, String addFriendIslook) {
		sendMessage(toUserId, message, fromUserId, "-1");
	}

	/**
	 * Sends a text chat message (service/sendMessage.json, the text form of WeiUUControler.sendVideo).
	 * msgId is the local T_MESSAGE row; once the server takes it, a type 2 RefreshChatMessage carries
	 * msgId and the send time back to the chat.
	 */
	public void sendMessage(String receiverValue, String msgContent, String userId, final String msgId) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("msgId", msgId);
		params.addQueryStringParameter("msgRange", "0");
		params.addQueryStringParameter("receiverType", "3");
		params.addQueryStringParameter("receiverValue", receiverValue);
		params.addQueryStringParameter("msgType", "1");
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("sendNo", "1");
		params.addQueryStringParameter("uuMsgType", "1");
		params.addQueryStringParameter("msgContent", msgContent);
		httpUtils.send(HttpRequest.HttpMethod.POST, WeiUUControler.BASE_URL + "service/sendMessage.json", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							if (new JSONObject(responseInfo.result).optInt("statuscode") == 200) {
								RefreshChatMessage event = new RefreshChatMessage(2);
								event.setMsgId(msgId);
								event.setUuMsgType("1");
								event.setSendDate(System.currentTimeMillis());
								EventBus.getDefault().post(event);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
