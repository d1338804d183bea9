// Stand-in for the QQ (Tencent Open) SDK's IUiListener (no QQ app here).
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
