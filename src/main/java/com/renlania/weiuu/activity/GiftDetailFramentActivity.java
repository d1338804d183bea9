/*
 * Shows one gift package, picked by the "giftid" intent extra, and lets the user claim it, pay for
 * it, search for a leftover code, or view a code they already hold. getinfo fetches the gift on a
 * background thread and replaces the shared giftTypes field. It then messages myHandler so that
 * doView fills the views and sets the apply button's label on the main thread. onClick branches on
 * login state, the "type" extra and the gift type, then starts applyGift, applyExitsGift or
 * PayActivity. A successful claim goes through handler, which updates the local database, posts a
 * RefreshGiftMessage and fetches the gift again.
 */
package com.renlania.weiuu.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.GiftDetail;
import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.pay.BillDetail;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;
import com.renlania.weiuu.utill.DateUtil;
import com.renlania.weiuu.widget.LoadingDialog;
import com.renlania.weiuu.widget.ShareDialog;
import com.renlania.weiuu.widget.WeiuuDialog;

import de.greenrobot.event.EventBus;

public class GiftDetailFramentActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Server message from the last applyGift or applyExitsGift call. It is written on the
	 * background thread and shown as a toast in onPostExecute when the result is FAILED.
	 */
	String message;
	private LoadingDialog loadingDialog;

	/**
	 * code receives the gift code returned by a successful applyGift and is then saved to the
	 * local database for that gift.
	 */
	private String id, code;
	private BitmapUtils bitmapUtils1;
	private int giftid;
	@ViewInject(R.id.head)
	ImageView mHead;
	@ViewInject(R.id.count)
	TextView mCount;
	@ViewInject(R.id.title)
	TextView mTitle;
	@ViewInject(R.id.coin)
	TextView mCoin;
	@ViewInject(R.id.jinbi)
	TextView mJinbi;
	@ViewInject(R.id.desc)
	TextView mdDesc;
	@ViewInject(R.id.time)
	TextView mTime;
	@ViewInject(R.id.info)
	TextView mInfo;
	@ViewInject(R.id.applyBtn)
	Button applyBtn;
	@ViewInject(R.id.installBtn)
	Button installBtn;

	private int type;
	private int ativitytyp = 0;
	private String title, gameName, userId;
	private UserInfo userInfo;
	private String info, desc, gold, coin, apply, head, endTime, count,
			avaiList, codes;
	private GiftType giftTypes;
	private int giftType;
	private int giftNUM;

	private WeiuuDialog vDialog;
	private int status;
	private String dialogString;
	/**
	 * HTML colour wrappers passed to Html.fromHtml in doView, so that only the number in the
	 * remaining-count and cost labels is coloured.
	 */
	private final String FONT_COLOR_S = "<font color='#fe9603'>";
	private final String FONT_COLOR_E = "</font>";
	private final String FONT_COLOR_S1 = "<font color='#7d7d7d'>";
	private final String FONT_COLOR_E1 = "</font>";
	private final String FONT_COLOR_S2 = "<font color='#FF0000'>";
	private final String FONT_COLOR_E2 = "</font>";
	private String acitvityType;
	private boolean isCopy = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_gift_detail);
		// Must run after setContentView so the @ViewInject fields resolve before doView writes to
		// them.
		ViewUtils.inject(this); // 注入view和事件
		setActionBarTitle("礼包详情");
		bitmapUtils1 = new BitmapUtils(this);
		bitmapUtils1.configDefaultLoadFailedImage(R.drawable.ic_default);
		bitmapUtils1.configDefaultLoadingImage(R.drawable.ic_default);
		bitmapUtils1.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		giftid = getIntent().getIntExtra("giftid", 0);
		// A non-zero type puts the screen in view mode: the button reads 查看 and a click shows the
		// held code. "codes" is read only in that mode.
		type = getIntent().getIntExtra("type", 0);
		if (type != 0) {
			codes = getIntent().getStringExtra("codes");
		}
		// Placeholder so that clicks or reads made before the first fetch returns see an empty
		// GiftType rather than null.
		giftTypes = new GiftType();
		initView();
		userInfo = new UserInfo(context);
		loadingDialog = new LoadingDialog(this, "礼包获取中……");
	}

	private void initView() {
		getinfo();
	}

	private void doView() {

		// Rebuilds the loader with the same defaults as onCreate in case the field is null when
		// doView runs.
		if (bitmapUtils1 == null) {
			bitmapUtils1 = new BitmapUtils(this);
			bitmapUtils1.configDefaultLoadFailedImage(R.drawable.ic_default);
			bitmapUtils1.configDefaultLoadingImage(R.drawable.ic_default);
			bitmapUtils1.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		// The custom callback sets the loaded bitmap itself; on failure it does nothing.
		bitmapUtils1.display(mHead, giftTypes.getGiftLogo(),
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View view, String uri,
							Bitmap bitmap, BitmapDisplayConfig displayConfig,
							BitmapLoadFrom loadFrom) {
						((ImageView) view).setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(View view, String uri,
							Drawable drawable) {
					}
				});
		mTitle.setText(giftTypes.getName());
		mCount.setText(Html.fromHtml("剩余：" + FONT_COLOR_S
				+ giftTypes.getAvaiNum() + FONT_COLOR_E));
		mdDesc.setText(giftTypes.getGoodsList());
		mInfo.setText(giftTypes.getInstr());
		// getEndDate must be a numeric millisecond string; anything else makes Long.parseLong
		// throw on the main thread.
		mTime.setText("有效期至：" + DateUtil.getMDHTime(Long.parseLong(giftTypes
				.getEndDate())));
		applyBtn.setOnClickListener(this);

		installBtn.setOnClickListener(this);
		// Button label rules when type is 0. A gift with no code yet, or of gift type 2, is
		// labelled by its type. Example: type 0, empty code and avaiNum 0 gives "免费礼包" and "淘号".
		// Types 1 and others read 立即领取 whatever the count. A held code on any type except 2 reads
		// 查看.
		if (type != 0) {
			applyBtn.setText("查看");

		} else {
			if (TextUtils.isEmpty(giftTypes.getGiftCode())
					|| giftTypes.getGiftType() == 2) {
				if (giftTypes.getGiftType() == 0) {
					mJinbi.setText("免费礼包");
					if (giftTypes.getAvaiNum()>0) {
						applyBtn.setText("立即领取");
					} else {
						applyBtn.setText("淘号");
					}
				} else if (giftTypes.getGiftType() == 1) {
					mJinbi.setText(Html.fromHtml("消耗积分：" + FONT_COLOR_S
							+ giftTypes.getCostScore() + FONT_COLOR_E));
					if (giftTypes.getAvaiNum()>0) {
						applyBtn.setText("立即领取");
					} else {
						applyBtn.setText("立即领取");
					}
				} else {
					mJinbi.setText(Html.fromHtml("需付人民币：" + FONT_COLOR_S
							+ giftTypes.getCostScore() + FONT_COLOR_E));
					if (giftTypes.getAvaiNum()>0) {
						applyBtn.setText("立即领取");
					} else {
						applyBtn.setText("立即领取");
					}
				}
			} else {
				applyBtn.setText("查看");
			}
		}
	}

	/**
	 * Shows loading, then fetches the gift for the current user id off the main thread. Message 1
	 * is sent only if the fetch succeeds, so doView runs then. Message 0 is sent in every case
	 * afterwards, so the loading indicator is removed even when the fetch throws.
	 */
	private void getinfo() {
		showLoading();
		new Thread() {
			@Override
			public void run() {
				try {
					WeiuuPageData<GiftDomain> vDomain = WeiUUControler
							.getInstance(application).getGiftTypeData(giftid,
									new UserInfo(context).getId());
					// giftTypes is replaced on the worker thread; doView reads it later on the
					// main thread through message 1.
					giftTypes = vDomain.getData().getGiftType();
					myHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				myHandler.sendEmptyMessage(0);
			}
		}.start();

	}

	@Override
	public void onResume() {
		// onCreate also calls getinfo, so a first launch fetches twice. Coming back from payment,
		// login or the points screen refreshes the gift here.
		getinfo();
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.installBtn: {
			// Builds the share link, appending the user id only when one is stored.
			String userId = (new UserInfo(this)).getId();
			String share = "http://www.giftapp.example/download.php?userId=";
			if (!TextUtils.isEmpty(userId)) {
				share = share + userId;
			}
			ShareDialog vDialog = new ShareDialog(this, "第五游戏",
					"太神奇了，我居然在第五游戏领到了" + giftTypes.getName(), null, share);
			vDialog.show();
			break;
		}
		case R.id.applyBtn:
			// An empty user id means no login, which leads to the login prompt in the else branch.
			if (!TextUtils.isEmpty(userInfo.getId())) {
				if (type != 0) {
					applyBtn.setText("查看");
					WeiuuTaoHaoDialog vTaoDialog = new WeiuuTaoHaoDialog(this,
							giftTypes.getGiftCode(), "淘礼包");
					vTaoDialog.show();
				} else {
					// Free gift: a stored code is shown again; with none left, the button switches
					// to 淘号中 and a leftover code is requested; otherwise a claim is made.
					if (giftTypes.getGiftType() == 0) {
						if (!TextUtils.isEmpty(giftTypes.getGiftCode())) {// 判断有么有领过

							WeiuuTaoHaoDialog vTaoDialog = new WeiuuTaoHaoDialog(this,
									giftTypes.getGiftCode(), "淘礼包");
							vTaoDialog.show();
						} else if(giftTypes.getAvaiNum()<=0){//淘号中
							applyBtn.setText("淘号中");
							applyExitsGift(applyBtn, giftTypes.getId() + "");
						}else {
							applyGift(userInfo.getId(), giftTypes.getId() + "");

						}
					} else if (giftTypes.getGiftType() == 1) {
						// Points gift with nothing left and no held code: the click stops here
						// with a toast.
						if(giftTypes.getAvaiNum()<=0&&TextUtils.isEmpty(giftTypes.getGiftCode())){//判断是不是抢完了
							Toast.makeText(context, "礼包已经被抢空啦！", Toast.LENGTH_SHORT).show();
							return ;
						}
						if (!TextUtils.isEmpty(giftTypes.getGiftCode())) {
							WeiuuTaoHaoDialog vTaoDialog = new WeiuuTaoHaoDialog(this,
									giftTypes.getGiftCode(), "第五游戏");
							vTaoDialog.show();
						} else {
							// getJifen must parse as an int or this throws. Example: a cost of 50
							// with "30" points opens the insufficient-points dialog, whose OK
							// opens NGetScoreActivity. With "80" points the confirm dialog calls
							// applyGift.
							if (giftTypes.getCostScore() <= Integer
									.parseInt(userInfo.getJifen())) {
								vDialog = new WeiuuDialog(GiftDetailFramentActivity.this,
										"温馨提示", "您确定使用" + giftTypes.getCostScore() + "积分进行兑换吗",
										"马上兑换", "暂时不兑换");
								vDialog.setListener(new WeiuuDialog.OnDialogListener() {
									@Override
									public void DialogCancel() {
										vDialog.dismiss();
									}

									@Override
									public void DialogOk() {
										applyGift(userInfo.getId(), giftTypes.getId() + "");
									}
								});
								vDialog.show();
							} else {
								vDialog = new WeiuuDialog(GiftDetailFramentActivity.this,
										"温馨提示", "您的积分不足", "赚积分",
										"取消");
								vDialog.setListener(new WeiuuDialog.OnDialogListener() {
									@Override
									public void DialogCancel() {
										vDialog.dismiss();
									}

									@Override
									public void DialogOk() {
										startActivity(new Intent(GiftDetailFramentActivity.this, NGetScoreActivity.class));
										vDialog.dismiss();
									}
								});
								vDialog.show();
							}
						}
					} else {
						// Remaining gift types are paid. A one-item BillDetail is built from the
						// gift, with gameId taken from getAvaiList, and PayActivity is started
						// with request code 120. The result comes back in onActivityResult.
						if (giftTypes.getAvaiNum() > 0) {
							BillDetail billDetail = new BillDetail();
							billDetail.gameId = giftTypes.getAvaiList() + "";
							billDetail.productId = giftTypes.getId() + "";
							billDetail.productName = giftTypes.getName();
							billDetail.productNum = "1";
							billDetail.realPrice = giftTypes.getCostScore()
									+ "";
							billDetail.productUrl = giftTypes.getGiftLogo();
							Intent intent = new Intent(this, PayActivity.class);
							intent.putExtra("billDetail", billDetail);
							intent.putExtra("isGiftDetail", "1");
							startActivityForResult(intent, 120);
						} else {
							Toast.makeText(context, "礼包已经被抢空啦！",
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			} else {
				vDialog = new WeiuuDialog(GiftDetailFramentActivity.this,
						"温馨提示", "请先登录或注册后领取礼包", "去登录注册", "稍后完成");
				vDialog.setListener(new WeiuuDialog.OnDialogListener() {
					@Override
					public void DialogCancel() {
						vDialog.dismiss();
					}

					@Override
					public void DialogOk() {

						Intent i = new Intent(context,
								NLoginActivity.class);
						startActivity(i);
					}
				});
				vDialog.show();

			}
			break;

		default:
			break;
		}

	}

	/**
	 * Runs on the main thread for messages posted by applyGift. Message 0 is the success path: it
	 * toasts by gift type, returns result 22 to the caller, marks the gift as applied in the local
	 * table, broadcasts "getinfo" and refetches. Message 4 shows the loading dialog, creating it
	 * if it is null; message 5 dismisses it. removeLoading runs after every message, whatever the
	 * what value.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (giftTypes.getGiftType() == 0) {
					Toast.makeText(context, "获取礼包成功", Toast.LENGTH_SHORT).show();
				} else if (giftTypes.getGiftType() == 1) {
					Toast.makeText(context, "兑换礼包成功", Toast.LENGTH_SHORT).show();
				}
				isCopy = true;
				setResult(22, getIntent());
				ContentValues values = new ContentValues();
				values.put("apply", 1);
				db.update2Gift(values, giftTypes.getId() + "");
				EventBus.getDefault().post(new RefreshGiftMessage("getinfo"));
				getinfo();
				break;
			case 4:
				if (loadingDialog != null) {
					loadingDialog.show();
				} else {
					loadingDialog = new LoadingDialog(
							GiftDetailFramentActivity.this, "礼包获取中……");
					loadingDialog.show();
				}
				break;
			case 5:
				loadingDialog.dismiss();
				break;

			default:
				break;
			}
			removeLoading();
		};
	};
	/**
	 * Receives getinfo's results: message 1 fills the views and message 0 removes the loading
	 * indicator.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				removeLoading();
				break;
			case 1:
				doView();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClickBackFinish() {
		finish();
	};

	@Override
	public void finish() {
		if (bitmapUtils != null) {
			bitmapUtils.cancel();
		}
		super.finish();
	}

	/**
	 * 淘号：请求该礼包剩余的兑换码并显示
	 */
	private void applyExitsGift(final TextView view, final String giftID) {

		// Runs the 淘号 request off the main thread. On status 200 the returned code is stored in
		// MyApplication, not returned, and onPostExecute reads it back from there. Every other
		// status, a null response or an exception yields FAILED.
		new GenericTask() {

			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				TaskResult result;
				try {
					WeiuuData<String> weiuuData = WeiUUControler.getInstance(
							MyApplication.getInstance()).applyExitsGift(giftID);
					if (weiuuData != null) {
						message = weiuuData.getMessage();
						if (weiuuData.getStatuscode() == 200) {
							String code = weiuuData.getData();
							try {
								// A failure while storing the code still yields OK; onPostExecute
								// then shows whatever code MyApplication already held, or the
								// "none available" toast if it is empty.
								MyApplication.getInstance().setGiftTCode(code);
							} catch (Exception e) {
								e.printStackTrace();
							}
							result = TaskResult.OK;
						} else if (weiuuData.getStatuscode() == 1071) {
							result = TaskResult.FAILED;
						} else {
							result = TaskResult.FAILED;
						}
					} else {
						result = TaskResult.FAILED;
					}
					return result;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return TaskResult.FAILED;
			}

			@Override
			protected void onPostExecute(TaskResult result) {
				// The label is reset from 淘号中 before the result is handled, whether the request
				// succeeded or not.
				view.setText("淘号");
				if (result == TaskResult.OK) {
					String code = MyApplication.getInstance().getGiftTCode();
					if (TextUtils.isEmpty(code)) {
						Toast.makeText(context, "暂无兑换码可淘，请稍后再来！",
								Toast.LENGTH_SHORT).show();
					} else {
						WeiuuTaoHaoDialog vTaoDialog = new WeiuuTaoHaoDialog(
								GiftDetailFramentActivity.this, code, "淘到的兑换码");
						vTaoDialog.show();
					}
				} else {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}

		}.execute();
	}

	/**
	 * 领取礼包
	 * 
	 * @param giftId
	 *            礼包id
	 */
	private void applyGift(final String userId, final String giftId) {
		// Claims the gift on the server. On success it updates the stored points and the local
		// remaining count and code, then hands off to handler message 0.
		new GenericTask() {
			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected TaskResult _doInBackground(TaskParams... params) {
				TaskResult result;
				try {
					// Posts to the main-thread handler because a dialog cannot be shown from this
					// background thread.
					handler.sendEmptyMessage(4);
					WeiuuData<GiftDetail> weiuuData = WeiUUControler
							.getInstance(MyApplication.getInstance()).applyGift(
									userId, giftId);
					if (weiuuData != null) {
						message = weiuuData.getMessage();
						if (weiuuData.getStatuscode() == 200) {
							code = weiuuData.getData().getGiftCode();
							Log.i("GiftDetailLog", "acitvityTypeacitvityTypeacitvityTypeacitvityTypeacitvityType"+acitvityType);
							Integer userScore = weiuuData.getData()
									.getUserScore();
							// The server may omit the score; stored points change only when one is
							// returned.
							if (userScore != null) {
								final UserInfo userInfo = new UserInfo(context);
								userInfo.setJifen(userScore + "");
							}
							try {
								// The local count is the fetched count minus one: avaiNum 10
								// stores "9". Database errors are caught, so the claim still
								// reports OK.
								giftNUM=(int) giftTypes.getAvaiNum()-1;
								MyApplication.getInstance().db
										.updataGiftNUM(giftId,
												String.valueOf(giftNUM));
								MyApplication.getInstance().db
										.updateGift(giftId , code
												);
							} catch (Exception e) {
								e.printStackTrace();
							}

							result = TaskResult.OK;
						} else if (weiuuData.getStatuscode() == 1071) {
							result = TaskResult.FAILED;
						} else {
							result = TaskResult.FAILED;
						}
					} else {
						result = TaskResult.FAILED;
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = TaskResult.FAILED;
				}
				return result;
			}

			@Override
			protected void onPostExecute(TaskResult result) {
				// Message 5 is posted first, so the loading dialog closes before the success or
				// failure handling runs.
				handler.sendEmptyMessage(5);
				if (result == TaskResult.OK) {
					handler.sendEmptyMessage(0);
					EventBus.getDefault().post(
							new RefreshGiftMessage("refresh_my_gift"));
				} else {
					// handler has no case for 1, so this only runs removeLoading before the server
					// message is shown.
					handler.sendEmptyMessage(1);
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the PayActivity started with request 120 gets here.
		// handler has no case 3, so the message only runs removeLoading; the gift itself is
		// refreshed by onResume.
		if (requestCode == 120&&resultCode==RESULT_OK) {
			handler.sendEmptyMessage(3);
		}
	};

}
