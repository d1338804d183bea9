/*
 * Shows a full-width, bottom-anchored dialog with six share targets: WeChat chat, WeChat timeline,
 * QQ, QQ Zone, Weibo and SMS. A click records an apply id, starts a points request through
 * gameEarnPoints and builds and sends that target's share, then dismisses the dialog. The WeChat
 * and Weibo paths share one thumbnail bitmap, recycled before each decode and again in dismiss.
 * WeChat results return to onResp, which awards points a second time on success; Weibo results
 * arrive in onResponse and are ignored.
 */
package com.renlania.weiuu.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.R;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.message.RefreshUserInfoMessage;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.utill.BitmapUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareDialog extends Dialog implements View.OnClickListener,IWeiboHandler.Response,IWXAPIEventHandler{
	
	/**
	 * Share content set by a constructor; mTitle, mDescr and mUrl feed the QQ, QQ Zone and Weibo
	 * messages, while mUrl is not used by WeChat or SMS.
	 */
	private String mTitle;
	/**
	 * Null means the bundled R.drawable.logo is used as the WeChat and Weibo image; otherwise it
	 * is the key looked up in the small-bitmap disk cache.
	 */
	private String mIcon;
	private String mDescr;
	private String mUrl;
	private Context context;
	
	public ShareDialog(Context context, String title,String description,String iconurl,String url) {
		super(context, R.style.Theme_dialog);
		this.context = context;
		this.mTitle = title;
		this.mIcon = iconurl;
		this.mDescr = description;
		this.mUrl = url;
	}
	
	public ShareDialog(Context context) {
		super(context, R.style.Theme_dialog);
		this.context = context;
		this.mTitle = "第五游戏";
		this.mIcon = null;
		// Default description. It reaches WeChat, QQ, QQ Zone and Weibo shares, but SMS builds its
		// own text.
		this.mDescr = "妈妈再也不用担心我找不到礼包了+http://ftp.gamebox.example/apk/";
		this.mUrl = "http://www.gamebox.example";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_share_view);
		// Sizing the window to the display width with BOTTOM gravity makes the dialog a bottom
		// sheet; it runs before init so the layout is already set.
		Display disp = getWindow().getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = disp.getWidth();
		lp.gravity=Gravity.BOTTOM;
		getWindow().setAttributes(lp);
		init();
	}
	/**
	 * super.dismiss runs first, then the shared thumbnail is freed; onClick ends with dismiss, so
	 * the bitmap does not outlive a share.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		recyleBitmap();
	}
	private static int screenHeight ;
	
	private TextView weixin;
	private TextView weixin_friend;
	private TextView qq;
	private TextView qq_zone;
	private TextView sina;
	private TextView msg;
	
	/**
	 * The lookups must follow setContentView in onCreate; onClick matches clicks by comparing the
	 * view to these fields.
	 */
	private void init() {
		
		weixin = (TextView)findViewById(R.id.weixin);
		weixin.setOnClickListener(this);
		weixin_friend = (TextView)findViewById(R.id.weixin_friend);
		weixin_friend.setOnClickListener(this);
		qq= (TextView)findViewById(R.id.qq);
		qq.setOnClickListener(this);
		qq_zone= (TextView)findViewById(R.id.qq_zone);
		qq_zone.setOnClickListener(this);
		sina = (TextView)findViewById(R.id.sina);
		sina.setOnClickListener(this);
		msg = (TextView)findViewById(R.id.msg);
		msg.setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}
	
	private IWXAPI api;
	/**
	 * Only one thumbnail is held at a time; initWeixin and initWeibo each recycle the previous one
	 * before decoding a new one.
	 */
	private Bitmap bitmap = null;
	
	@Override
	public void onClick(View v) {
		// The WeChat branches store their id through MyApplication.setApplyid and leave the
		// applyid field unchanged, so onResp reads whatever an earlier QQ, QQ Zone, Weibo or SMS
		// click stored, or 0 if none.
		if(v == weixin){
			MyApplication.getInstance().setApplyid(1);
			gameEarnPoints(1);
			initWeixin(1);
		}else if(v == weixin_friend){
			MyApplication.getInstance().setApplyid(2);
			gameEarnPoints(2);
			initWeixin(2);
		}else if(v == qq){
			// The field is read later by onResp; gameEarnPoints here runs on its own thread, so it
			// does not wait for the share.
			applyid = 3;
			initQQ();
			gameEarnPoints(3);
		}else if(v == qq_zone){
			applyid = 4;
			initQQZone();
			gameEarnPoints(4);
		}else if(v == sina){
			applyid = 5;
			initWeibo();
			gameEarnPoints(5);
		}else if(v == msg){
			applyid = 6;
			// An smsto: URI with no number leaves the recipient for the user to choose.
			Uri smsToUri = Uri.parse("smsto:");   
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);   
			// Builds a per-user download link: id "42" gives ".../apk/t42/Game.apk", an empty id
			// gives ".../apk/Game.apk".
			String des = "有了第五游戏，妈妈再也不用担心我玩游戏没礼包了！http://ftp.gamebox.example/apk/";
			String  ids=new UserInfo(context).getId();
			if(!TextUtils.isEmpty(ids)){
				des+="t"+ids+"/";
			}
			des += "Game.apk";
			// Every branch puts the same des, so the SMS body does not depend on mIcon.
			if(mIcon == null){
				sendIntent.putExtra("sms_body",des);   
			}else{
				if(mIcon.equals("")){
					sendIntent.putExtra("sms_body", des);
				}else{
					sendIntent.putExtra("sms_body",des);   
				}
			}
			sendIntent.setType("vnd.android-dir/mms-sms");   
			context.startActivity(sendIntent);  
			gameEarnPoints(6);
		}
		// Runs for every click, matched or not, which also recycles the bitmap.
		dismiss();
	}
	
	/**
	 * type 1 sends to WXSceneSession (a chat); any other value, including 2 from weixin_friend,
	 * sends to WXSceneTimeline. A new IWXAPI is created on each call, and registerApp runs only
	 * when WeChat is installed.
	 */
	private void initWeixin(int type){
		api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "您还没安装微信！", Toast.LENGTH_SHORT).show();
		} else {
			api.registerApp("YOUR_WEIXIN_APP_ID");
			// 初始化一个 WXwebpageObject 对象项
			WXWebpageObject webpage=new  WXWebpageObject();
			// The shared page URL carries the user id: id "42" gives "...download.php?userId=42";
			// an empty id leaves the query value empty.
			String des = "http://www.gamebox.example/download.php?userId=";
			String  ids=new UserInfo(context).getId();
			if(!TextUtils.isEmpty(ids)){
				des+=ids;
			}
			webpage.webpageUrl = des;
			// 用 WXWebpageObject 对象初始化一个 mediaMessagemsg 实例
			WXMediaMessage msg = new  WXMediaMessage(webpage);
			msg.title=mTitle;
			msg.description=mDescr;
			// A null mIcon uses the bundled logo; otherwise the file cached for mIcon is decoded.
			// In both cases the old bitmap is recycled first.
			if(mIcon == null){
				recyleBitmap();
				bitmap = BitmapUtil.drawable2Bitmap(context.getResources().getDrawable(R.drawable.logo));
				msg.setThumbImage(bitmap);
			}else{
				recyleBitmap();
				bitmap =  BitmapFactory.decodeFile(MyApplication.getBitmapSmallUtils(context).getBitmapFileFromDiskCache(mIcon).getAbsolutePath());
				msg.setThumbImage(bitmap);
			}
			// 构造一个 Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction is "webpage" plus the current milliseconds, for example
			// "webpage1400000000000".
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// 表示发送给朋友圈 WXSceneTimeline 表示发送给朋友 WXSceneSession
			if(type == 1){
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			
			// Casting context to Activity means this dialog must be built with an Activity; the
			// QQ, QQ Zone and Weibo paths make the same cast.
			api.handleIntent(((Activity)context).getIntent(), this);
			// 调用 api 接口发送数据到微信
			api.sendReq(req);
		}
	}
	
	private Tencent mTencent;
	
	/**
	 * The image is a fixed remote logo whatever mIcon holds. All three listener callbacks are
	 * empty, so QQ results trigger no toast and no extra points; points come only from the click.
	 */
	private void initQQ(){
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", mTitle);
		params.putString("summary",  mDescr);
		String url  = mUrl;
		params.putString("targetUrl",url);
		params.putString("imageUrl", "http://www.gamebox.example/imgs/logo.png");
		params.putString("appName", "第五游戏");
		params.putInt("cflag", 2);
		mTencent.shareToQQ((Activity)context, params, new IUiListener() {
			
			@Override
			public void onError(UiError e) {
			}
			
			@Override
			public void onComplete(Object response) {
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	
	private void initQQZone(){
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", mTitle);
		params.putString("summary",  mDescr);
		String url = mUrl;
		params.putString("targetUrl",url);
		// QQ Zone takes its image as a list, here with one entry.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://www.gamebox.example/imgs/logo.png");
		params.putStringArrayList("imageUrl", imageUrls);
		mTencent.shareToQzone((Activity)context, params, new IUiListener() {
			@Override
			public void onError(UiError e) {
			}
			
			@Override
			public void onComplete(Object response) {
			}
			
			@Override
			public void onCancel() {
			}
		});
	}
	
	private IWeiboShareAPI mIWeiboShareAPI;
	
	/**
	 * Shares text plus an image in one multi-message. If checkEnvironment fails, only a toast is
	 * shown and nothing is sent.
	 */
	private void initWeibo(){
		mIWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		if(mIWeiboShareAPI.checkEnvironment(true)){
			
			mIWeiboShareAPI.registerApp(); 
			TextObject textObject = new TextObject();
			textObject.actionUrl = mUrl;
			textObject.text = mDescr + mUrl;  
			textObject.actionUrl = mUrl;
			ImageObject imageObject = new ImageObject();  
			if(mIcon == null){
				recyleBitmap();
				bitmap = BitmapUtil.drawable2Bitmap(context.getResources().getDrawable(R.drawable.logo));
				imageObject.setImageObject(bitmap);
			}else{
				recyleBitmap();
				bitmap = BitmapFactory.decodeFile(MyApplication.getBitmapSmallUtils(context).getBitmapFileFromDiskCache(mIcon).getAbsolutePath());
				imageObject.setImageObject(bitmap);
			}
			imageObject.actionUrl = mUrl;
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
			weiboMessage.textObject = textObject;
			weiboMessage.imageObject = imageObject;
			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			// Uses bare milliseconds as the transaction id, with no type prefix as
			// buildTransaction adds.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			
			// The host Activity's intent is handed to the Weibo API with this dialog as handler
			// before the request is sent.
			mIWeiboShareAPI.handleWeiboResponse(((Activity)context).getIntent(), this);
			mIWeiboShareAPI.sendRequest(request);
			
		}else{
			// The literal 0 equals Toast.LENGTH_SHORT.
			Toast.makeText(context, "未安装微博客户端", 0).show();
		}
	}
	
	/**
	 * Compresses the bitmap to PNG and returns the bytes. With needRecycle true the bitmap is
	 * recycled after compression, so the caller must not use it afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * A null type gives only the milliseconds; any other type is used as a prefix.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * The field is nulled only when a live bitmap is recycled. If it already holds a recycled
	 * bitmap, it is kept as is.
	 */
	private void recyleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		switch (baseResp.errCode) {
			default:
				break;
		}
	}
	
	
	@Override
	public void onReq(BaseReq req) {
		
	}
	
	/**
	 * Last target id set by a QQ, QQ Zone, Weibo or SMS click; WeChat clicks do not change it.
	 */
	private int applyid;
	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			gameEarnPoints(applyid);
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(context, "分享被拒绝", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * Each call starts a new thread, so a click and a later onResp can request points at the same
	 * time. The parameter hides the applyid field and is final so the anonymous thread can read
	 * it.
	 */
	private void gameEarnPoints(final int applyid){
		new Thread() {
			public void run() {
				try {
					// A blocking points request, which is why it runs off the UI thread; any
					// exception, including one from a failed request, is only printed.
					WeiuuData<Integer> vDomain = WeiUUControler.getInstance(MyApplication.getInstance()).gameEarnPoints(context, applyid);
					UserInfo userInfo = new UserInfo(context);
					// Stores the returned points as a string in UserInfo before posting the event,
					// so subscribers that reload user info see the new value.
					userInfo.setJifen(vDomain.getData()+"");
					EventBus.getDefault().post(new RefreshUserInfoMessage("refresh_userinfo"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
}
