package com.renlania.weiuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.activity.NPersonalCenterActivity;
import com.renlania.weiuu.activity.NRegisterActivity;
import com.renlania.weiuu.activity.NewPasswordActivity;
import com.renlania.weiuu.activity.ResetPasswordActivity;
import com.renlania.weiuu.activity.UserAgreementActivity;
import com.renlania.weiuu.activity.WebActivity;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * From the Me tab: log in (name and password, phone and SMS code, QQ, WeChat), register,
 * forgotten and changed password, profile, avatar, phone binding, personal centre and log out.
 */
public class AccountTest extends AppTestBase {

	private ActivityController<NMainViewpagerActivity> mainCtl;
	private ActivityController<Activity> lastCtl;

	/**
	 * A worker thread a previous test left running (the Me tab's points refresh) can build the
	 * controller singleton again after that test's reset, holding that test's application and
	 * server address; it is built afresh here, on this test's server.
	 */
	@Test
	public void logInWithNameAndPassword() throws Exception {
		NMainViewpagerActivity main = openMe();
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_view).getVisibility());
		NLoginActivity login = openLogin(main);
		assertNotNull(findText(root(login), "账号登陆"));
		type(login, R.id.uc_username, "tester01");
		type(login, R.id.uc_password, "abc123");
		click(login.findViewById(R.id.uc_login_btn));
		awaitFinish(login);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", new UserInfo(app).getId());

		backTo();
		assertEquals(View.GONE, main.findViewById(R.id.login_view).getVisibility());
		assertEquals("测试玩家", text(main, R.id.tv_name));
	}

	@Test
	public void logInRejectsEmptyFieldsAndWrongPassword() throws Exception {
		NLoginActivity login = openLogin(openMe());
		View button = login.findViewById(R.id.uc_login_btn);
		click(button);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.uc_username, "tester01");
		click(button);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.uc_password, "wrong1");
		click(button);
		awaitToast("用户名或密码错误");
		type(login, R.id.uc_username, "nobody99");
		click(button);
		awaitToast("用户不存在");
		assertFalse(login.isFinishing());
		assertEquals("", new UserInfo(app).getId());
		tap(findText(root(login), "关闭"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void logInByPhoneWithSmsCode() throws Exception {
		NLoginActivity login = openLogin(openMe());
		click(findText(root(login), "手机快捷登陆"));
		View page = phonePage(login);
		type(page, R.id.register_username, "13800138000");
		TextView codeButton = (TextView) page.findViewById(R.id.identifying_btn);
		click(codeButton);
		awaitToast("验证码已发送，请注意查收");
		assertFalse(codeButton.isEnabled());
		assertEquals("获取验证码(59)", codeButton.getText().toString());
		type(page, R.id.identifying, server.lastSmsCode("13800138000"));
		click(page.findViewById(R.id.register_btn));
		awaitFinish(login);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("tester01", new UserInfo(app).getUsername());
	}

	@Test
	public void logInByPhoneChecksNumberAndCode() throws Exception {
		NLoginActivity login = openLogin(openMe());
		View page = phonePage(login);
		View send = page.findViewById(R.id.identifying_btn);
		View go = page.findViewById(R.id.register_btn);
		click(send);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(page, R.id.register_username, "12345");
		click(go);
		assertEquals("请输入合法的手机号码", ShadowToast.getTextOfLatestToast());
		type(page, R.id.register_username, "13800138000");
		click(go);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(page, R.id.identifying, "000000");
		click(go);
		awaitToast("请先获取验证码");
		click(send);
		awaitToast("验证码已发送，请注意查收");
		String code = server.lastSmsCode("13800138000");
		type(page, R.id.identifying, code.equals("111111") ? "222222" : "111111");
		click(go);
		awaitToast("验证码不正确");
		assertFalse(login.isFinishing());
	}

	@Test
	public void logInWithQq() throws Exception {
		NLoginActivity login = openLogin(openMe());
		click(login.findViewById(R.id.qq));
		awaitFinish(login);
		UserInfo info = new UserInfo(app);
		assertEquals("QQ测试用户", info.getNickName());
		assertTrue(info.getUsername().startsWith("qq_"));

		backTo();
		assertEquals("QQ测试用户", text(mainCtl.get(), R.id.tv_name));
	}

	@Test
	public void logInWithWeChat() throws Exception {
		NLoginActivity login = openLogin(openMe());
		click(login.findViewById(R.id.weixin));
		Activity entry = next();
		assertEquals(WXEntryActivity.class, entry.getClass());
		assertTrue(entry.isFinishing());
		awaitFinish(login);
		UserInfo info = new UserInfo(app);
		assertEquals("微信测试用户", info.getNickName());
		assertTrue(info.getUsername().startsWith("wx_"));
	}

	@Test
	public void quickRegisterWithCaptcha() throws Exception {
		NMainViewpagerActivity main = openMe();
		click(main.findViewById(R.id.zhuce_text));
		NRegisterActivity reg = next();
		assertNotNull(findText(root(reg), "快速注册"));
		assertNotNull(findText(root(reg), "手机注册"));
		View page = registerPage(reg, 0);
		click(page.findViewById(R.id.useragreement));
		assertEquals(UserAgreementActivity.class, next().getClass());

		type(page, R.id.register_username, "newplayer7");
		type(page, R.id.register_password, "secret7");
		TextView captchaButton = (TextView) page.findViewById(R.id.identifying_btn);
		click(captchaButton);
		waitFor("captcha", () -> captchaButton.getText().length() == 4);
		type(page, R.id.identifying, captchaButton.getText().toString());
		click(page.findViewById(R.id.register_btn));
		awaitFinish(reg);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("newplayer7", new UserInfo(app).getUsername());

		backTo();
		assertEquals("newplayer7", text(main, R.id.tv_name));
	}

	@Test
	public void quickRegisterChecksFieldsCaptchaAndTakenName() throws Exception {
		NMainViewpagerActivity main = openMe();
		click(main.findViewById(R.id.zhuce_text));
		NRegisterActivity reg = next();
		View page = registerPage(reg, 0);
		View go = page.findViewById(R.id.register_btn);
		click(go);
		assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
		type(page, R.id.register_username, "ab");
		click(go);
		assertEquals("用户名共6-16位，由数字、字母和下划线的组成", ShadowToast.getTextOfLatestToast());
		type(page, R.id.register_username, "tester01");
		type(page, R.id.register_password, "abc");
		click(go);
		assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());
		type(page, R.id.register_password, "abc123");
		click(go);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

		TextView captchaButton = (TextView) page.findViewById(R.id.identifying_btn);
		click(captchaButton);
		waitFor("captcha", () -> captchaButton.getText().length() == 4);
		type(page, R.id.identifying, captchaButton.getText().toString());
		click(go);
		awaitToast("该用户名已经注册");
		type(page, R.id.register_username, "freshname1");
		String last = captchaButton.getText().toString();
		click(captchaButton);
		waitFor("captcha", () -> !captchaButton.getText().toString().equals(last));
		type(page, R.id.identifying, "####");
		click(go);
		awaitToast("验证码不正确");

		// Unticking the agreement makes the button unclickable.
		click(page.findViewById(R.id.check));
		assertFalse(go.isClickable());
		assertFalse(reg.isFinishing());
		tap(findText(root(reg), "关闭"));
		assertTrue(reg.isFinishing());
	}

	@Test
	public void registerByPhoneWithSmsCode() throws Exception {
		NMainViewpagerActivity main = openMe();
		click(main.findViewById(R.id.zhuce_text));
		NRegisterActivity reg = next();
		click(findText(root(reg), "手机注册"));
		View page = registerPage(reg, 1);
		click(page.findViewById(R.id.useragreement));
		assertEquals(UserAgreementActivity.class, next().getClass());

		View go = page.findViewById(R.id.register_btn);
		type(page, R.id.register_username, "1390000");
		click(go);
		assertEquals("请输入合法的手机号码", ShadowToast.getTextOfLatestToast());
		type(page, R.id.register_username, "13900001111");
		click(go);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		click(page.findViewById(R.id.identifying_btn));
		awaitToast("验证码已发送，请注意查收");
		type(page, R.id.identifying, server.lastSmsCode("13900001111"));
		click(go);
		awaitFinish(reg);
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		UserInfo info = new UserInfo(app);
		assertEquals("13900001111", info.getPhone());
		assertFalse(info.getId().isEmpty());
	}

	@Test
	public void forgotPasswordResetBySmsThenNewPasswordLogsIn() throws Exception {
		NLoginActivity login = openLogin(openMe());
		click(login.findViewById(R.id.forgetPassword));
		ResetPasswordActivity reset = next();
		View next = reset.findViewById(R.id.register_btn);
		assertFalse(next.isClickable());
		type(reset, R.id.register_username, "13800138000");
		click(reset.findViewById(R.id.identifying_btn));
		waitFor("sms", () -> server.lastSmsCode("13800138000") != null);
		advance(1000); // the countdown's tick leaves it off while the code is empty
		assertFalse(next.isClickable());
		type(reset, R.id.identifying, server.lastSmsCode("13800138000"));
		assertTrue(next.isClickable());
		click(next);
		NewPasswordActivity pwd = awaitNext("new password screen");
		assertNotNull(findText(root(pwd), "账号：tester01"));
		type(pwd, R.id.et_new_pwd, "newpass1");
		type(pwd, R.id.et_new_pwd2, "newpass1");
		click(pwd.findViewById(R.id.btn_new_pwd));
		awaitFinish(pwd);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		type(login, R.id.uc_username, "tester01");
		type(login, R.id.uc_password, "newpass1");
		click(login.findViewById(R.id.uc_login_btn));
		awaitFinish(login);
		assertEquals("1", new UserInfo(app).getId());
	}

	@Test
	public void forgotPasswordChecksPhoneCodeAndNewPassword() throws Exception {
		NLoginActivity login = openLogin(openMe());
		click(login.findViewById(R.id.forgetPassword));
		ResetPasswordActivity reset = next();
		View send = reset.findViewById(R.id.identifying_btn);
		click(send);
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.register_username, "12345");
		click(send);
		assertEquals("您输入的号码不存在", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.register_username, "13900009999");
		click(send);
		awaitToast("该手机号码没有绑定账户");
		type(reset, R.id.register_username, "13800138000");
		advance(61000);
		click(send);
		waitFor("sms", () -> server.lastSmsCode("13800138000") != null);
		String code = server.lastSmsCode("13800138000");
		type(reset, R.id.identifying, code.equals("111111") ? "222222" : "111111");
		click(reset.findViewById(R.id.register_btn));
		awaitToast("验证码不正确");
		assertFalse(reset.isFinishing());

		type(reset, R.id.identifying, code);
		click(reset.findViewById(R.id.register_btn));
		NewPasswordActivity pwd = awaitNext("new password screen");
		View ok = pwd.findViewById(R.id.btn_new_pwd);
		click(ok);
		assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.et_new_pwd, "abc");
		click(ok);
		assertEquals("新密码长度不能少于6位", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.et_new_pwd, "newpass1");
		type(pwd, R.id.et_new_pwd2, "newpass2");
		click(ok);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(pwd.isFinishing());
	}

	@Test
	public void changePassword() throws Exception {
		signIn("tester01", "abc123");
		Activity centre = openCentre(openMe());
		click(centre.findViewById(R.id.xiugai_button));
		Activity change = next();
		type(change, R.id.oldpd_edit, "abc123");
		type(change, R.id.newpd_edit, "changed9");
		type(change, R.id.quedingpd_edit, "changed9");
		click(change.findViewById(R.id.bottom_button));
		awaitFinish(change);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		signIn("tester01", "changed9");
	}

	@Test
	public void changePasswordChecksFieldsAndOldPassword() throws Exception {
		signIn("tester01", "abc123");
		Activity centre = openCentre(openMe());
		click(centre.findViewById(R.id.xiugai_button));
		Activity change = next();
		View ok = change.findViewById(R.id.bottom_button);
		click(ok);
		assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
		type(change, R.id.oldpd_edit, "wrong12");
		type(change, R.id.newpd_edit, "changed9");
		click(ok);
		assertEquals("请重复输入新密码", ShadowToast.getTextOfLatestToast());
		type(change, R.id.quedingpd_edit, "changed8");
		click(ok);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(change, R.id.quedingpd_edit, "changed9");
		click(ok);
		awaitToast("原始密码错误");
		assertFalse(change.isFinishing());

		click(change.findViewById(R.id.forget_text));
		assertEquals(ResetPasswordActivity.class, next().getClass());
	}

	@Test
	public void editProfile() throws Exception {
		signIn("tester01", "abc123");
		NMainViewpagerActivity main = openMe();
		Activity centre = openCentre(main);
		click(centre.findViewById(R.id.ziliao_button));
		Activity data = next();
		assertEquals("测试玩家", text(data, R.id.nicheng_edit));
		assertEquals("10001", text(data, R.id.QQ_edit));
		View save = data.findViewById(R.id.bottom_button);
		type(data, R.id.nicheng_edit, "");
		click(save);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		type(data, R.id.nicheng_edit, "星海 玩家");
		type(data, R.id.QQ_edit, "123");
		click(save);
		assertEquals("请输入正确的QQ号码", ShadowToast.getTextOfLatestToast());
		type(data, R.id.QQ_edit, "123456");
		type(data, R.id.youxiang_edit, "not-mail");
		click(save);
		assertEquals("请输入正确的邮箱号码", ShadowToast.getTextOfLatestToast());
		type(data, R.id.youxiang_edit, "new@example.com");
		type(data, R.id.qianming_edit, "一起玩");
		click(save);
		awaitFinish(data);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		centre.finish();
		backTo();
		assertEquals("星海 玩家", text(main, R.id.tv_name));
		// The server kept it: a new login brings the same profile back.
		signIn("tester01", "abc123");
		UserInfo info = new UserInfo(app);
		assertEquals("星海 玩家", info.getNickName());
		assertEquals("一起玩", info.getSign());
		assertEquals("123456", info.getQQ());
	}

	@Test
	public void changeAvatarFromGalleryAndCamera() throws Exception {
		signIn("tester01", "abc123");
		NMainViewpagerActivity main = openMe();
		click(main.findViewById(R.id.bang_touxiang));
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("从相册选择", choice.getListView().getAdapter().getItem(1).toString());
		shadowOf(choice).clickOnItem(1);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = picture(new File(app.getCacheDir(), "gallery.png"));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		String first = cropAndAwaitUpload(main);

		// The system's media provider turns the camera's file:// output into a content:// one.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		click(main.findViewById(R.id.bang_touxiang));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		picture(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
		String second = cropAndAwaitUpload(main);
		assertFalse(first.equals(second));
	}

	@Test
	public void bindAndChangePhone() throws Exception {
		signIn("player02", "123456");
		Activity centre = openCentre(openMe());
		ActivityController<Activity> centreCtl = lastCtl;
		assertEquals("手机绑定", text(centre, R.id.banding_text));
		click(centre.findViewById(R.id.zhaomima_button));
		assertEquals("您的账号未绑定手机，请与客服联系", ShadowToast.getTextOfLatestToast());

		click(centre.findViewById(R.id.banding_button));
		Activity bind = next();
		View send = bind.findViewById(R.id.identifying_btn);
		View ok = bind.findViewById(R.id.banding_btn);
		type(bind, R.id.et_phone, "1380013");
		click(send);
		assertEquals("手机号不存在，请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.et_phone, "13800138000");
		click(send);
		awaitToast("该手机号已经绑定了账户");
		type(bind, R.id.et_phone, "13900002222");
		click(ok);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		click(send);
		waitFor("code sent", () -> !send.isEnabled());
		String code = server.lastSmsCode("13900002222");
		type(bind, R.id.et_yzma, code.equals("111111") ? "222222" : "111111");
		click(ok);
		awaitToast("验证码不正确");
		type(bind, R.id.et_yzma, code);
		click(ok);
		awaitFinish(bind);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		centreCtl.pause().resume();
		assertEquals("手机已绑定", text(centre, R.id.banding_text));
		assertEquals("13900002222", text(centre, R.id.phone_text));

		// Change: verify the bound number first, then bind a new one.
		click(centre.findViewById(R.id.banding_button));
		bind = next();
		assertEquals("13900002222", text(bind, R.id.et_phone));
		assertFalse(bind.findViewById(R.id.et_phone).isEnabled());
		final View resend = bind.findViewById(R.id.identifying_btn);
		click(resend);
		waitFor("code sent", () -> !resend.isEnabled());
		type(bind, R.id.et_yzma, server.lastSmsCode("13900002222"));
		click(bind.findViewById(R.id.banding_btn));
		final Activity changing = bind;
		waitFor("old number verified", () -> changing.findViewById(R.id.et_phone).isEnabled());
		assertEquals("", text(bind, R.id.et_phone));
		type(bind, R.id.et_phone, "13900003333");
		click(resend);
		waitFor("code sent", () -> !resend.isEnabled());
		type(bind, R.id.et_yzma, server.lastSmsCode("13900003333"));
		click(bind.findViewById(R.id.banding_btn));
		awaitFinish(bind);
		assertEquals("13900003333", new UserInfo(app).getPhone());
	}

	@Test
	public void personalCentreHelpAndLogOut() throws Exception {
		signIn("tester01", "abc123");
		NMainViewpagerActivity main = openMe();
		Activity centre = openCentre(main);
		assertEquals("昵称：测试玩家", text(centre, R.id.nichen_text));
		assertEquals("您的账号：tester01", text(centre, R.id.name_text));
		assertEquals("手机已绑定", text(centre, R.id.banding_text));
		assertEquals("13800138000", text(centre, R.id.phone_text));
		click(centre.findViewById(R.id.zhaomima_button));
		assertEquals(ResetPasswordActivity.class, next().getClass());
		click(centre.findViewById(R.id.banzhu_button));
		Activity help = next();
		assertEquals(WebActivity.class, help.getClass());
		assertEquals("http://www.appvendor.example/tlbHelp.html", help.getIntent().getStringExtra("url"));

		click(centre.findViewById(R.id.bottom_button));
		assertTrue(centre.isFinishing());
		assertTrue(main.isFinishing());
		assertEquals("", new UserInfo(app).getId());

		// Started again, the Me tab shows the login bar and the centre asks for a login.
		main = openMe();
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_view).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.des_view).getVisibility());
		click(main.findViewById(R.id.ll_own));
		assertEquals("请先登录后方可查看个人中心", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** openMain(), keeping the main screen's controller, then the Me tab. */
	private NMainViewpagerActivity openMe() throws Exception {
		new UserInfo(app).setFristIN("addin");
		launch();
		advance(2500);
		final Intent[] seen = new Intent[1];
		waitFor("main screen", new Callable<Boolean>() {
			public Boolean call() {
				seen[0] = shadowOf(app).getNextStartedActivity();
				return seen[0] != null;
			}
		});
		mainCtl = Robolectric.buildActivity(NMainViewpagerActivity.class, seen[0]).setup();
		NMainViewpagerActivity main = mainCtl.get();
		click(main.findViewById(R.id.tab_rb_5));
		return main;
	}

	/** The main screen comes back to the front after the screen on top closed. */
	private void backTo() {
		mainCtl.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NLoginActivity openLogin(NMainViewpagerActivity main) throws Exception {
		click(main.findViewById(R.id.denglu_text));
		return next();
	}

	/** The phone page of the login screen (the second page; its views share ids with none of page 1's). */
	private View phonePage(NLoginActivity login) {
		return login.getSupportFragmentManager().getFragments().get(1).getView();
	}

	private View registerPage(NRegisterActivity reg, int index) {
		return reg.getSupportFragmentManager().getFragments().get(index).getView();
	}

	private Activity openCentre(NMainViewpagerActivity main) throws Exception {
		click(main.findViewById(R.id.ll_own));
		Intent intent = shadowOf(app).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		lastCtl = Robolectric.buildActivity(cls, intent);
		Activity centre = lastCtl.setup().get();
		assertEquals(NPersonalCenterActivity.class, centre.getClass());
		return centre;
	}

	/** Answers the crop request as the crop app would (a 300x300 picture in its output file) and waits for the upload. */
	private String cropAndAwaitUpload(NMainViewpagerActivity main) throws Exception {
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		final String before = new UserInfo(app).getImg();
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitFor("avatar upload", () -> !before.equals(new UserInfo(app).getImg()));
		String img = new UserInfo(app).getImg();
		assertTrue(img, img.contains("/img/avatar-1-"));
		return img;
	}

	private static File picture(File file) throws Exception {
		Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Stand-in for the media provider's scan_file call: answers with the file's own uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private void awaitFinish(final Activity a) throws Exception {
		waitFor(a.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}
}
