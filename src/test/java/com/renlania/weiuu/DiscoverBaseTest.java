package com.renlania.weiuu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.activity.NMainViewpagerActivity;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import weiuustub.Store;

/** What the home, rankings, gift-tab, news and search tests share: finding pages, rows and pulls. */
public abstract class DiscoverBaseTest extends AppTestBase {

	/** The fragment of this class among the fragments of the fragment manager's owner. */
	@SuppressWarnings("unchecked")
	static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
		for (Fragment f : fragments) {
			if (cls.isInstance(f)) {
				return (T) f;
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	static <T extends Fragment> T page(NMainViewpagerActivity main, Class<T> cls) {
		return find(main.getSupportFragmentManager().getFragments(), cls);
	}

	static <T extends Fragment> T child(Fragment parent, Class<T> cls) {
		return find(parent.getChildFragmentManager().getFragments(), cls);
	}

	/** The list of the pull-to-refresh view with this id, once it shows n data rows. */
	ListView rows(View root, int id, final int n) throws Exception {
		final ListView list = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
		waitFor(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return count(list) == n;
			}
		});
		return list;
	}

	static int count(ListView list) {
		return list.getCount() - list.getHeaderViewsCount();
	}

	/** The texts of data row i as the app's adapter draws it (shown or not yet scrolled to). */
	static List<String> row(ListView list, int i) {
		List<String> out = new ArrayList<String>();
		texts(list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list), out);
		return out;
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Taps data row i. */
	void clickRow(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Drags the pull-to-refresh view down from the top (refresh) or, at the list's end, up (more). */
	void pull(PullToRefreshListView ptr, boolean down) {
		ListView list = ptr.getRefreshableView();
		if (!down) {
			list.setSelection(list.getCount() - 1);
			advance(100);
		}
		float y = ptr.getHeight() / 2f;
		float step = down ? 1 : -1;
		long t = SystemClock.uptimeMillis();
		float[] ys = { y, y + step * 30, y + step * 400, y + step * 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], ptr.getWidth() / 2f, ys[i], 0);
			ptr.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The next activity the app asked to start (not followed). */
	Intent started() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity was started");
		}
		return intent;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Adds n games without gifts, ranked after the seed's games in every ranking. */
	void addGames(int n) {
		for (int i = 1; i <= n; i++) {
			Store.Game g = new Store.Game();
			g.id = 100 + i;
			g.appName = "测试游戏" + i;
			g.packageName = "com.standin.extra" + i;
			g.packageSize = 1048576;
			g.gameCategory = "休闲";
			g.gameStatus = "公测";
			g.logo = "logo_xinghai";
			g.publishDate = "2016-01-01";
			g.hotRank = 10 + i;
			g.expectRank = 10 + i;
			g.stars = 3;
			g.downloads = 100 - i;
			g.hpSort = 10 + i;
			server.store().games.add(g);
		}
	}
}
