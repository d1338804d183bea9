package com.renlania.weiuu;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.activity.NMainViewpagerActivity;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the points, tasks, messages and feedback tests share: the Me tab, its rows, lists and toasts. */
public abstract class PointsBaseTest extends AppTestBase {

	/** The main screen on its Me tab, after logging in as this user (none when null). */
	NMainViewpagerActivity me(String user, String password) throws Exception {
		if (user != null) {
			signIn(user, password);
		}
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_5);
		return main;
	}

	/** Clicks a row of the main screen and follows the screen it opens. */
	<T extends Activity> T open(NMainViewpagerActivity main, int row) throws Exception {
		click(main.findViewById(row));
		return awaitNext("the screen of " + app.getResources().getResourceEntryName(row));
	}

	void shows(final Activity a, final String text) throws Exception {
		waitFor("\"" + text + "\" on screen", new Callable<Boolean>() {
			public Boolean call() {
				return visibleTexts(a.getWindow().getDecorView()).contains(text);
			}
		});
	}

	void toast(final String text) throws Exception {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The shown row of the list that shows this text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (findText(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + visibleTexts(list));
	}

	/** The button (id btn) of the row of list `id` that shows this text. */
	static TextView rowButton(Activity a, int id, String text) {
		return (TextView) row(list(a, id), text).findViewById(R.id.btn);
	}
}
