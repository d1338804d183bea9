package com.renlania.weiuu;

import android.app.Activity;

import org.junit.Test;

/**
 * The README's start command (not part of `mvn test`): starts the server replacement on 127.0.0.1,
 * launches the app's launcher activity under Robolectric, follows the splash to the main screen and
 * prints what that screen shows.
 */
public class RunApp extends AppTestBase {

	@Test
	public void run() throws Exception {
		System.out.println("server replacement at " + server.baseUrl());
		Activity main = openMain();
		System.out.println("screen: " + main.getClass().getSimpleName());
		for (String text : visibleTexts(main.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
