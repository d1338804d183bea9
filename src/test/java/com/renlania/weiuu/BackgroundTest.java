package com.renlania.weiuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.lidroid.xutils.http.HttpHandler;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.game.down.DownloadInfo;
import com.renlania.weiuu.game.down.DownloadManager;
import com.renlania.weiuu.game.down.DownloadService;
import com.renlania.weiuu.receiver.InstallReceiver;
import com.renlania.weiuu.receiver.NetChangeReceiver;
import com.renlania.weiuu.untilb.Config;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Message alarm, network state, install tracking. */
public class BackgroundTest extends AppTestBase {

	/**
	 * A background task left over from an earlier test can rebuild the controller singleton (and its
	 * static BASE_URL) against that test's stopped server; drop it so this test builds its own.
	 */
	@Test
	public void messageAlarmPollsAndPostsNewGiftNotificationThatOpensTheGame() throws Exception {
		signIn("tester01", "abc123");
		server.store().user(1).follows.add(3);
		long now = System.currentTimeMillis();
		openMain();
		final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
		assertEquals("com.weixinwz.activity.alarm.play", shadowOf(first.operation).getSavedIntent().getAction());
		assertTrue(first.triggerAtTime >= now + 10000 && first.triggerAtTime < now + 60000);

		alarms.fireAlarm(first);
		final ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		waitFor("notification", new Callable<Boolean>() {
			public Boolean call() {
				return notes.size() == 1;
			}
		});
		Notification n = notes.getAllNotifications().get(0);
		assertEquals("您订阅的魔法王座有新礼包了", shadowOf(n).getContentTitle().toString());
		assertEquals("魔法王座钻石礼包", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(3, open.getIntExtra("gameid", 0));
		assertEquals(1, open.getIntExtra("type", 0));
		final Activity gifts = start(open);
		assertEquals(NGiftActivityNew.class, gifts.getClass());
		waitFor("the game's gifts", new Callable<Boolean>() {
			public Boolean call() {
				return visibleTexts(gifts.getWindow().getDecorView()).contains("魔法王座钻石礼包");
			}
		});

		// the receiver polls again after the server's interval; the same message is not posted twice
		ShadowAlarmManager.ScheduledAlarm second = awaitAlarm(alarms);
		assertTrue(second.triggerAtTime >= System.currentTimeMillis() + 590 * 1000L);
		// tapping the notification removed it (auto-cancel)
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
		alarms.fireAlarm(second);
		awaitAlarm(alarms);
		assertEquals(2, count("messageService/feedMessage.json"));
		assertEquals(0, notes.size());

		// logged out: no poll, only the next alarm
		app.exitLogin();
		alarms.fireAlarm(awaitAlarm(alarms));
		awaitAlarm(alarms);
		assertEquals(2, count("messageService/feedMessage.json"));
	}

	@Test
	public void networkStatusFollowsConnectivityBroadcasts() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, "WIFI", null);
		assertEquals("wifi", NetChangeReceiver.netStatus);
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE", "cmwap");
		assertEquals("cmwap", NetChangeReceiver.netStatus);
		network(ConnectivityManager.TYPE_MOBILE, "mobile", "3GNET");
		assertEquals("3gnet", NetChangeReceiver.netStatus);
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE", "uninet");
		assertEquals("uninet", NetChangeReceiver.netStatus);
		assertTrue(NetChangeReceiver.checkNetWork(app));
		network(-1, null, null);
		assertNull(NetChangeReceiver.netStatus);
		assertFalse(NetChangeReceiver.checkNetWork(app));
	}

	@Test
	public void installedGameIsRecordedLaunchedAndReportedRemovedOneIsReinstallable() throws Exception {
		signIn("tester01", "abc123");
		final DownloadManager downloads = DownloadService.getDownloadManager(app);
		String pkg = "com.standin.xinghai";
		downloads.addNewDownload(1, "星海远征", pkg, "", server.rootUrl() + "/download/" + pkg + ".apk", pkg + ".apk",
				Config.getSDCardDown(app) + pkg + ".apk", true, false, null);
		waitFor("download", new Callable<Boolean>() {
			public Boolean call() {
				return downloads.getDownloadInfo(1).getState() == HttpHandler.State.SUCCESS.value();
			}
		});

		// the system installs the game
		installPackage(pkg);
		packageBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		assertEquals(7, storedState(pkg));
		assertEquals(pkg, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
		waitFor("play task reported", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (server.store()) {
					return Integer.valueOf(1).equals(server.store().user(1).gameTasks.get(1));
				}
			}
		});

		// removed: the record can be installed again
		packageBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
		assertEquals(HttpHandler.State.SUCCESS.value(), storedState(pkg));
		assertEquals(HttpHandler.State.SUCCESS.value(), downloads.getDownloadInfoForPKGName(pkg).getState());

		// a package the app did not download: nothing launched, nothing reported
		installPackage("com.other.app");
		packageBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
		Thread.sleep(300);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, count("myWealth/earnPointsGameTask.json"));
	}

	// ---- helpers ----

	/** Sets the active network and lets the system's CONNECTIVITY_ACTION broadcast reach the app. */
	private void network(int type, String typeName, String extra) {
		NetworkInfo ni = null;
		if (typeName != null) {
			ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
					NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(ni, "mTypeName", typeName);
			shadowOf(ni).setExtraInfo(extra);
		}
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ni);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The system's package broadcast to the manifest's InstallReceiver. Robolectric drops the
	 * receiver's data scheme ("package") from the manifest filter, so the receiver is named.
	 */
	private void packageBroadcast(Intent intent) {
		intent.setComponent(new ComponentName(app, InstallReceiver.class));
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowAlarmManager.ScheduledAlarm awaitAlarm(final ShadowAlarmManager alarms) throws Exception {
		waitFor("next alarm", new Callable<Boolean>() {
			public Boolean call() {
				return alarms.peekNextScheduledAlarm() != null;
			}
		});
		return alarms.peekNextScheduledAlarm();
	}

	private int count(String path) {
		int n = 0;
		synchronized (server.store()) {
			for (String r : server.store().requestLog) {
				if (r.contains("/service/" + path)) {
					n++;
				}
			}
		}
		return n;
	}

	private int storedState(String pkg) {
		for (DownloadInfo d : app.db.findAllDownloadApp()) {
			if (pkg.equals(d.getPkname())) {
				return d.getState();
			}
		}
		throw new AssertionError("no record of " + pkg);
	}

	/** A package with a launcher activity, as the installer leaves it. */
	private void installPackage(String pkg) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}
}
