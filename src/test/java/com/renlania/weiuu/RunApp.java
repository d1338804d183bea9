package com.renlania.weiuu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.renlania.weiuu.bean.hr.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The README's start command (not part of `mvn test`): starts the server replacement on 127.0.0.1,
 * presents the network as Wi-Fi, launches the app's launcher activity under Robolectric, prints the
 * splash's version check, follows the splash to the main screen and prints what that screen shows.
 */
public class RunApp extends AppTestBase {

	@Test
	public void run() throws Exception {
		System.out.println("server replacement at " + server.baseUrl());
		onWifi();
		new UserInfo(app).setFristIN("addin");
		launch();
		final Intent[] next = new Intent[1];
		waitFor("version check", new Callable<Boolean>() {
			public Boolean call() {
				advance(100);
				next[0] = shadowOf(app).getNextStartedActivity();
				return next[0] != null || ShadowDialog.getLatestDialog() != null;
			}
		});
		Dialog offer = ShadowDialog.getLatestDialog();
		System.out.println("version check: server versionId " + server.store().version.versionId
				+ ", installed versionCode " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode
				+ (offer == null ? ": current" : ": update offered " + visibleTexts(offer.getWindow().getDecorView())));
		if (offer != null) {
			return;
		}
		Activity main = start(next[0]);
		System.out.println("screen: " + main.getClass().getSimpleName());
		for (String text : visibleTexts(main.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
