// Stand-in for the WeChat SDK's BaseResp (no WeChat app here): the answer that reaches the app's WXEntryActivity in the Intent extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	/** Extras key holding {@link #getType()}. */
	public static final String KEY_TYPE = "_standin_wxresp_type";

	public int errCode;

	/** 1 for SendAuth.Resp, 2 for SendMessageToWX.Resp. */
	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_TYPE, getType());
		bundle.putInt("_standin_wxresp_errcode", errCode);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("_standin_wxresp_errcode");
	}
}
