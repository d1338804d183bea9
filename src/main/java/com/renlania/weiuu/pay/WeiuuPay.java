/*
 * Runs a purchase in two asynchronous steps. pay() first saves the bill on the server through
 * HttpUtil.getCBillNo, and the order number comes back through mHandler. The handler then opens an
 * Alipay page for supplier "1001", or for any other supplier requests a Tenpay token, whose reply
 * also comes back through mHandler and opens CPay. The bill, supplier id, callback and context
 * wait in the single shared instance between these steps, and onDestroy dismisses the open payment
 * view and drops queued messages.
 */
package com.renlania.weiuu.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.pay.http.HttpUtil;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.ShowToast;

import java.math.BigDecimal;

public class WeiuuPay {

	/**
	 * Static and overwritten by every getWeiuuPay call, so UserInfo, toasts and payment views use
	 * the most recently passed context.
	 */
	private static Context mContext;
	private static WeiuuPay instance;
	private String supplierId;
	private BillDetail billDetail;
	private PayCallBack payCallBack;
	private WeiuuBase pay;
	/**
	 * Set to 1 when a payment view is started, and reset by message 1024 one second later, so a
	 * repeated order reply within that second opens nothing.
	 */
	private int isonclick = 0;// 0没点击

	private WeiuuPay() {
	}

	/**
	 * Creates the instance only on first use, but replaces mContext on every call.
	 */
	public static WeiuuPay getWeiuuPay(Context context) {
		mContext = context;
		if (instance == null) {
			instance = new WeiuuPay();
		}
		return instance;
	}

	/**
	 * The arguments are stored in fields because mHandler reads them later, when the server
	 * replies; a second pay() before that reply overwrites them.
	 */
	public void pay(BillDetail billDetail, String supplierId,
			PayCallBack payCallBack) {
		UserInfo user = new UserInfo(mContext);
		this.billDetail = billDetail;
		this.payCallBack = payCallBack;
		this.supplierId = supplierId;
		ApplicationInfo appInfo;
		String ChannelId = "";
		PackageManager manager = mContext.getPackageManager();
		try {
			appInfo = manager.getApplicationInfo(mContext.getPackageName(),
					0);
			// The channel id is read from the installed APK file. If the package lookup fails, it
			// stays empty and the fallback below applies.
			ChannelId = Until.getPacketIdZip(appInfo.sourceDir, mContext);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(ChannelId)){
			ChannelId  = "1021";
		}
		HttpUtil.getInstance().getCBillNo(user.getId(), billDetail, mHandler,
				supplierId,ChannelId );
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs WeiuuPay, so every
	 * message from HttpUtil is handled on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by getCBillNo with the server's payNo in the bundle. Codes -10 and -14 from
			// HttpUtil reach default and do nothing here.
			case 4:// 保存订单成功
				Bundle mBundle = msg.getData();
				String payNo = mBundle.getString("payNo");
				weiuuPay(payNo, billDetail, payCallBack);
				break;
			case 5:// 支付成功
				if (payCallBack != null) {
					payCallBack.onSuccess();
				}
				break;
			case 7:// 获取token成功
				// The token arrives in msg.obj from getCPayToken, and CPay receives the same
				// callback passed to pay().
				pay = new CPay(mContext, (String) msg.obj, payCallBack);
				break;
			case 1024:// 重置点击状态
				isonclick = 0;
				break;
			case -12: // 支付失败
				if (payCallBack != null) {
					payCallBack.onFailure();
				}
				break;
			case -11:
				new ShowToast(mContext,"token失效，请重新登录");
				break;
			case 1059:// 你购买的礼包已经没有了
				Toast.makeText(mContext, "你购买的礼包已经没有了!", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Returns without any callback when no user id is stored. The supplier check relies on
	 * supplierId having been set by pay().
	 */
	private void weiuuPay(String payNo, BillDetail billDetail,
			PayCallBack mPayCallBack) {
		UserInfo info = new UserInfo(mContext);
		if (TextUtils.isEmpty(info.getId())) {// 用户没有登陆
			return;
		}
		if (supplierId.equals("1001")) {// 支付宝支付
			if (isonclick == 0) {
				aliPay(payNo, billDetail.productName, billDetail.realPrice);
				isonclick = 1;
				mHandler.sendEmptyMessageDelayed(1024, 1000);
			}
		} else {
			if (isonclick == 0) {
				getToken(billDetail.realPrice, billDetail.productName, payNo);
				isonclick = 1;
				mHandler.sendEmptyMessageDelayed(1024, 1000);
			}
		}
	}

	/**
	 * Builds the server page URL from the order number, subject and price, and hands it to APay.
	 * The new view replaces any earlier one in pay, which onDestroy dismisses.
	 */
	private void aliPay(String payNo, String subject, String price) {
		StringBuffer sb = new StringBuffer();
		WeiUUControler mControler = WeiUUControler
				.getInstance(MyApplication.getInstance());
		sb.append(mControler.BASE_URL + "alipayapi.jsp?WIDseller_email=");
		sb.append("seller@merchant.example");
		sb.append("&WIDout_trade_no=");
		sb.append(payNo);
		sb.append("&WIDsubject=");
		sb.append(subject);
		sb.append("&WIDtotal_fee=");
		sb.append(price);
		pay = new APay(mContext, sb.toString(), payCallBack);
	}

	private void getToken(String price, String body, String payNo) {
		// Converts yuan to whole fen: "12.5" becomes 12.5f, times 100 gives 1250.0, and intValue
		// yields 1250; any fraction of a fen is dropped. A non-numeric price throws
		// NumberFormatException.
		Float floatPrice = Float.valueOf(price);
		BigDecimal mBigDecimal = new BigDecimal(floatPrice * 100);
		HttpUtil.getInstance().getCPayToken(
				WeiUUConfig.TENPAY_URL + "wappay_init.cgi", body,
				String.valueOf(mBigDecimal.intValue()), mHandler, payNo);
	}

	/**
	 * Clears all queued messages, including a pending 1024 reset.
	 */
	public void onDestroy() {
		if (pay != null) {
			pay.dismiss();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}
}
