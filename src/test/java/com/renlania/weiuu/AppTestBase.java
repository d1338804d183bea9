package com.renlania.weiuu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.datacontroler.WeiUUControler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import weiuustub.WeiuuServer;

/**
 * Runs the app under Robolectric against the server replacement: one server per run, started over
 * from its seed for each test, the app's config pointed at it, and the app's singletons dropped
 * after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	private static WeiuuServer shared;

	protected WeiuuServer server;
	protected MyApplication app;

	/** One server per run (its address is copied by classes once), started over from its seed per test. */
	@Before
	public void startServer() throws Exception {
		if (shared == null) {
			shared = WeiuuServer.start(0);
		} else {
			shared.reset();
		}
		server = shared;
		WeiUUConfig.BASE_URL = server.baseUrl();
		WeiUUConfig.BASE_URL_PHP = server.rootUrl() + "/index.php/Interface/";
		WeiUUConfig.WX_API_URL = server.rootUrl() + "/";
		WeiUUConfig.UPDATE_APK_URL = server.rootUrl() + "/download/Weiuu.apk";
		WeiUUConfig.TENPAY_URL = server.rootUrl() + "/tenpay/";
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// a worker of the previous test may have made one with the previous application
		clearStatic("com.renlania.weiuu.datacontroler.WeiUUControler", "weiUUControler");
	}

	/** Lets this test's workers and pending frames end, then drops the app's singletons. */
	@After
	public void dropSingletons() throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (appThreadRunning() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		advance(100);
		// AsyncTasks run one after another: a marker queued behind them runs once they are done,
		// so none still waiting starts in the next test
		CountDownLatch queued = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
		queued.await(5, TimeUnit.SECONDS);
		String[][] statics = { { "com.renlania.weiuu.datacontroler.WeiUUControler", "weiUUControler" },
				{ "com.renlania.weiuu.db.DBController", "instance" },
				{ "com.renlania.weiuu.game.down.DownloadService", "DOWNLOAD_MANAGER" },
				{ "com.renlania.weiuu.utill.NMydataResolve", "instance" },
				{ "com.renlania.weiuu.pay.WeiuuPay", "instance" },
				{ "com.renlania.weiuu.pay.http.HttpUtil", "mHttpUtil" },
				{ "com.renlania.weiuu.receivermsg.NotificatioController", "instance" },
				{ "com.renlania.weiuu.receiver.NetChangeReceiver", "netStatus" },
				{ "com.renlania.weiuu.MyApplication", "bitmapUtils" },
				{ "com.renlania.weiuu.MyApplication", "maxBitmapUtils" },
				{ "com.renlania.weiuu.MyApplication", "zixunBitmapUtils" },
				{ "de.greenrobot.event.EventBus", "defaultInstance" } };
		for (String[] s : statics) {
			clearStatic(s[0], s[1]);
		}
	}

	private static void clearStatic(String cls, String field) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			if (e.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : e.getValue()) {
				String c = frame.getClassName();
				if (c.startsWith("com.renlania.weiuu.") || c.startsWith("com.lidroid.xutils.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Lets the main looper run until the condition holds (background work posts back to it). */
	protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Runs the main looper's delayed work (the splash's 2 s wait and the like). */
	protected void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** The app's launcher activity, started through the manifest's launcher intent. */
	protected Activity launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/** Starts an activity from an intent the app sent, as the system would. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		return c.get();
	}

	/** Follows the next activity the app started. */
	protected <T extends Activity> T next() throws Exception {
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity was started");
		}
		return start(intent);
	}

	/** Waits for the app to start an activity and follows it. */
	protected <T extends Activity> T awaitNext(String what) throws Exception {
		final Intent[] seen = new Intent[1];
		waitFor(what, new Callable<Boolean>() {
			public Boolean call() {
				seen[0] = shadowOf(app).getNextStartedActivity();
				return seen[0] != null;
			}
		});
		return start(seen[0]);
	}

	/** Starts the app from its launcher as a returning user and follows the splash to the main screen. */
	protected NMainViewpagerActivity openMain() throws Exception {
		new UserInfo(app).setFristIN("addin");
		launch();
		advance(2500);
		return awaitNext("main screen");
	}

	/** The device is on Wi-Fi, as a phone on Wi-Fi is (Robolectric's default network has no type name). */
	protected void onWifi() {
		NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(ni, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ni);
	}

	/** The app's service requests go to a port of this machine where nothing listens, as when the network fails. */
	protected void serverUnreachable() throws Exception {
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		WeiUUControler.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/service/";
	}

	/** The app's service requests reach the server again. */
	protected void serverReachable() {
		WeiUUControler.BASE_URL = server.baseUrl();
	}

	/** Logs in through the app's own login call, as the silent re-login does. */
	protected void signIn(String username, String password) throws Exception {
		final boolean[] done = new boolean[1];
		WeiUUControler.getInstance(app).login(app, username, password, null, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				done[0] = msg.what == 0;
			}
		});
		waitFor("login " + username, new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	/** A bottom tab of the main screen; the pager's scroll is finished as a drawn frame would (Robolectric draws none). */
	protected void tab(NMainViewpagerActivity main, int id) {
		click(main.findViewById(id));
		advance(1000);
		main.findViewById(R.id.pager).computeScroll();
		advance(10);
	}

	/** Waits for the latest toast to show this text. */
	protected void awaitToast(final String text) throws Exception {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Clicks a view as a user would and lets the main looper run. */
	protected void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger tap on the middle of v, sent through its window as the screen would send it. */
	protected void tap(View v) {
		advance(20); // the frame that lays out newly arrived rows comes first, as on a screen
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
			v.getRootView().dispatchTouchEvent(e);
			e.recycle();
		}
		advance(300); // a list runs the item click after the pressed state shows
	}

	/** The first visible view below root that shows exactly this text, or null. */
	public static TextView findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The texts a user sees on the screen (views inside the window's visible area). */
	public static List<String> visibleTexts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0
				&& v.getGlobalVisibleRect(new Rect())) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
