package com.renlania.weiuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlania.weiuu.activity.GuideActivity;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.activity.StartActivity;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.receiver.NetChangeReceiver;
import com.renlania.weiuu.untilb.PreferencesHelper;
import com.renlania.weiuu.widget.WeiuuDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

/** Version check, guide, main screen, silent re-login, log and analytics, splash buttons. */
public class StartMainTest extends AppTestBase {

	/** On Wi-Fi the splash asks pkg/update.json; the same version goes on to the main screen. */
	@Test
	public void splashChecksVersionAndGoesOnWhenCurrent() throws Exception {
		onWifi();
		new UserInfo(app).setFristIN("addin");
		launch();
		idle();
		assertEquals("wifi", NetChangeReceiver.netStatus);
		assertEquals(NMainViewpagerActivity.class.getName(), awaitStarted("main screen").getComponent().getClassName());
		assertTrue(server.store().requestLog.toString().contains("/service/pkg/update.json"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Leaving the splash during its 2 s wait opens nothing afterwards. */
	@Test
	public void splashLeftDuringItsWaitOpensNothing() throws Exception {
		new UserInfo(app).setFristIN("addin");
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
		back(splash.get());
		assertTrue(splash.get().isFinishing());
		splash.pause().stop().destroy();
		advance(2500);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void newerVersionOffersUpdateOptionalCancelGoesOnForcedStays() throws Exception {
		onWifi();
		new UserInfo(app).setFristIN("addin");
		server.store().version.versionId = 2;
		server.store().version.releaseNote = "新增礼包提醒";
		launch();
		Dialog d = awaitDialog(null);
		View root = d.getWindow().getDecorView();
		assertEquals(Arrays.asList("提示", "新增礼包提醒", "立即更新", "取消"), visibleTexts(root));
		click(findText(root, "取消"));
		assertFalse(d.isShowing());
		advance(1000);
		assertNull(shadowOf(app).getNextStartedActivity());
		advance(1500);
		assertEquals(NMainViewpagerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// forced: no cancel button, back does not close it, the splash stays
		server.store().version.foreceInstall = true;
		launch();
		Dialog forced = awaitDialog(d);
		assertEquals(Arrays.asList("提示", "新增礼包提醒", "立即更新"), visibleTexts(forced.getWindow().getDecorView()));
		forced.onBackPressed();
		advance(5000);
		assertTrue(forced.isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());

		// 立即更新 downloads the replacement's package to the end; it is no APK signed as this app,
		// so isSignedAsThisApp refuses it: it is deleted, no installer opens, the splash stays
		click(findText(forced.getWindow().getDecorView(), "立即更新"));
		final ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor("download", new Callable<Boolean>() {
			public Boolean call() {
				return !bar.isShowing();
			}
		});
		assertEquals(server.store().version.packageSize, bar.getProgress());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Weiuu/Weiuu.apk").exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void firstRunGuideLastPageOpensMainScreenAndLogsIt() throws Exception {
		MobclickAgent.CALLS.clear();
		launch();
		advance(2500);
		GuideActivity guide = awaitNext("guide");
		back(guide);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(guide.isFinishing());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		click(pageImage(pager, R.drawable.guide1));
		assertNull(shadowOf(app).getNextStartedActivity());
		pager.setCurrentItem(2);
		idle();
		click(pageImage(pager, R.drawable.guide3));
		assertEquals(NMainViewpagerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// the splash and the guide log their codes and report their pages
		JSONArray log = new JSONArray(new PreferencesHelper(app).getValue("hislog", ""));
		assertEquals(2, log.length());
		assertEquals("1010", log.getJSONObject(0).getString("code"));
		assertEquals("1002", log.getJSONObject(1).getString("code"));
		assertEquals("1024", log.getJSONObject(1).getString("packetId"));
		assertTrue(MobclickAgent.getCalls().toString(), MobclickAgent.getCalls().containsAll(Arrays.asList(
				"onResume:StartActivity", "onPageStart:StartActivity", "onResume:GuideActivity", "onPageStart:GuideActivity")));
		launch(); // a later start skips the guide
		assertEquals(NMainViewpagerActivity.class.getName(), awaitStarted("main screen").getComponent().getClassName());
	}

	@Test
	public void tabsSwitchAndCountVisitsBackTwiceLeavesAndUploadsLog() throws Exception {
		NMainViewpagerActivity main = openMain();
		String[] tabs = { "排行", "礼包", "资讯", "我的", "排行", "首页" };
		int[] pages = { 1, 2, 3, 4, 1, 0 };
		for (int i = 0; i < tabs.length; i++) {
			click(findText(main.mTabRg, tabs[i]));
			assertEquals(tabs[i], pages[i], main.pager.getCurrentItem());
		}
		UserInfo info = new UserInfo(app);
		assertEquals("2", info.getTopNum());
		assertEquals("1", info.getGiftNum());
		assertEquals("1", info.getZiXNum());

		final String pending = new PreferencesHelper(app).getValue("hislog", "");
		assertTrue(pending.contains("\"1010\""));
		MobclickAgent.CALLS.clear();
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(MobclickAgent.getCalls().contains("onKillProcess"));
		waitFor("activity log upload", new Callable<Boolean>() {
			public Boolean call() {
				return server.store().activityLogs.size() == 1;
			}
		});
		assertEquals(pending, server.store().activityLogs.get(0).trim());
		assertEquals("", new PreferencesHelper(app).getValue("hislog", ""));
	}

	@Test
	public void startSignsInAgainFromStoredCredentials() throws Exception {
		// name and password (player02 has no phone)
		signIn("player02", "123456");
		server.store().requestLog.clear();
		openMain();
		awaitRequest("sdkuser/login.json");
		assertTrue(requests().contains("\"username\":\"player02\""));
		assertFalse(requests().contains("loginByPhone"));

		// phone (tester01 has one): loginByPhone with name + id, the new token is kept
		signIn("tester01", "abc123");
		String before = new UserInfo(app).getToken();
		server.store().requestLog.clear();
		openMain();
		awaitRequest("sdkuser/loginByPhone.json");
		assertTrue(requests().contains("\"username\":\"tester011\""));
		waitFor("new token", new Callable<Boolean>() {
			public Boolean call() {
				return new UserInfo(app).getToken().equals(server.store().user(1).token);
			}
		});
		assertFalse(before.equals(new UserInfo(app).getToken()));

		// logged out: the files stay on the card, but without a stored id nothing is sent
		app.exitLogin();
		server.store().requestLog.clear();
		openMain();
		awaitRequest("game/getUserAttentionGame.json");
		assertFalse(requests().contains("sdkuser/login"));
	}

	@Test
	public void splashButtonsQuickJoinAndLogIn() throws Exception {
		Activity start = launch();
		View root = start.getWindow().getDecorView();
		click(findText(root, "快速加入"));
		waitFor("guest account", new Callable<Boolean>() {
			public Boolean call() {
				return !TextUtils.isEmpty(new UserInfo(app).getId());
			}
		});
		String id = new UserInfo(app).getId();
		assertEquals("玩家" + id, new UserInfo(app).getNickName());
		assertEquals("wu" + id, server.store().user(Integer.valueOf(id)).username);
		assertTrue(requests().contains("packetId=1024"));

		click(findText(root, "登录"));
		ShadowActivity.IntentForResult login = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(NLoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(32, login.requestCode);
		shadowOf(start).receiveResult(login.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals(NMainViewpagerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	// ---- helpers ----

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass (the splash waits 2 s after its check) until the app starts an activity. */
	private Intent awaitStarted(String what) throws Exception {
		final Intent[] seen = new Intent[1];
		waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				advance(100);
				seen[0] = shadowOf(app).getNextStartedActivity();
				return seen[0] != null;
			}
		});
		return seen[0];
	}

	private Dialog awaitDialog(final Dialog old) throws Exception {
		waitFor("update dialog", new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d instanceof WeiuuDialog && d != old && d.isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The picture of the guide page that shows this drawable. */
	private ImageView pageImage(ViewPager pager, int drawable) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView iv = (ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
			if (shadowOf(iv.getDrawable()).getCreatedFromResId() == drawable) {
				return iv;
			}
		}
		throw new AssertionError("no page shows " + drawable);
	}

	private void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private String requests() {
		synchronized (server.store()) {
			return server.store().requestLog.toString();
		}
	}

	private void awaitRequest(final String path) throws Exception {
		waitFor(path, new Callable<Boolean>() {
			public Boolean call() {
				return requests().contains("/service/" + path);
			}
		});
	}
}
