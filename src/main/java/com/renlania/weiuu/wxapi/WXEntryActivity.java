/*
 * Receives WeChat's reply to this app: onCreate passes the launching intent to the WeChat API,
 * which calls back onResp, where a successful login code is posted on the default EventBus and
 * every path closes the activity.
 */
package com.renlania.weiuu.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.renlania.weiuu.bean.message.RefreshGiftMessage;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private IWXAPI api;

    String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	   // Must exist before handleIntent below, which dispatches to onReq or onResp.
	   api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

       api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}
	
	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    // Type 1 is treated as a login reply, which the SendAuth.Resp cast relies on.
                    case 1:
                        //登录微信返回
                        SendAuth.Resp response = (SendAuth.Resp) resp;
                        //获取登录微信的 code 参数
                        code = response.code;
                        // Only this path posts an event; cancelled, denied and failed replies post
                        // nothing.
                        EventBus.getDefault().post(new RefreshGiftMessage("fromWX", code));
                        finish();
                        return;
                    default:
                        finish();
                        return;
                }
			case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this, "取消了", 0).show();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "被拒绝了", 0).show();
				break;
			default:
				break;
		}
        // Reached only by the error cases, since the success branch returns earlier.
        finish();
	}
}
