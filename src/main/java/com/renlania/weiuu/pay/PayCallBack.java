/*
 * Receives the outcome of a payment started through WeiuuPay: success, failure or cancel.
 */
package com.renlania.weiuu.pay;

public interface PayCallBack {
	void onSuccess();
	void onFailure();
	void onCancel();
}
