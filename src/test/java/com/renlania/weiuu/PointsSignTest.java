package com.renlania.weiuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.renlania.weiuu.activity.BindingPhoneActivity;
import com.renlania.weiuu.activity.NGetScoreActivity;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.activity.SignActivity;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.widget.AutoScrollViewPager;
import com.renlania.weiuu.widget.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import weiuustub.Store;

/** Daily sign-in with its reward tiers; the earn-points page, reached from a gift too dear. */
public class PointsSignTest extends PointsBaseTest {

	@Test
	public void signInOnceThenClaimTheThreeDayTier() throws Exception {
		Store store = server.store();
		synchronized (store) {
			// two days signed in a row up to yesterday
			store.user(1).signStreak = 2;
			store.user(1).lastSignDay = store.today().minusDays(1).toString();
		}
		NMainViewpagerActivity main = me("tester01", "abc123");
		SignActivity sign = open(main, R.id.ll_sign);
		shows(sign, "今天还没有签到");
		assertEquals("未达成", rowButton(sign, R.id.listview, "连续签到3天").getText().toString());

		click(sign.findViewById(R.id.btn_sign));
		toast("签到成功,获取5U币");
		shows(sign, "今天已签到");
		assertEquals("125", new UserInfo(app).getJifen());
		shows(sign, "领取");

		click(rowButton(sign, R.id.listview, "连续签到3天"));
		toast("获取10U币");
		assertEquals("135", new UserInfo(app).getJifen());
		assertEquals(135, store.user(1).points);
	}

	@Test
	public void secondSignInSameDayRefusedNextDayAllowed() throws Exception {
		NMainViewpagerActivity main = me("tester01", "abc123");
		SignActivity sign = open(main, R.id.ll_sign);
		shows(sign, "今天还没有签到");
		// meanwhile signed in on another device: the server refuses, the app says it failed
		Store store = server.store();
		synchronized (store) {
			store.user(1).lastSignDay = store.today().toString();
			store.user(1).signStreak = 1;
		}
		click(sign.findViewById(R.id.btn_sign));
		toast("签到失败，请重新签到~");
		assertEquals(120, store.user(1).points);

		sign = open(main, R.id.ll_sign);
		shows(sign, "今天已签到");
		click(sign.findViewById(R.id.btn_sign));
		assertEquals("今天已经签到了哦~", ShadowToast.getTextOfLatestToast());

		synchronized (store) {
			store.dayOffset = 1;
		}
		sign = open(main, R.id.ll_sign);
		shows(sign, "今天还没有签到");
		click(sign.findViewById(R.id.btn_sign));
		toast("签到成功,获取5U币");
		shows(sign, "今天已签到");
		assertEquals("2", ((TextView) sign.findViewById(R.id.tv_day)).getText().toString());
	}

	@Test
	public void signInNeedsALogin() throws Exception {
		NMainViewpagerActivity main = me(null, null);
		click(main.findViewById(R.id.ll_sign));
		assertEquals("请先登录后方可签到", ShadowToast.getTextOfLatestToast());

		// the home page's 签到 opens the screen anyway; signing asks for a login
		tab(main, R.id.tab_rb_1);
		SignActivity sign = open(main, R.id.tv_qiandao_button);
		click(sign.findViewById(R.id.btn_sign));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("请先登录或注册后订阅礼包"));
		click(d.findViewById(R.id.weiuu_left_btn));
		assertEquals(NLoginActivity.class, awaitNext("login").getClass());
	}

	@Test
	public void earnPointsPageFromAGiftTooDear() throws Exception {
		signIn("player02", "123456");
		NMainViewpagerActivity main = openMain();
		final AutoScrollViewPager banner = (AutoScrollViewPager) main.findViewById(R.id.view_pager);
		waitFor("banner", new Callable<Boolean>() {
			public Boolean call() {
				return banner.getAdapter() != null && banner.getAdapter().getCount() > 1;
			}
		});
		banner.setCurrentItem(1, false);
		advance(100);
		for (int c = 0; c < banner.getChildCount(); c++) {
			if (banner.getChildAt(c).getLeft() == banner.getWidth()) {
				click(banner.getChildAt(c)); // the second ad: a 200-point gift
			}
		}
		Activity gift = awaitNext("the gift");
		shows(gift, "魔法王座钻石礼包");
		click(gift.findViewById(R.id.applyBtn));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("您的积分不足"));
		click(d.findViewById(R.id.weiuu_left_btn));

		NGetScoreActivity earn = awaitNext("earn points");
		shows(earn, "连续签到3天：");
		assertEquals("20", ((TextView) earn.findViewById(R.id.my_score)).getText().toString());
		click(rowButton(earn, R.id.listview, "每天签到（日）："));
		toast("签到成功,获取5积分~");
		assertEquals("25", ((TextView) earn.findViewById(R.id.my_score)).getText().toString());
		shows(earn, "已签到");

		click(earn.findViewById(R.id.share_btn));
		assertEquals(ShareDialog.class, ShadowDialog.getLatestDialog().getClass());
		TextView phone = (TextView) earn.findViewById(R.id.band_phone);
		assertEquals("未绑定", phone.getText().toString());
		click(phone);
		assertEquals(BindingPhoneActivity.class, awaitNext("bind phone").getClass());
	}
}
