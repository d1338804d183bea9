package com.renlania.weiuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.activity.DownloadListActivity;
import com.renlania.weiuu.activity.GameCenterActivity;
import com.renlania.weiuu.activity.GameInfoActivity;
import com.renlania.weiuu.activity.GiftDetailFramentActivity;
import com.renlania.weiuu.activity.MyGameListActivity;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.NMYChoseGameActivity;
import com.renlania.weiuu.activity.NMYGameActivity;
import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.activity.RaidersEndActivity;
import com.renlania.weiuu.activity.RaidersNextActivity;
import com.renlania.weiuu.activity.ShowPictureActivity;
import com.renlania.weiuu.activity.WebActivity;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.fragment.GameTopFragment;
import com.renlania.weiuu.fragment.HotTopFragment;
import com.renlania.weiuu.fragment.NMYChoseGameFragment;
import com.renlania.weiuu.fragment.NMYGameFragment;
import com.renlania.weiuu.fragment.NMoreHotGameFragment;
import com.renlania.weiuu.game.down.DownloadService;
import com.renlania.weiuu.receiver.InstallReceiver;
import com.renlania.weiuu.untilb.Config;
import com.renlania.weiuu.untilb.PreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import weiuustub.Store;

/** Games, their gift and detail pages, downloads, my games, subscriptions, followed games, game centre. */
public class GamesTest extends AppTestBase {

	// ---- a game's gift page, subscribing ------------------------------------------

	@Test
	public void giftPageListsOwnAndOtherPlatformGifts() throws Exception {
		signIn("tester01", "abc123");
		final NGiftActivityNew page = giftPageFromGiftTab("星海远征");
		final View root = page.getWindow().getDecorView();
		waitFor("gifts", () -> findText(root, "星海远征新手礼包") != null);
		assertNotNull(findText(root, "星海远征"));
		assertNotNull(findText(root, "共有礼包：3款"));
		ListView lv = list(root, R.id.listview);
		scrollTo(lv, "其他平台礼包");
		assertNotNull(findText(root, "其他平台礼包"));
		assertNotNull(findText(root, "星海远征独家礼包(剩余35%)"));

		clickRow(lv, "星海远征至尊礼包");
		Intent own = shadowOf(app).getNextStartedActivity();
		assertEquals(GiftDetailFramentActivity.class.getName(), own.getComponent().getClassName());
		assertEquals(102, own.getIntExtra("giftid", 0));

		clickRow((ListView) root.findViewById(R.id.other_gift_list), "星海远征独家礼包(剩余35%)");
		Intent web = awaitIntent("other-platform gift page");
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.crawler.example/gift/9001", web.getStringExtra("url"));
		assertEquals(1, server.store().crawlerGifts.get(0).clicks);
	}

	@Test
	public void subscribeAndUnsubscribeOnGiftPage() throws Exception {
		signIn("tester01", "abc123");
		NGiftActivityNew page = giftPageFromGiftTab("魔法王座");
		final View root = page.getWindow().getDecorView();
		waitFor("game", () -> findText(root, "魔法王座") != null);
		final TextView dy = (TextView) root.findViewById(R.id.dy_button);
		assertEquals("订阅", dy.getText().toString());

		click(dy);
		waitFor("subscribed", () -> "取消订阅".equals(dy.getText().toString()));
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(findText(d.getWindow().getDecorView(), "订阅成功，一旦出现新礼包，我们将第一时间通知您！"));
		click(d.findViewById(R.id.weiuu_left_btn));
		assertTrue(server.store().user(1).follows.contains(3));

		click(dy);
		waitFor("unsubscribed", () -> "订阅".equals(dy.getText().toString()));
		assertFalse(server.store().user(1).follows.contains(3));
	}

	@Test
	public void subscribingLoggedOutLeadsToLogin() throws Exception {
		NGiftActivityNew page = giftPageFromGiftTab("魔法王座");
		final View root = page.getWindow().getDecorView();
		waitFor("game", () -> findText(root, "魔法王座") != null);
		click(root.findViewById(R.id.dy_button));
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(findText(d.getWindow().getDecorView(), "请先登录或注册后订阅礼包"));
		click(d.findViewById(R.id.weiuu_left_btn));
		assertEquals(NLoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// the detail page's follow button (the older variant) goes straight to the login
		click((View) root.findViewById(R.id.head).getParent());
		GameInfoActivity info = next();
		final View detail = info.getWindow().getDecorView();
		waitFor("detail", () -> findText(detail, "版本号：0.9.5") != null);
		click(detail.findViewById(R.id.btn_guanzhu));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(NLoginActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.store().requestLog.toString().indexOf("followGame") < 0);
	}

	@Test
	public void giftPageDownloadNeedsSdCardAndCanBeRemovedAndLoggedOutOtherGiftSkipsTheServer() throws Exception {
		NGiftActivityNew page = giftPageFromGiftTab("三国志英杰");
		final View root = page.getWindow().getDecorView();
		waitFor("gifts", () -> findText(root, "三国志英杰新手礼包") != null);
		final View progress = root.findViewById(R.id.ll_progress);
		click(root.findViewById(R.id.btn_down));
		assertEquals("请先插入SD卡", ShadowToast.getTextOfLatestToast());
		assertNull(DownloadService.getDownloadManager(app).getDownloadInfo(2));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		synchronized (server.store()) {
			// Holding the store keeps the server from sending the file while the download is removed.
			click(root.findViewById(R.id.btn_down));
			assertEquals(View.VISIBLE, progress.getVisibility());
			assertEquals(View.GONE, root.findViewById(R.id.ll_down).getVisibility());
			waitFor("started", () -> DownloadService.getDownloadManager(app).getDownloadInfo(2).getState() == 1);
			click(root.findViewById(R.id.btn_remove));
			click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		}
		assertNull(DownloadService.getDownloadManager(app).getDownloadInfo(2));
		assertEquals(View.VISIBLE, root.findViewById(R.id.ll_down).getVisibility());
		assertEquals(View.GONE, progress.getVisibility());

		ListView lv = list(root, R.id.listview);
		scrollTo(lv, "其他平台礼包");
		clickRow((ListView) root.findViewById(R.id.other_gift_list), "三国志英杰合作礼包(剩余12%)");
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals("http://www.crawler.example/gift/9002", web.getStringExtra("url"));
		assertEquals(0, server.store().crawlerGifts.get(1).clicks);
	}

	// ---- a game's detail -----------------------------------------------------------------

	@Test
	public void gameDetailOpensScreenshotsStrategiesNewsShareGiftsAndFollows() throws Exception {
		signIn("tester01", "abc123");
		GameInfoActivity info = detailFromRanking("星海远征");
		final View root = info.getWindow().getDecorView();
		waitFor("detail", () -> findText(root, "版本号：1.2.0") != null);
		assertNotNull(findText(root, "星海远征"));
		assertNotNull(findText(root, "星海远征新手礼包"));

		GridView gallery = (GridView) root.findViewById(R.id.gallery);
		gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
		ShowPictureActivity pictures = next();
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		click(root.findViewById(R.id.rl_gonglue));
		RaidersNextActivity types = next();
		final GridView grid = ((PullToRefreshGridView) types.findViewById(R.id.gv_game)).getRefreshableView();
		waitFor("strategy types", () -> grid.getAdapter().getCount() == 2);
		assertNotNull(findText(grid.getAdapter().getView(0, null, grid), "新手入门"));
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		RaidersEndActivity details = next();
		final View end = details.getWindow().getDecorView();
		waitFor("strategy details", () -> findText(end, "第一天该做什么") != null);
		assertNotNull(findText(end, "完成主线任务到10级，解锁舰队编成。"));

		click(root.findViewById(R.id.rl_dongtai));
		Intent news = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, news.getAction());
		assertEquals(server.baseUrl() + "game/toDynamicPage.json?id=1", news.getDataString());

		click(root.findViewById(R.id.btn_share));
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("星海远征"));

		click(root.findViewById(R.id.tv_getgift));
		Intent gifts = shadowOf(app).getNextStartedActivity();
		assertEquals(NGiftActivityNew.class.getName(), gifts.getComponent().getClassName());
		assertEquals(1, gifts.getIntExtra("gameid", 0));
		assertEquals(-1, gifts.getIntExtra("count", 0));

		click(root.findViewById(R.id.btn_guanzhu));
		waitFor("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.store().user(1).follows.contains(1));
		click(root.findViewById(R.id.btn_guanzhu));
		waitFor("unfollowed", () -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(server.store().user(1).follows.contains(1));
	}

	@Test
	public void detailTappedBeforeItsReplyDoesNothingAndComesBackWhenRecreated() throws Exception {
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_2);
		clickRow(hotList(main), "星海远征");
		Intent open = shadowOf(app).getNextStartedActivity();
		ActivityController<GameInfoActivity> detail;
		synchronized (server.store()) {
			// Holding the store keeps the detail's reply back.
			detail = Robolectric.buildActivity(GameInfoActivity.class, open).setup();
			View root = detail.get().getWindow().getDecorView();
			for (int id : new int[] { R.id.btn_down, R.id.btn_stop, R.id.tv_down, R.id.rl_liwu, R.id.btn_share,
					R.id.tv_getgift }) {
				click(root.findViewById(id));
			}
			assertNull(shadowOf(app).getNextStartedActivity());
		}
		detail.recreate();
		final View root = detail.get().getWindow().getDecorView();
		waitFor("detail", () -> findText(root, "版本号：1.2.0") != null);
	}

	// ---- downloads, installing and opening ----------------------------------------

	@Test
	public void downloadPauseResumeFinishThenListAndRemove() throws Exception {
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_2);
		final ListView lv = hotList(main);
		waitFor("ranking", () -> rowWith(lv, "三国志英杰") >= 0);
		Store store = server.store();
		synchronized (store) {
			// Holding the store keeps the server from sending the file, so the transfer stays started.
			click(rowView(lv, "三国志英杰", R.id.tv_game_down1));
			waitFor("started", () -> "暂停".equals(label(lv, "三国志英杰", R.id.tv_game_down)));
			assertEquals(View.VISIBLE, rowView(lv, "三国志英杰", R.id.ll_pb_select_game).getVisibility());
			click(rowView(lv, "三国志英杰", R.id.tv_game_down1));
			waitFor("paused", () -> "继续".equals(label(lv, "三国志英杰", R.id.tv_game_down)));
		}
		click(rowView(lv, "三国志英杰", R.id.tv_game_down1));
		waitFor("finished", () -> "安装".equals(label(lv, "三国志英杰", R.id.tv_game_down)));
		assertEquals("1.50M/1.50M", label(lv, "三国志英杰", R.id.tv_game_size));
		assertEquals(1572864, new File(Config.getSDCardDown(app) + "com.standin.sanguo.apk").length());

		tab(main, R.id.tab_rb_5);
		click(main.findViewById(R.id.ll_down));
		DownloadListActivity downloads = next();
		final ListView dl = list(downloads.getWindow().getDecorView(), R.id.download_list);
		waitFor("download row", () -> rowWith(dl, "三国志英杰") >= 0);
		assertEquals("安装", label(dl, "三国志英杰", R.id.btn));
		assertEquals("已完成", label(dl, "三国志英杰", R.id.tv_speed));
		click(rowView(dl, "三国志英杰", R.id.ll_content));
		click(rowView(dl, "三国志英杰", R.id.ll_delete));
		advance(20);
		assertEquals(-1, rowWith(dl, "三国志英杰"));
		assertNotNull(findText(downloads.getWindow().getDecorView(), "暂无数据"));
	}

	@Test
	public void installingAndOpeningADownloadedGameEarnsItsPlayPoints() throws Exception {
		signIn("tester01", "abc123");
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_2);
		final ListView lv = hotList(main);
		waitFor("ranking", () -> rowWith(lv, "星海远征") >= 0);
		click(rowView(lv, "星海远征", R.id.tv_game_down1));
		waitFor("finished", () -> "安装".equals(label(lv, "星海远征", R.id.tv_game_down)));
		click(rowView(lv, "星海远征", R.id.tv_game_down1));
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());

		install("com.standin.xinghai", "星海远征");
		// As the system does; addressed to the receiver, since Robolectric drops the manifest filter's <data>.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.standin.xinghai"))
				.setComponent(new ComponentName(app, InstallReceiver.class)));
		assertEquals("com.standin.xinghai", awaitIntent("game launched").getPackage());
		waitFor("play task started", () -> Integer.valueOf(1).equals(server.store().user(1).gameTasks.get(1)));

		tab(main, R.id.tab_rb_5);
		click(main.findViewById(R.id.ll_down));
		DownloadListActivity downloads = next();
		final ListView dl = list(downloads.getWindow().getDecorView(), R.id.download_list);
		waitFor("download row", () -> rowWith(dl, "星海远征") >= 0);
		assertEquals("打开", label(dl, "星海远征", R.id.btn));
		click(rowView(dl, "星海远征", R.id.btn));
		assertEquals("com.standin.xinghai", shadowOf(app).getNextStartedActivity().getPackage());
		waitFor("play task done", () -> Integer.valueOf(2).equals(server.store().user(1).gameTasks.get(1)));

		tab(main, R.id.tab_rb_1);
		tab(main, R.id.tab_rb_5);
		final TextView score = (TextView) main.findViewById(R.id.score);
		waitFor("points shown", () -> "U币：150".equals(score.getText().toString()));
	}

	@Test
	public void openingAnInstalledGameFromItsRowEarnsTheDownloadRewardOnlyWhenSignedIn() throws Exception {
		install("com.standin.xinghai", "星海远征");
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_2);
		final ListView lv = hotList(main);
		waitFor("ranking", () -> rowWith(lv, "星海远征") >= 0);
		assertEquals("打开", label(lv, "星海远征", R.id.tv_game_down));

		click(rowView(lv, "星海远征", R.id.tv_game_down1));
		assertEquals("com.standin.xinghai", shadowOf(app).getNextStartedActivity().getPackage());
		advance(100);
		assertFalse(server.store().requestLog.toString().contains("myWealth/earnPoints.json"));

		signIn("tester01", "abc123");
		click(rowView(lv, "星海远征", R.id.tv_game_down1));
		assertEquals("com.standin.xinghai", shadowOf(app).getNextStartedActivity().getPackage());
		waitFor("download reward", () -> "140".equals(new UserInfo(app).getJifen()));
		assertEquals(140, server.store().user(1).points);
	}

	// ---- my games, my subscriptions, followed games, game centre --------------------

	@Test
	public void myGamesListsInstalledGamesTheServerKnows() throws Exception {
		install("com.standin.xinghai", "星海远征");
		install("com.example.notes", "记事本");
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_5);
		click(main.findViewById(R.id.ll_mygame));
		assertEquals("请先登录后方可查看我的游戏", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		signIn("tester01", "abc123");
		click(main.findViewById(R.id.ll_mygame));
		NMYGameActivity my = next();
		assertNotNull(findText(my.getWindow().getDecorView(), "我的游戏"));
		final ListView lv = list(fragment(my.getSupportFragmentManager(), NMYGameFragment.class).getView(), R.id.lv_game);
		waitFor("my games", () -> rowWith(lv, "星海远征") >= 0);
		assertEquals(1, lv.getAdapter().getCount() - 1);

		click(rowView(lv, "星海远征", R.id.open_button));
		assertEquals("com.standin.xinghai", shadowOf(app).getNextStartedActivity().getPackage());
		waitFor("play task started", () -> Integer.valueOf(1).equals(server.store().user(1).gameTasks.get(1)));
		clickRow(lv, "星海远征");
		Intent gifts = shadowOf(app).getNextStartedActivity();
		assertEquals(NGiftActivityNew.class.getName(), gifts.getComponent().getClassName());
		assertEquals(1, gifts.getIntExtra("gameid", 0));
	}

	@Test
	public void newGiftOfASubscribedGameShowsTheRedDotUntilOpened() throws Exception {
		signIn("tester01", "abc123");
		server.store().user(1).follows.add(1);
		NMainViewpagerActivity main = openMain();
		final RadioButton me = (RadioButton) main.findViewById(R.id.tab_rb_5);
		waitFor("subscriptions remembered", () -> new PreferencesHelper(app).getValue("listGame", "").contains("星海远征"));
		assertEquals(R.drawable.tab_selector_libao, shadowOf(me.getCompoundDrawables()[1]).getCreatedFromResId());

		synchronized (server.store()) {
			Store.Gift gift = new Store.Gift();
			gift.id = 104;
			gift.gameId = 1;
			gift.name = "星海远征周年礼包";
			server.store().gifts.add(gift);
		}
		final NMainViewpagerActivity again = openMain();
		final RadioButton me2 = (RadioButton) again.findViewById(R.id.tab_rb_5);
		waitFor("red dot", () -> shadowOf(me2.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.tab_selector_libao2);

		tab(again, R.id.tab_rb_5);
		assertEquals(View.VISIBLE, again.findViewById(R.id.img_point).getVisibility());
		click(again.findViewById(R.id.ll_myorder));
		NMYChoseGameActivity chosen = next();
		final ListView lv = list(fragment(chosen.getSupportFragmentManager(), NMYChoseGameFragment.class).getView(), R.id.lv_game);
		waitFor("subscriptions", () -> rowWith(lv, "星海远征") >= 0);
		assertEquals(View.VISIBLE, rowView(lv, "星海远征", R.id.fuck_point).getVisibility());
		clickRow(lv, "星海远征");
		assertEquals(1, shadowOf(app).getNextStartedActivity().getIntExtra("gameid", 0));
		advance(20);
		assertEquals(View.GONE, rowView(lv, "星海远征", R.id.fuck_point).getVisibility());
		waitFor("red dot cleared", () -> shadowOf(me2.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.tab_selector_libao);
		assertEquals(View.GONE, again.findViewById(R.id.img_point).getVisibility());

		click(rowView(lv, "星海远征", R.id.ding_button));
		waitFor("unsubscribed", () -> !server.store().user(1).follows.contains(1));
		waitFor("row gone", () -> rowWith(lv, "星海远征") < 0);
	}

	@Test
	public void noSubscriptionsOffersToGoSubscribe() throws Exception {
		signIn("player02", "123456");
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_5);
		click(main.findViewById(R.id.ll_myorder));
		NMYChoseGameActivity chosen = next();
		final View root = chosen.getWindow().getDecorView();
		waitFor("empty", () -> findText(root, "去订阅") != null);
		click(findText(root, "去订阅"));
		assertTrue(chosen.isFinishing());
	}

	@Test
	public void myFollowedGamesGridOpensAGame() throws Exception {
		signIn("tester01", "abc123");
		server.store().user(1).follows.add(3);
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_5);
		click(main.findViewById(R.id.ll_7));
		MyGameListActivity followed = next();
		final ViewGroup users = (ViewGroup) followed.findViewById(R.id.ll_users);
		waitFor("grid", () -> users.getChildCount() == 1);
		GridView grid = (GridView) users.getChildAt(0);
		assertEquals(1, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertNotNull(findText(cell, "魔法王座"));
		grid.performItemClick(cell, 0, 0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(GameInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("id"));
	}

	@Test
	public void gameCentreStartsInstalledGamesAndDownloadsOthers() throws Exception {
		install("com.standin.single.xiangqi", "象棋大师");
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_5);
		click(main.findViewById(R.id.ll_6));
		GameCenterActivity centre = next();
		final ListView lv = list(centre.getWindow().getDecorView(), R.id.listview);
		waitFor("games", () -> rowWith(lv, "跑酷少年") >= 0);
		assertEquals(1, ((ViewPager) lv.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertTrue(rowWith(lv, "我的游戏") < rowWith(lv, "象棋大师"));
		assertTrue(rowWith(lv, "象棋大师") < rowWith(lv, "推荐游戏"));
		assertTrue(rowWith(lv, "推荐游戏") < rowWith(lv, "消除达人"));

		assertEquals("启动", label(lv, "象棋大师", R.id.tv_game_down));
		click(rowView(lv, "象棋大师", R.id.tv_game_down));
		assertEquals("com.standin.single.xiangqi", shadowOf(app).getNextStartedActivity().getPackage());
		click(rowView(lv, "消除达人", R.id.tv_game_down));
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.rootUrl() + "/download/com.standin.single.xiaochu.apk", download.getDataString());
	}

	// ---- helpers ------------------------------------------------------------------------------

	/** Main screen → gift tab → the game's row → its gift page. */
	private NGiftActivityNew giftPageFromGiftTab(String game) throws Exception {
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_3);
		NMoreHotGameFragment f = fragment(main.getSupportFragmentManager(), NMoreHotGameFragment.class);
		ListView lv = list(f.getView(), R.id.lv_game);
		waitFor("row " + game, () -> rowWith(lv, game) >= 0);
		tap(rowView(lv, game, R.id.git_name));
		return awaitNext("gift page of " + game);
	}

	/** Main screen → rankings tab → the game's row → its detail page. */
	private GameInfoActivity detailFromRanking(String game) throws Exception {
		NMainViewpagerActivity main = openMain();
		tab(main, R.id.tab_rb_2);
		clickRow(hotList(main), game);
		return awaitNext("detail of " + game);
	}

	/** The hot ranking's list on the rankings tab. */
	private static ListView hotList(NMainViewpagerActivity main) {
		FragmentManager tops = fragment(main.getSupportFragmentManager(), GameTopFragment.class).getChildFragmentManager();
		return list(fragment(tops, HotTopFragment.class).getView(), R.id.lv_game);
	}

	/** The fragment of this class, looked for among the manager's own fragments first. */
	@SuppressWarnings("unchecked")
	private static <F extends Fragment> F fragment(FragmentManager fm, Class<F> cls) {
		if (fm.getFragments() == null) {
			return null;
		}
		for (Fragment f : fm.getFragments()) {
			if (cls.isInstance(f)) {
				return (F) f;
			}
		}
		for (Fragment f : fm.getFragments()) {
			F inner = f == null ? null : fragment(f.getChildFragmentManager(), cls);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	private static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** The list row (as shown, or freshly bound) at this position. */
	private static View row(ListView lv, int p) {
		View v = lv.getChildAt(p - lv.getFirstVisiblePosition());
		return v != null ? v : lv.getAdapter().getView(p, null, lv);
	}

	private static int rowWith(ListView lv, String text) {
		if (lv.getAdapter() == null) {
			return -1;
		}
		for (int p = 0; p < lv.getAdapter().getCount(); p++) {
			if (findText(row(lv, p), text) != null) {
				return p;
			}
		}
		return -1;
	}

	/** Waits for a row showing the text and taps it. */
	private void clickRow(final ListView lv, final String text) throws Exception {
		waitFor("row " + text, () -> rowWith(lv, text) >= 0);
		int p = rowWith(lv, text);
		lv.performItemClick(row(lv, p), p, lv.getItemIdAtPosition(p));
		advance(10);
	}

	/** Scrolls the list to the row showing the text, as a user would. */
	private void scrollTo(ListView lv, String text) throws Exception {
		waitFor("row " + text, () -> rowWith(lv, text) >= 0);
		lv.setSelection(rowWith(lv, text));
		advance(20);
	}

	/** A view inside the shown row that has the text (scrolled to when it is off screen). */
	private View rowView(ListView lv, String text, int id) {
		int p = rowWith(lv, text);
		if (lv.getChildAt(p - lv.getFirstVisiblePosition()) == null) {
			lv.setSelection(p);
			advance(20);
		}
		return lv.getChildAt(p - lv.getFirstVisiblePosition()).findViewById(id);
	}

	private String label(ListView lv, String text, int id) {
		return ((TextView) rowView(lv, text, id)).getText().toString();
	}

	/** Installs a package with a launcher activity, as the system installer would. */
	private void install(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/** Waits for the app to start an activity (or a system screen) and returns its intent. */
	private Intent awaitIntent(String what) throws Exception {
		final Intent[] seen = new Intent[1];
		waitFor(what, () -> (seen[0] = shadowOf(app).getNextStartedActivity()) != null);
		return seen[0];
	}
}
