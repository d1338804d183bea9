package com.renlania.weiuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renlania.weiuu.activity.GuideActivity;
import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.activity.StartActivity;

import org.junit.Test;

/** J01/J02: the splash checks the version, the first start shows the guide, later starts skip it. */
public class StartUpTest extends AppTestBase {

	@Test
	public void firstStartShowsGuideThenMainScreen() throws Exception {
		Activity start = launch();
		assertTrue(start instanceof StartActivity);
		advance(2500);
		GuideActivity guide = awaitNext("guide");
		assertEquals(GuideActivity.class, guide.getClass());

		Activity again = launch();
		advance(2500);
		Activity main = awaitNext("main screen");
		assertEquals(NMainViewpagerActivity.class, main.getClass());
		System.out.println(visibleTexts(main.getWindow().getDecorView()));
	}
}
