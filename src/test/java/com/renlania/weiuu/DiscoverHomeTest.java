package com.renlania.weiuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.activity.GiftDetailFramentActivity;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.activity.NSerchActivity;
import com.renlania.weiuu.activity.NSerchGameActivity;
import com.renlania.weiuu.activity.NSerchInfomationActivity;
import com.renlania.weiuu.activity.WebActivity;
import com.renlania.weiuu.fragment.HotTopFragment;
import com.renlania.weiuu.fragment.NHome_NewFragment;
import com.renlania.weiuu.fragment.NInformation_Fragment;
import com.renlania.weiuu.fragment.NMoreHotGameFragment;
import com.renlania.weiuu.widget.AutoScrollViewPager;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import weiuustub.Store;

/** The home page and its banner. */
public class DiscoverHomeTest extends DiscoverBaseTest {

	private View home(NMainViewpagerActivity main) throws Exception {
		final View home = page(main, NHome_NewFragment.class).getView();
		waitFor("home data", new Callable<Boolean>() {
			public Boolean call() {
				return ((GridView) home.findViewById(R.id.gridview1)).getCount() > 0;
			}
		});
		return home;
	}

	/** Swipes the banner to page i and returns that page. */
	private View bannerPage(View home, int i) {
		AutoScrollViewPager banner = (AutoScrollViewPager) home.findViewById(R.id.view_pager);
		banner.setCurrentItem(i, false);
		advance(100);
		for (int c = 0; c < banner.getChildCount(); c++) {
			if (banner.getChildAt(c).getLeft() == i * banner.getWidth()) {
				return banner.getChildAt(c);
			}
		}
		throw new AssertionError("no banner page " + i);
	}

	@Test
	public void homeShowsServerBannerGamesAndRankingsAndPullReloads() throws Exception {
		NMainViewpagerActivity main = openMain();
		View home = home(main);

		AutoScrollViewPager banner = (AutoScrollViewPager) home.findViewById(R.id.view_pager);
		assertEquals(server.store().ads.size(), banner.getAdapter().getCount());
		advance(3000);
		assertEquals("the banner moves on by itself", 1, banner.getCurrentItem());

		GridView grid = (GridView) home.findViewById(R.id.gridview1);
		List<String> texts = visibleTexts(grid);
		for (Store.Game g : server.store().games) {
			assertEquals(g.appName, g.recommend, texts.contains(g.appName));
		}
		assertTrue(texts.contains("共3款礼包"));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent gifts = started();
		assertEquals(NGiftActivityNew.class.getName(), gifts.getComponent().getClassName());
		assertEquals(Integer.valueOf(1), gifts.getSerializableExtra("gameid"));

		// The bottom pane starts on the rankings; pulling its list down reloads it from the server.
		List<String> all = visibleTexts(home);
		assertTrue(all.containsAll(java.util.Arrays.asList("热门榜", "下载榜", "期待榜")));
		View hot = child(page(main, NHome_NewFragment.class), HotTopFragment.class).getView();
		ListView list = rows(hot, R.id.lv_game, 5);
		assertTrue(row(list, 0).contains("三国志英杰"));
		server.store().game(4).hotRank = 0;
		pull((PullToRefreshListView) hot.findViewById(R.id.lv_game), true);
		rows(hot, R.id.lv_game, 4);
	}

	@Test
	public void bottomPaneFollowsMostVisitedTabAndSearchFollowsPane() throws Exception {
		NMainViewpagerActivity main = openMain();
		View home = home(main);
		click(home.findViewById(R.id.tv_search_button));
		assertEquals(NSerchGameActivity.class.getName(), started().getComponent().getClassName());

		// Two visits to 礼包 outnumber the rankings: the next start shows the gift games.
		tab(main, R.id.tab_rb_3);
		tab(main, R.id.tab_rb_1);
		tab(main, R.id.tab_rb_3);
		main = openMain();
		home = home(main);
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_more2).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.tabs).getVisibility());
		rows(child(page(main, NHome_NewFragment.class), NMoreHotGameFragment.class).getView(), R.id.lv_game, 5);
		click(home.findViewById(R.id.tv_search_button));
		assertEquals(NSerchActivity.class.getName(), started().getComponent().getClassName());

		// Three visits to 资讯 outnumber both: the news list.
		for (int i = 0; i < 3; i++) {
			tab(main, R.id.tab_rb_4);
			tab(main, R.id.tab_rb_1);
		}
		main = openMain();
		home = home(main);
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_more3).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.btn_more2).getVisibility());
		rows(child(page(main, NHome_NewFragment.class), NInformation_Fragment.class).getView(), R.id.listView, 10);
		click(home.findViewById(R.id.tv_search_button));
		assertEquals(NSerchInfomationActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void bannerOpensTheGamesGifts() throws Exception {
		View home = home(openMain());
		click(bannerPage(home, 0));
		Intent intent = started();
		assertEquals(NGiftActivityNew.class.getName(), intent.getComponent().getClassName());
		assertEquals(Integer.valueOf(1), intent.getSerializableExtra("gameid"));
	}

	@Test
	public void bannerOpensAGiftOrAWebPageByItsRedirectType() throws Exception {
		Store.Ad nothing = new Store.Ad();
		nothing.redirectType = 3;
		Store.Ad noUrl = new Store.Ad();
		noUrl.redirectType = 4;
		server.store().ads.add(nothing);
		server.store().ads.add(noUrl);
		View home = home(openMain());

		click(bannerPage(home, 1));
		Intent gift = started();
		assertEquals(GiftDetailFramentActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals(Integer.valueOf(302), gift.getSerializableExtra("giftid"));

		click(bannerPage(home, 2));
		WebActivity web = next();
		WebView view = (WebView) web.findViewById(R.id.web_view);
		assertEquals(server.store().ads.get(2).url, shadowOf(view).getLastLoadedUrl());

		click(bannerPage(home, 3));
		click(bannerPage(home, 4));
		assertNull("type 3 and a web ad without address open nothing", shadowOf(app).getNextStartedActivity());
	}
}
