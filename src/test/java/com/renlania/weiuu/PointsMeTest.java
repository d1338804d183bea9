package com.renlania.weiuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.activity.FeedBacktActivity;
import com.renlania.weiuu.activity.MsgActivity;
import com.renlania.weiuu.activity.MsgContentActivity;
import com.renlania.weiuu.activity.MyInvateFriendsActivity;
import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.activity.PointlistActivity;
import com.renlania.weiuu.activity.WebActivity;
import com.renlania.weiuu.activity.WeiuuWebDialog;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import weiuustub.Store;

/** Invites, the Me tab's balance and pages, the points record, messages, feedback. */
public class PointsMeTest extends PointsBaseTest {

	@Test
	public void invitedFriendsListedAndAnEmptyListInvites() throws Exception {
		NMainViewpagerActivity main = me("tester01", "abc123");
		MyInvateFriendsActivity invites = open(main, R.id.ll_4);
		shows(invites, "玩家二号");

		signIn("player02", "123456");
		invites = open(main, R.id.ll_4);
		shows(invites, "邀请成功有积分，可兑换礼包哦~~");
		click(invites.findViewById(R.id.button_dy));
		assertEquals(ShareDialog.class, ShadowDialog.getLatestDialog().getClass());
	}

	@Test
	public void meTabShowsTheBalanceAboutUsAndThePointsExplanation() throws Exception {
		signIn("tester01", "abc123");
		assertEquals("120", new UserInfo(app).getJifen());
		synchronized (server.store()) {
			server.store().user(1).points = 300; // earned elsewhere since the login
		}
		NMainViewpagerActivity main = me(null, null);
		shows(main, "U币：300");
		// the refresh stores the points before the message flag
		waitFor("message flag", () -> "1".equals(new UserInfo(app).getIshasmsg()));

		WebActivity about = open(main, R.id.ll_about_us);
		WebView web = (WebView) about.findViewById(R.id.web_view);
		assertEquals(WeiUUConfig.ABOUTUS, shadowOf(web).getLastLoadedUrl());
		assertEquals("关于我们", about.getIntent().getStringExtra("name"));

		click(main.findViewById(R.id.problem_img));
		Dialog spec = ShadowDialog.getLatestDialog();
		assertEquals(WeiuuWebDialog.class, spec.getClass());
		assertTrue(visibleTexts(spec.getWindow().getDecorView()).contains("U币说明"));
		assertEquals(WeiUUConfig.SPEC, shadowOf((WebView) spec.findViewById(R.id.taohao_list)).getLastLoadedUrl());
		click(spec.findViewById(R.id.weiuu_taohao_cls));
		assertFalse(spec.isShowing());
	}

	@Test
	public void pointsRecordLoadsTheNextPageOnPullUp() throws Exception {
		Store store = server.store();
		synchronized (store) {
			for (int i = 1; i <= 12; i++) {
				store.award(store.user(1), 10, "签到第" + i + "天", 5);
			}
		}
		NMainViewpagerActivity main = me("tester01", "abc123");
		PointlistActivity record = open(main, R.id.ll_2);
		PullToRefreshListView ptr = (PullToRefreshListView) record.findViewById(R.id.lv_pointlist);
		final ListView list = ptr.getRefreshableView();
		shows(record, "签到第12天");
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount());

		list.setSelection(list.getAdapter().getCount() - 1);
		advance(100);
		drag(ptr, -300);
		waitFor("page 2", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() - list.getHeaderViewsCount() == 12;
			}
		});
		list.setSelection(list.getAdapter().getCount() - 1);
		shows(record, "签到第1天");
	}

	@Test
	public void aReadMessageStaysRead() throws Exception {
		Store.Msg notice = new Store.Msg();
		notice.id = 12;
		notice.title = "邀请奖励到账";
		notice.content = "好友注册成功，奖励10U币。";
		notice.createTime = "2016-07-10 10:00";
		server.store().messages.add(notice);
		NMainViewpagerActivity main = me("tester01", "abc123");
		MsgActivity msgs = open(main, R.id.ll_msg);
		shows(msgs, "邀请奖励到账");
		assertEquals("12", new UserInfo(app).getMsgidmax());
		ListView list = list(msgs, R.id.listview);
		View row = row(list, "邀请奖励到账");
		int black = findText(row, "邀请奖励到账").getCurrentTextColor();
		list.performItemClick(row, list.getPositionForView(row), 0);

		MsgContentActivity content = awaitNext("message");
		assertTrue(visibleTexts(content.getWindow().getDecorView()).contains("好友注册成功，奖励10U币。"));
		assertEquals("12,", new UserInfo(app).getMsgid());
		advance(100);
		assertTrue(findText(list, "邀请奖励到账").getCurrentTextColor() != black);

		// read stays read; message 2 is not taken for 12
		msgs = open(main, R.id.ll_msg);
		shows(msgs, "邀请奖励到账");
		list = list(msgs, R.id.listview);
		assertTrue(findText(list, "邀请奖励到账").getCurrentTextColor() != black);
		assertEquals(black, findText(list, "签到奖励调整通知").getCurrentTextColor());

		// the Me tab asks again with the newest id read: nothing new now
		tab(main, R.id.tab_rb_1);
		tab(main, R.id.tab_rb_5);
		waitFor("message status", new Callable<Boolean>() {
			public Boolean call() {
				return "0".equals(new UserInfo(app).getIshasmsg());
			}
		});
	}

	@Test
	public void feedbackSentAndAnEmptyTextAskedFor() throws Exception {
		NMainViewpagerActivity main = me("tester01", "abc123");
		FeedBacktActivity feedback = open(main, R.id.ll_fankui);
		// the text field holds the focus, as a device gives it to the first field on opening
		View field = feedback.findViewById(R.id.feedback);
		field.requestFocus();
		shadowOf(feedback).setCurrentFocus(field);
		click(feedback.findViewById(R.id.submit));
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.feedback)).setText("礼包码复制后粘贴不了");
		serverUnreachable();
		click(feedback.findViewById(R.id.submit));
		awaitToast("提交失败");
		assertFalse(feedback.isFinishing());
		serverReachable();
		click(feedback.findViewById(R.id.submit));
		awaitToast("提交成功");
		assertTrue(feedback.isFinishing());
		Store.Feedback got = server.store().feedbacks.get(0);
		assertEquals("礼包码复制后粘贴不了", got.content);
		assertEquals(1, got.userId);
	}

	@Test
	public void withoutALoginNoInvitesAndNoMessages() throws Exception {
		NMainViewpagerActivity main = me(null, null);
		click(main.findViewById(R.id.ll_4));
		assertEquals("请先登录后方可查看我的邀请", ShadowToast.getTextOfLatestToast());

		MsgActivity msgs = open(main, R.id.ll_msg);
		Thread.sleep(500);
		advance(100);
		ListView list = list(msgs, R.id.listview);
		assertEquals(0, list.getCount() - list.getHeaderViewsCount());
	}

	/** A finger drag over the list by dy pixels (negative: up). */
	private void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
		advance(100);
	}
}
