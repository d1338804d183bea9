package com.renlania.weiuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.activity.WebTokenActivity;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.fragment.DownTopFragment;
import com.renlania.weiuu.fragment.GameTopFragment;
import com.renlania.weiuu.fragment.HotTopFragment;
import com.renlania.weiuu.fragment.NInformation_Fragment_page;
import com.renlania.weiuu.fragment.NMoreHotGameFragment;
import com.renlania.weiuu.fragment.QidaiTopFragment;

import org.junit.Test;

import java.util.List;

import weiuustub.Store;

/** Rankings, the gift tab, the news tab. */
public class DiscoverListsTest extends DiscoverBaseTest {

	/** Opens a ranking by its title, checks its first page and first game, then pages on. */
	private ListView ranking(GameTopFragment top, String title, Class<? extends Fragment> cls, String first,
			int all) throws Exception {
		click(findText(top.getView(), title));
		View page = child(top, cls).getView();
		ListView list = rows(page, R.id.lv_game, 10);
		assertTrue(title + " " + row(list, 0), row(list, 0).contains(first));
		pull((PullToRefreshListView) page.findViewById(R.id.lv_game), false);
		return rows(page, R.id.lv_game, all);
	}

	@Test
	public void rankingsListHotDownloadAndExpectedGamesEachPagingOn() throws Exception {
		addGames(8);
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_2);
		GameTopFragment top = page(main, GameTopFragment.class);

		ListView hot = ranking(top, "热门榜", HotTopFragment.class, "三国志英杰", 13);
		assertTrue(row(hot, 12).contains("测试游戏8"));
		ranking(top, "下载榜", DownTopFragment.class, "极速飞车", 13);
		ListView expected = ranking(top, "期待榜", QidaiTopFragment.class, "魔法王座", 11);
		assertFalse("only expected games", row(expected, 0).contains("三国志英杰"));

		clickRow(hot, 0);
		Intent info = started();
		assertEquals(GameInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("2", info.getStringExtra("id"));
	}

	@Test
	public void giftTabListsTheGamesThatHaveGifts() throws Exception {
		addGames(2);
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_3);
		View page = page(main, NMoreHotGameFragment.class).getView();
		ListView list = rows(page, R.id.lv_game, 5);
		for (int i = 0; i < 5; i++) {
			assertFalse(row(list, i).toString(), row(list, i).toString().contains("测试游戏"));
		}
		assertTrue(row(list, 0).contains("星海远征"));
		assertTrue(row(list, 0).toString(), row(list, 0).contains("共有礼包：3 款"));

		clickRow(list, 0);
		Intent gifts = started();
		assertEquals(NGiftActivityNew.class.getName(), gifts.getComponent().getClassName());
		assertEquals(1, gifts.getIntExtra("gameid", 0));
		assertEquals("星海远征", gifts.getStringExtra("gamename"));
	}

	@Test
	public void newsTabListsArticlesFiltersByTypeAndOpensOne() throws Exception {
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_4);
		View page = page(main, NInformation_Fragment_page.class).getView();
		ListView list = rows(page, R.id.listView, 10);
		assertTrue(row(list, 0).contains("仙剑奇缘场景截图曝光"));
		pull((PullToRefreshListView) page.findViewById(R.id.listView), false);
		rows(page, R.id.listView, 12);

		click(findText(page, "攻略"));
		list = rows(page, R.id.listView, 3);
		List<String> guide = row(list, 0);
		assertTrue(guide.toString(), guide.contains("魔法王座职业选择指南"));

		clickRow(list, 0);
		WebTokenActivity web = next();
		assertEquals(WeiUUConfig.CONSULTATION + 9,
				shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void newsShowsAnAlbumWithTwoImagesAndAFailedPullEndsWithoutSkippingAPage() throws Exception {
		Store.Article two = addAlbum(51, "只有两张图的图集", "pic_xianjian_1,pic_xianjian_2", "2016-09-01 08:00");
		two.gameId = 5;
		two.contentType = 1;
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_4);
		View page = page(main, NInformation_Fragment_page.class).getView();
		ListView list = rows(page, R.id.listView, 10);
		assertTrue(row(list, 0).contains("只有两张图的图集"));

		final PullToRefreshListView ptr = (PullToRefreshListView) page.findViewById(R.id.listView);
		serverUnreachable();
		pull(ptr, false);
		waitFor("the failed pull ended", () -> visibleTexts(ptr).stream().noneMatch(t -> t.startsWith("正在加载")));
		assertEquals(10, count(list));
		serverReachable();
		pull(ptr, false);
		rows(page, R.id.listView, 13);
	}

	@Test
	public void newsKeepsItsRowsForAnEmptyTypeAndAnArticleWithoutContentOpensNothing() throws Exception {
		addAlbum(50, "没有正文的资讯", "", "2016-08-30 08:00");
		for (Store.Article a : new java.util.ArrayList<Store.Article>(server.store().articles)) {
			if (a.type == 2) {
				server.store().articles.remove(a);
			}
		}
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_4);
		View page = page(main, NInformation_Fragment_page.class).getView();
		ListView list = rows(page, R.id.listView, 10);
		clickRow(list, 0);
		assertNull(shadowOf(app).getNextStartedActivity());

		final int before = server.store().requestLog.size();
		click(findText(page, "评测"));
		waitFor("the reply for 评测", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() throws Exception {
				Thread.sleep(200);
				synchronized (server.store()) {
					for (String r : server.store().requestLog.subList(before, server.store().requestLog.size())) {
						if (r.contains("getGameInformationList") && r.contains("\"type\":2")) {
							return true;
						}
					}
				}
				return false;
			}
		});
		rows(page, R.id.listView, 10);
		assertTrue(row(list, 0).contains("没有正文的资讯"));
	}

	/** Adds an article of type 1 (图集) from 第五游戏 to the server's news. */
	private Store.Article addAlbum(int id, String title, String content, String updateTime) {
		Store.Article a = new Store.Article();
		a.id = id;
		a.type = 1;
		a.title = title;
		a.content = content;
		a.source = "第五游戏";
		a.updateTime = updateTime;
		server.store().articles.add(a);
		return a;
	}
}
