/*
 * Handles the claim, exchange or buy button of a gift row, after first requiring a username and
 * phone on the stored user info. Type 0 claims a code, or takes an existing code when none are
 * left, and type 1 spends U-coins after a confirmation dialog; both run a GenericTask whose
 * background step calls the data controller and stores results, and whose onPostExecute resets the
 * button label and reports. Any other type hands a bill to the payment screen. The shared message
 * field carries the reply's text from the background step to the failure toast.
 */
package com.renlania.weiuu.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.PayActivity;
import com.renlania.weiuu.activity.WeiuuTaoHaoDialog;
import com.renlania.weiuu.adapter.UBaRefreshImp;
import com.renlania.weiuu.bean.hr.GiftDetail;
import com.renlania.weiuu.bean.hr.HomeDomain;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.message.FollowMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.pay.BillDetail;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.widget.WeiuuDialog;

import de.greenrobot.event.EventBus;

public class ExchangeGiftClickListener implements View.OnClickListener {
	private Context context;
	private String giftId;
	/**
	 * Written by whichever background task last got a reply and read in its onPostExecute; a null
	 * reply or early exception leaves the previous value, null at first.
	 */
	String message;
	private UBaRefreshImp CursorAdapter;
	private int giftType; // 0是礼包。1是金币
	private UserInfo userInfo;
	private WeiuuDialog vDialog;
	/**
	 * Price of the item: checked against the stored U-coin balance for type 1 and sent as the real
	 * price to payment for other types.
	 */
	private int score;
	private String giftName;
	private String gameID;
	private String head;
	private ScoreChange scoreChange;
	private String dialogString;
	private int status;// 礼包状态，2:领取

	/**
	 * Optional hook, called only after a successful applyGift so the host can redisplay the
	 * balance; it may be null.
	 */
	public interface ScoreChange {
		public void refreshScore();
	}

	/**
	 * 
	 * @param context
	 * @param giftId
	 * @param giftType
	 *            0是礼包，1是金币
	 * @param CursorAdapter
	 * @param scoreChange
	 * @param status
	 * @param score
	 * @param giftCount
	 * @param giftName
	 * @param gameID
	 * @param head
	 */
	public ExchangeGiftClickListener(Context context, String giftId, int giftType, UBaRefreshImp CursorAdapter,
			ScoreChange scoreChange, int status, int score, int giftCount, String giftName, String gameID, String head) {
		this.context = context;
		this.giftId = giftId;
		this.giftType = giftType;
		this.CursorAdapter = CursorAdapter;
		this.scoreChange = scoreChange;
		this.status = status;
		// Read on every click for username, phone and balance, so values saved after construction
		// are still seen.
		userInfo = new UserInfo(context);
		this.score = score;
		this.giftCount = giftCount;
		this.giftName = giftName;
		this.gameID = gameID;
		this.head = head;
	}

	/**
	 * Remaining codes for the gift; 0 sends a type-0 claim to applyExitsGift. applyGift lowers it
	 * on the background thread after success, e.g. 3 becomes 2 and "2" is written to the database.
	 */
	private int giftCount;

	@Override
	public void onClick(View v) {
		// A missing username or phone blocks every gift type, including payment; the text names
		// the phone only when the username is present.
		if (userInfo.getUsername() == null || userInfo.getPhone() == null) {
			// 去完善
			dialogString = "亲，您需要完善个人信息哦，核对信息无误后方可领取或兑换礼包~";
			if (userInfo.getUsername() == null) {
				dialogString = "亲，您需要完善个人信息哦，核对信息无误后方可领取或兑换礼包~";
			} else if (userInfo.getPhone() == null) {
				dialogString = "亲，您还有手机号未绑定哦，核对信息无误后方可领取或兑换礼包~";
			}
			vDialog = new WeiuuDialog(context, "温馨提示", dialogString, "去完善资料", "稍后完成");
			vDialog.setListener(new WeiuuDialog.OnDialogListener() {

				@Override
				public void DialogOk() {
				}

				@Override
				public void DialogCancel() {
					vDialog.dismiss();
				}
			});
			vDialog.show();
			return;
		}
		// The listener must sit on a TextView, because its label shows progress and is reset by
		// the tasks.
		final TextView view = (TextView) v;
		if (giftType == 0) {
			// Type-0 clicks with any other status do nothing.
			if (status == 2) {// 领取
				if (giftCount == 0) {
					view.setText("淘号中");
					applyExitsGift(view, giftId);
				} else {
					view.setText("领号中");
					applyGift(view, MyApplication.getInstance().getUser_2().getUserId(), giftId);
				}
			}
		} else if (giftType == 1) {
			// 持有的U币足够时先弹框确认
			if (score <= Integer.parseInt(userInfo.getJifen())) {
				vDialog = new WeiuuDialog(context, "温馨提示", "您确定使用" + score + "U币进行兑换吗", "马上兑换", "暂时不兑换");
				vDialog.setListener(new WeiuuDialog.OnDialogListener() {

					@Override
					public void DialogOk() {
						view.setText("兑换中");
						applyGift(view, MyApplication.getInstance().getUser_2().getUserId(), giftId);
					}

					@Override
					public void DialogCancel() {
						vDialog.dismiss();
					}
				});
				vDialog.show();
			} else {
				// When the balance is below the score, the request goes out without confirmation
				// or a progress label, and the reply decides the outcome.
				applyGift(view, MyApplication.getInstance().getUser_2().getUserId(), giftId);
			}
		} else {
			// Any type other than 0 or 1 is bought as one unit priced at the score, e.g. score 50
			// gives realPrice "50".
			BillDetail billDetail = new BillDetail();
			billDetail.gameId = gameID;
			billDetail.productId = giftId;
			billDetail.productName = giftName;
			billDetail.productNum = "1";
			billDetail.realPrice = Integer.toString(score);
			billDetail.productUrl = head;
			Intent intent = new Intent(context, PayActivity.class);
			intent.putExtra("billDetail", billDetail);
			context.startActivity(intent);
		}
	}

	private void toLogin() {
		Intent intent = new Intent(context, NLoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Runs when no codes are left: on status 200 the returned code is stored in the application,
	 * then home data is reloaded. The label returns to the claim text, and on success the stored
	 * code is shown in a dialog, otherwise the reply's message is toasted.
	 */
	private void applyExitsGift(final TextView view, final String giftID) {

		new GenericTask() {

			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				try {
					WeiuuData<String> wData = WeiUUControler.getInstance(MyApplication.getInstance())
							.applyExitsGift(giftID);
					// A null reply fails without updating message, so the toast shows the previous
					// text.
					if (wData == null) {
						return TaskResult.FAILED;
					}
					message = wData.getMessage();
					if (wData.getStatuscode() == 200) {
						String gift_code = wData.getData();
						// A failing home-data reload is only logged; the task still returns OK
						// since the code is already stored.
						try {
							MyApplication.getInstance().setGiftTCode(gift_code);
							WeiuuData<HomeDomain> vDomain = WeiUUControler
									.getInstance(MyApplication.getInstance()).getHomeData3();
							MyApplication.getInstance().setvDomain(vDomain);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return TaskResult.OK;
					} else if (wData.getStatuscode() == 1071) {
						return TaskResult.FAILED;
					} else {
						return TaskResult.FAILED;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return TaskResult.FAILED;
				}

			}

			@Override
			protected void onPostExecute(TaskResult result) {
				view.setText("领号");
				if (result == TaskResult.OK) {
					WeiuuTaoHaoDialog vDialog = new WeiuuTaoHaoDialog(context,
							MyApplication.getInstance().getGiftTCode(), "淘到的兑换码");
					vDialog.show();
				} else {
					Toast.makeText(context, ExchangeGiftClickListener.this.message, Toast.LENGTH_SHORT).show();
				}
			};
		}.execute();

	}

	/**
	 * Shared by type-0 claims and type-1 exchanges. On status 200 it saves the returned balance,
	 * records the code and the lowered count in the database, reloads home data and stores the
	 * code in the application; every other status, 1071 included, fails.
	 */
	private void applyGift(final TextView view, final String userId, final String giftId) {
		new GenericTask() {

			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				try {
					WeiuuData<GiftDetail> wData = WeiUUControler.getInstance(MyApplication.getInstance())
							.applyGift(userId, giftId);
					if (wData == null) {
						return TaskResult.FAILED;
					}
					message = wData.getMessage();
					if (wData.getStatuscode() == 200) {
						// The reply's data must be present on status 200; an exception here falls
						// to the outer catch and fails the task.
						String gift_code = wData.getData().getGiftCode();
						Integer user_score = wData.getData().getUserScore();
						// The balance is saved only when the reply carries one, so a missing value
						// keeps the old balance.
						if (user_score != null) {
							new UserInfo(context).setJifen("" + user_score);
						}
						// Database and reload errors are only logged, so the code is still stored
						// below and OK returned.
						try {
							MyApplication.getInstance().db.updateGift(giftId, gift_code);
							giftCount--;
							MyApplication.getInstance().db.updataGiftNUM(giftId, String.valueOf(giftCount));
							WeiuuData<HomeDomain> vDomain = WeiUUControler
									.getInstance(MyApplication.getInstance()).getHomeData3();
							MyApplication.getInstance().setvDomain(vDomain);
						} catch (Exception e) {
							e.printStackTrace();
						}
						MyApplication.getInstance().setGiftTCode(gift_code);
						return TaskResult.OK;
					} else if (wData.getStatuscode() == 1071) {
						return TaskResult.FAILED;
					} else {
						return TaskResult.FAILED;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return TaskResult.FAILED;
				}

			}

			@Override
			protected void onPostExecute(TaskResult result) {
				// The label is reset by type whatever the result.
				String toast = "";
				if (giftType == 0) {
					view.setText("抢礼包");
					toast = "获取礼包成功";
				} else {
					view.setText("兑换");
					toast = "兑换礼包成功";
				}

				// Success refreshes the list through the adapter, then the score hook, changes the
				// button background and posts a follow event for other screens.
				if (result == TaskResult.OK) {
					CursorAdapter.refresh();
					if (scoreChange != null) {
						scoreChange.refreshScore();
					}
					view.setBackgroundResource(R.drawable.btn_pb_blue_bar_nomal);
					EventBus.getDefault().post(new FollowMessage(1, "follow"));
					Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, ExchangeGiftClickListener.this.message, Toast.LENGTH_SHORT).show();
				}
			};
		}.execute();

	}

}
