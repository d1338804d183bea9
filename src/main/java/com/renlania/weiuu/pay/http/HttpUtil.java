/*
 * Sends the two payment HTTP requests through one shared xUtils HttpUtils client and turns each
 * reply into a Handler message code. getCBillNo posts the bill as JSON to Url.SAVEBILL and maps
 * the server's statuscode to messages 4, 1059, -11 or -10. getCPayToken posts signed form fields
 * to the Tenpay init URL and parses the XML reply for token_id, which it sends as message 7, or
 * err_info, which it sends as -14. Both callers pass the same Handler, which is why the codes must
 * not overlap.
 */
package com.renlania.weiuu.pay.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.renlania.weiuu.pay.BillDetail;
import com.renlania.weiuu.pay.util.MD5Util;
import com.renlania.weiuu.pay.util.Url;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class HttpUtil {
	private static HttpUtil mHttpUtil;
	private HttpUtils mHttpUtils;

	public static HttpUtil getInstance() {
		if (mHttpUtil == null) {
			mHttpUtil = new HttpUtil();
		}
		return mHttpUtil;
	}

	private HttpUtil() {
		mHttpUtils = new HttpUtils();
		// A timeout of 30000 ms, or 30 seconds, applies to both requests, since they share this
		// client.
		mHttpUtils.configTimeout(30000);
	}
	/***************************
	 * S 财付通支付相关
	 ***********************************/

	public void getCPayToken(String url, String desc, String total,
			final Handler mHandler, String billNo) {
		// Parameter names are added in ascending alphabetical order, the same order used to build
		// the signature string below.
		RequestParams params = new RequestParams();

		params.addBodyParameter("bank_type", "0");
		params.addBodyParameter("bargainor_id", "YOUR_BARGAINOR_ID");
		params.addBodyParameter("callback_url",
				Url.CPAYCALLBACK);
		params.addBodyParameter("charset", "1");
		params.addBodyParameter("desc", desc);
		params.addBodyParameter("fee_type", "1");
		params.addBodyParameter("notify_url",
				Url.NOTIFY);
		params.addBodyParameter("sp_billno", billNo);
		params.addBodyParameter("total_fee", total);
		params.addBodyParameter("ver", "2.0");

		// The signature input repeats every form field as name=value in the same order, appends
		// &key=, hashes the result with MD5 and upper-cases it. Any field added or changed above
		// must be mirrored here or the signatures will not match. desc and billNo are inserted as
		// given.
		StringBuffer md5String = new StringBuffer();
		md5String.append("bank_type=0");
		md5String.append("&bargainor_id=YOUR_BARGAINOR_ID");
		md5String
				.append("&callback_url=" + Url.CPAYCALLBACK);
		md5String.append("&charset=1");
		md5String.append("&desc=");
		md5String.append(desc);
		md5String.append("&fee_type=1");
		md5String
				.append("&notify_url=" + Url.NOTIFY);
		md5String.append("&sp_billno=");
		md5String.append(billNo);
		md5String.append("&total_fee=");
		md5String.append(total);
		md5String.append("&ver=2.0");
		md5String.append("&key=YOUR_SIGN_KEY");
		String sign = MD5Util.MD5Encode(md5String.toString(), "UTF-8")
				.toUpperCase();

		params.addBodyParameter("sign", sign);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure is reported as -14, the same code as an err_info
						// reply.
						mHandler.sendEmptyMessage(-14);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						XmlPullParser parser;
						try {
							parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
							// The response text is turned back into UTF-8 bytes so that the pull
							// parser can read it as a stream.
							InputStream in = new ByteArrayInputStream(
									arg0.result.getBytes("UTF-8"));
							parser.setInput(in, "UTF-8"); // 设置输入流
							int eventType = parser.getEventType();
							while (eventType != XmlPullParser.END_DOCUMENT) {
								switch (eventType) {
								case XmlPullParser.START_DOCUMENT:
									break;
								case XmlPullParser.START_TAG:
									// For token_id or err_info, next() steps onto the element's
									// text. Parsing continues after a match, so each token_id
									// element in the reply sends its own message 7.
									if (!parser.getName().equals("root")) {
										if (parser.getName().equals("token_id")) {
											parser.next();
											Message msg = mHandler
													.obtainMessage();
											msg.what = 7;
											msg.obj = parser.getText();
											msg.sendToTarget();
										} else if (parser.getName().equals(
												"err_info")) {
											parser.next();
											mHandler.sendEmptyMessage(-14);
										}
									}
									break;
								case XmlPullParser.END_TAG:
									// The comparison result is discarded, so END_TAG has no
									// effect.
									parser.getName().equals("book");
									break;
								}
								eventType = parser.next();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Builds one JSON order, with payMoney taken from realPrice and pupchannelid fixed at 1, and
	 * posts it to Url.SAVEBILL.
	 */
	public void getCBillNo(String userId, BillDetail billDetail,
			final Handler handler,String supplierId,String packetid) {
		JSONObject JSONData = new JSONObject();
		try {
			JSONData.put("userId", userId);
			JSONData.put("gameId", billDetail.gameId);
			JSONData.put("payMoney", billDetail.realPrice);
			JSONData.put("supplierId", supplierId);
			JSONData.put("pupchannelid", 1);
			JSONData.put("packetId", packetid);

			if (null != billDetail) {
				// The single BillDetail is wrapped as a one-element array under billDetail.
				JSONArray JSONBillDetailArray = new JSONArray();
				JSONObject JSONBillDetail = new JSONObject();
				JSONBillDetail.put("productId", billDetail.productId);
				JSONBillDetail.put("productName", billDetail.productName);
				JSONBillDetail.put("productPrice", billDetail.productPrice);
				JSONBillDetail.put("productDiscount",
						billDetail.productDiscount);
				JSONBillDetail.put("realPrice", billDetail.realPrice);
				JSONBillDetail.put("productNum", billDetail.productNum);
				JSONBillDetail.put("totalMoney", billDetail.totalMoney);
				JSONBillDetailArray.put(JSONBillDetail);
				JSONData.put("billDetail", JSONBillDetailArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		StringEntity mStringEntity = null;
		try {
			// If the entity cannot be built, it stays null and is still set on the request.
			mStringEntity = new StringEntity(JSONData.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(mStringEntity);
		mHttpUtils.send(HttpRequest.HttpMethod.POST,
				Url.SAVEBILL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure is reported as -10.
						handler.sendEmptyMessage(-10);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject dataJson = new JSONObject(arg0.result);
							// Only 200 carries an order: payNo goes into the bundle as message 4.
							// 1059 is forwarded as 1059, 1061 is sent as -11, and 501, 1058 and
							// every other code become -10. A missing statuscode, data or payNo
							// throws and is caught below as -10.
							int num = dataJson.getInt("statuscode");
							switch (num) {
							case 200:
								dataJson = dataJson.getJSONObject("data");
								Message msg = handler.obtainMessage();
								Bundle b = new Bundle();
								b.putString("payNo",
										dataJson.getString("payNo"));
								msg.what = 4;
								// obj holds the raw response body, but WeiuuPay reads only payNo
								// from the bundle.
								msg.obj = arg0.result;
								msg.setData(b);
								msg.sendToTarget();
								break;
							case 501:
								handler.sendEmptyMessage(-10);
								break;
							case 1058:
								handler.sendEmptyMessage(-10);
								break;
							case 1059:// 你购买的礼包已经没有了
								handler.sendEmptyMessage(1059);
								break;
							case 1061: // token失效
								handler.sendEmptyMessage(-11);
								break;
							default:
								handler.sendEmptyMessage(-10);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-10);
						}
					}
				});
	}
	/***************************
	 * E 财付通支付相关
	 **********************************/
}
