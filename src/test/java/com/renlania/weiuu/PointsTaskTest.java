package com.renlania.weiuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.activity.NPersonalCenterActivity;
import com.renlania.weiuu.activity.NTaskActivity;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import weiuustub.Store;

/** Earn U-coins by tasks: claim a done task, and each "去完成" opens its place. */
public class PointsTaskTest extends PointsBaseTest {

	@Test
	public void claimADoneTaskAndGoDoTheOthers() throws Exception {
		// the seed's login task is done by anyone logged in: an open one, to reach its redirect
		Store.ScoreDef relogin = new Store.ScoreDef();
		relogin.scoreType = 28;
		relogin.typeDesc = "重新登录";
		relogin.redirectType = 2;
		relogin.condition = "relogin";
		synchronized (server.store()) {
			server.store().tasks.add(relogin);
		}
		NMainViewpagerActivity main = me("player02", "123456");
		NTaskActivity tasks = openTasks(main);

		TextView claim = rowButton(tasks, R.id.listView, "注册并登录第五游戏账号");
		assertEquals("领取", claim.getText().toString());
		claim.performClick(); // a second tap while the claim runs starts no second claim
		click(claim);
		toast("获取10U币");
		assertEquals(1, asked("myWealth/getScoreByType.json"));
		assertEquals("已领取", rowButton(tasks, R.id.listView, "注册并登录第五游戏账号").getText().toString());
		assertEquals("30", new UserInfo(app).getJifen());

		click(rowButton(tasks, R.id.listView, "重新登录"));
		assertEquals(NLoginActivity.class, awaitNext("login").getClass());
		click(rowButton(tasks, R.id.listView, "绑定手机号码"));
		assertEquals(NPersonalCenterActivity.class, awaitNext("personal centre").getClass());
		click(rowButton(tasks, R.id.listView, "分享第五游戏给好友"));
		assertEquals(ShareDialog.class, ShadowDialog.getLatestDialog().getClass());

		String[] rows = { "浏览游戏资讯", "订阅一款期待的游戏", "领取一个游戏礼包", "下载一款游戏" };
		int[] pages = { 3, 1, 2, 1 };
		synchronized (server.store()) {
			server.store().user(2).flags.remove("readNews"); // the main screen's news list marked it read
		}
		for (int i = 0; i < rows.length; i++) {
			tab(main, R.id.tab_rb_5);
			tasks = openTasks(main);
			assertEquals("去完成", rowButton(tasks, R.id.listView, rows[i]).getText().toString());
			click(rowButton(tasks, R.id.listView, rows[i]));
			assertTrue(tasks.isFinishing());
			assertEquals(rows[i], pages[i], ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		}
	}

	@Test
	public void tasksNeedALoginAndARefusedClaimShowsTheServersWord() throws Exception {
		NMainViewpagerActivity main = openMain();
		click(main.findViewById(R.id.tv_task_button));
		assertEquals("请先登录后方可开始做任务", ShadowToast.getTextOfLatestToast());
		tab(main, R.id.tab_rb_5);
		click(main.findViewById(R.id.get_score));
		assertEquals("请先登录后方可开始赚U币", ShadowToast.getTextOfLatestToast());

		signIn("tester01", "abc123");
		NTaskActivity tasks = openTasks(main);
		synchronized (server.store()) {
			server.store().user(1).claimedScoreTypes.add(22); // claimed meanwhile on another device
		}
		click(rowButton(tasks, R.id.listView, "绑定手机号码"));
		toast("您已经领取过了");
		assertEquals("120", new UserInfo(app).getJifen());
	}

	/** The task screen, once both of its list loads (on creation and on resume) are answered. */
	private NTaskActivity openTasks(NMainViewpagerActivity main) throws Exception {
		final int before = asked("myWealth/queryMission.json");
		NTaskActivity tasks = open(main, R.id.get_score);
		waitFor("two task loads", new Callable<Boolean>() {
			public Boolean call() {
				return asked("myWealth/queryMission.json") == before + 2;
			}
		});
		Thread.sleep(200);
		shows(tasks, "下载一款游戏");
		return tasks;
	}

	private int asked(String path) {
		int n = 0;
		synchronized (server.store()) {
			for (String r : server.store().requestLog) {
				n += r.contains(path) ? 1 : 0;
			}
		}
		return n;
	}
}
