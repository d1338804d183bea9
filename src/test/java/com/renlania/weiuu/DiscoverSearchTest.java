package com.renlania.weiuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.activity.NSerchActivity;
import com.renlania.weiuu.activity.NSerchGameActivity;
import com.renlania.weiuu.activity.NSerchInfomationActivity;
import com.renlania.weiuu.activity.WebActivity;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.fragment.GameTopFragment;
import com.renlania.weiuu.fragment.NInformation_Fragment_page;
import com.renlania.weiuu.fragment.NMoreHotGameFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Search gifts, search games, search news. */
public class DiscoverSearchTest extends DiscoverBaseTest {

	private static final String EMPTY = "请输入您要搜索的游戏名称";

	/** Types into a page's search box and taps its search button. */
	private void search(View root, String text) {
		((EditText) root.findViewById(R.id.edit)).setText(text);
		ShadowToast.reset();
		tap(findText(root, "搜索"));
	}

	/** The search screen the app opened, once the server answered its search for path. */
	private <T extends Activity> T searchScreen(String path) throws Exception {
		final int before = server.store().requestLog.size();
		T screen = next();
		answered(path, before);
		return screen;
	}

	/** Waits until the server got a request for path after the first `from` ones, then lets the app take it in. */
	private void answered(final String path, final int from) throws Exception {
		waitFor(path, new Callable<Boolean>() {
			public Boolean call() {
				List<String> log = server.store().requestLog;
				for (int i = from; i < log.size(); i++) {
					if (log.get(i).contains(path)) {
						return true;
					}
				}
				return false;
			}
		});
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			advance(10);
		}
	}

	private View screen(Activity a) {
		return a.getWindow().getDecorView();
	}

	@Test
	public void searchGiftsByGameNameFromTheTopBar() throws Exception {
		NMainViewpagerActivity main = openMain();
		main.editText.setText("xing");
		ListView suggestions = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		assertEquals(1, suggestions.getCount());
		click(suggestions.getAdapter().getView(0, null, suggestions).findViewById(R.id.tv));
		assertEquals("星海远征", main.editText.getText().toString());

		click(main.findViewById(R.id.searchBtn));
		NSerchActivity search = searchScreen("getGameListByLickName");
		ListView list = rows(screen(search), R.id.listView, 1);
		List<String> row = row(list, 0);
		assertTrue(row.toString(), row.contains("星海远征") && row.contains("共3款礼包"));
		tap(findText(list, "星海远征"));
		Intent gifts = started();
		assertEquals(NGiftActivityNew.class.getName(), gifts.getComponent().getClassName());
		assertEquals(1, gifts.getIntExtra("gameid", 0));
	}

	@Test
	public void giftSearchRefusesAnEmptyTermAndShowsRecommendationsForNoMatch() throws Exception {
		NMainViewpagerActivity main = openMain();
		ShadowToast.reset();
		click(main.findViewById(R.id.searchBtn));
		assertEquals(EMPTY, toast());
		assertNull(shadowOf(app).getNextStartedActivity());

		tab(main, R.id.tab_rb_3);
		View gifts = page(main, NMoreHotGameFragment.class).getView();
		search(gifts, "没有这个游戏");
		NSerchActivity search = searchScreen("getGameListByLickName");
		ListView list = rows(screen(search), R.id.listView, 0);
		assertNotNull(findText(screen(search), "热门推荐"));
		List<String> recommended = visibleTexts((GridView) list.getEmptyView().findViewById(R.id.gridview1));
		assertTrue(recommended.toString(), recommended.contains("星海远征") && !recommended.contains("极速飞车"));

		search(screen(search), "");
		assertEquals(EMPTY, toast());
	}

	@Test
	public void searchGamesFromTheRankings() throws Exception {
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_2);
		search(page(main, GameTopFragment.class).getView(), "三国");
		NSerchGameActivity search = searchScreen("getInsideGameListByLickName");
		ListView list = rows(screen(search), R.id.listView, 1);
		assertTrue(row(list, 0).toString(), row(list, 0).contains("三国志英杰"));
		click(list.getAdapter().getView(1, null, list).findViewById(R.id.all_view));
		Intent info = started();
		assertEquals(GameInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("2", info.getStringExtra("id"));
	}

	@Test
	public void gameSearchRefusesAnEmptyTermAndShowsRecommendationsForNoMatch() throws Exception {
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_2);
		View top = page(main, GameTopFragment.class).getView();
		search(top, "");
		assertEquals(EMPTY, toast());
		assertNull(shadowOf(app).getNextStartedActivity());

		search(top, "没有这个游戏");
		NSerchGameActivity search = searchScreen("getInsideGameListByLickName");
		ListView list = rows(screen(search), R.id.listView, 0);
		GridView grid = (GridView) list.getEmptyView().findViewById(R.id.gridview1);
		assertTrue(visibleTexts(grid).contains("三国志英杰"));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("2", started().getStringExtra("id"));

		search(screen(search), "");
		assertEquals(EMPTY, toast());
	}

	@Test
	public void searchNewsFromTheNewsTab() throws Exception {
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_4);
		search(page(main, NInformation_Fragment_page.class).getView(), "星海");
		NSerchInfomationActivity search = searchScreen("getGameInformationList");
		ListView list = rows(screen(search), R.id.listView, 3);
		assertTrue(row(list, 0).contains("星海远征1.2版本更新公告"));
		clickRow(list, 0);
		WebActivity web = next();
		assertEquals(WeiUUConfig.CONSULTATION + 12, web.getIntent().getStringExtra("url"));
	}

	@Test
	public void newsSearchRefusesAnEmptyTermAndShowsNoDataForNoMatch() throws Exception {
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_4);
		View news = page(main, NInformation_Fragment_page.class).getView();
		search(news, "");
		assertEquals(EMPTY, toast());
		assertNull(shadowOf(app).getNextStartedActivity());

		search(news, "没有这条资讯");
		NSerchInfomationActivity search = searchScreen("getGameInformationList");
		rows(screen(search), R.id.listView, 0);
		assertNotNull(findText(screen(search), "暂无数据"));

		search(screen(search), "");
		assertEquals(EMPTY, toast());
	}
}
