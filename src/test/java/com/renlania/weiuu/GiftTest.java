package com.renlania.weiuu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlania.weiuu.activity.GiftDetailFramentActivity;
import com.renlania.weiuu.activity.NGiftActivityNew;
import com.renlania.weiuu.activity.NLoginActivity;
import com.renlania.weiuu.activity.NMYGiftActivity;
import com.renlania.weiuu.activity.NMainViewpagerActivity;
import com.renlania.weiuu.activity.PayActivity;
import com.renlania.weiuu.activity.WeiuuTaoHaoDialog;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.fragment.NMoreHotGameFragment;
import com.renlania.weiuu.pay.APay;
import com.renlania.weiuu.pay.BillDetail;
import com.renlania.weiuu.pay.CPay;
import com.renlania.weiuu.pay.util.Url;
import com.renlania.weiuu.widget.ShareDialog;
import com.renlania.weiuu.widget.WeiuuDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import weiuustub.Store;

/**
 * A gift's detail reached from the gift tab, claiming, 淘号, points, paying, my gifts and
 * sharing, against the server replacement.
 */
public class GiftTest extends AppTestBase {

	private static final String GAME = "星海远征";
	private static final String FREE = "星海远征新手礼包";
	private static final String POINTS = "星海远征至尊礼包";
	private static final String PAID = "星海远征月卡礼包";

	/** Gift tab → a game → its gift page → a gift row → the gift's detail from the server. */
	@Test
	public void giftDetailShowsTheGift() throws Exception {
		GiftDetailFramentActivity d = openGift(openMain(), GAME, FREE);
		List<String> texts = visibleTexts(decor(d));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("剩余：5", "免费礼包",
				"金币x5000、加速卡x3、初级战舰x1", "立即领取", "分享")));
		assertNotNull(findText(decor(d), "进入游戏后在设置-礼包兑换中输入兑换码"));
		assertTrue(texts.toString(), texts.toString().contains("有效期至："));
		assertNotNull(findText(decor(d), "礼包详情"));
	}

	/** Claim a free code, then the claimed gift shows that code (no second claim) and copies it. */
	@Test
	public void claimFreeGiftThenSeeAndCopyTheCode() throws Exception {
		signIn("tester01", "abc123");
		final GiftDetailFramentActivity d = openGift(openMain(), GAME, FREE);
		click(d.findViewById(R.id.applyBtn));
		waitFor("claimed", new Callable<Boolean>() {
			public Boolean call() {
				return findText(decor(d), "查看") != null && findText(decor(d), "剩余：4") != null;
			}
		});
		assertEquals("获取礼包成功", ShadowToast.getTextOfLatestToast());

		click(d.findViewById(R.id.applyBtn));
		Dialog codes = ShadowDialog.getLatestDialog();
		assertTrue(codes instanceof WeiuuTaoHaoDialog);
		assertNotNull(findText(decor(codes), "XHYZ-NEW-0001"));
		click(findText(decor(codes), "复制"));
		assertEquals("XHYZ-NEW-0001", clipboard());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.store().user(1).gifts.size());
		assertEquals(4, server.store().gift(101).codes.size());
	}

	/** Without a user, claiming asks to log in and leads to NLoginActivity; my gifts asks too. */
	@Test
	public void withoutLoginGiftsAskToLogIn() throws Exception {
		NMainViewpagerActivity main = openMain();
		GiftDetailFramentActivity d = openGift(main, GAME, FREE);
		click(d.findViewById(R.id.applyBtn));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof WeiuuDialog);
		assertNotNull(findText(decor(ask), "请先登录或注册后领取礼包"));
		click(findText(decor(ask), "去登录注册"));
		assertEquals(NLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(5, server.store().gift(101).codes.size());

		click(main.findViewById(R.id.tab_rb_5));
		click(main.findViewById(R.id.ll_5));
		assertEquals("请先登录后方可查看我的礼包", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** A sold-out free gift offers 淘号, which shows a recycled code. */
	@Test
	public void grabRecycledCodeWhenSoldOut() throws Exception {
		signIn("tester01", "abc123");
		final GiftDetailFramentActivity d = openGift(openMain(), "三国志英杰", "三国志英杰公测礼包");
		assertNotNull(findText(decor(d), "剩余：0"));
		click(findText(decor(d), "淘号"));
		waitFor("淘号 dialog", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof WeiuuTaoHaoDialog;
			}
		});
		View codes = decor(ShadowDialog.getLatestDialog());
		assertNotNull(findText(codes, "淘到的兑换码"));
		assertTrue(findText(codes, "SGZ-OB-0091") != null || findText(codes, "SGZ-OB-0107") != null);
		assertNotNull(findText(decor(d), "淘号"));
	}

	/** A points gift within the balance is confirmed, claimed and paid in points. */
	@Test
	public void redeemGiftWithPoints() throws Exception {
		signIn("tester01", "abc123");
		final GiftDetailFramentActivity d = openGift(openMain(), GAME, POINTS);
		assertNotNull(findText(decor(d), "消耗积分：50"));
		click(d.findViewById(R.id.applyBtn));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertNotNull(findText(decor(confirm), "您确定使用50积分进行兑换吗"));
		click(findText(decor(confirm), "马上兑换"));
		waitFor("redeemed", new Callable<Boolean>() {
			public Boolean call() {
				return findText(decor(d), "查看") != null;
			}
		});
		assertEquals("兑换礼包成功", ShadowToast.getTextOfLatestToast());
		assertEquals("70", new UserInfo(app).getJifen());
		assertEquals(70, server.store().user(1).points);
	}

	/**
	 * Sold out: a points or paid gift without stock says so; a free gift that runs out
	 * meanwhile shows the server's answer; 淘号 with no recycled code says none is left.
	 */
	@Test
	public void soldOutGiftsAnswerAsTheCodeSays() throws Exception {
		signIn("tester01", "abc123");
		Store store = server.store();
		store.gift(102).codes.clear();
		store.gift(103).codes.clear();
		NGiftActivityNew page = openGiftPage(openMain(), GAME);

		for (String gift : new String[] { POINTS, PAID }) {
			GiftDetailFramentActivity d = openRow(page, gift);
			click(d.findViewById(R.id.applyBtn));
			assertEquals(gift, "礼包已经被抢空啦！", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(app).getNextStartedActivity());
			d.finish();
		}

		GiftDetailFramentActivity d = openRow(page, FREE);
		store.gift(101).codes.clear();
		click(d.findViewById(R.id.applyBtn));
		waitForToast("礼包已经被领完了");
		assertNull(store.user(1).claim(101));
		d.finish();

		final GiftDetailFramentActivity again = openRow(page, FREE);
		click(findText(decor(again), "淘号"));
		waitForToast("暂无兑换码可淘，请稍后再来！");
		assertFalse(ShadowDialog.getLatestDialog() instanceof WeiuuTaoHaoDialog);
	}

	/**
	 * A paid gift opens PayActivity; Alipay and Tenpay each save a bill and open their page,
	 * which leads back to the return address with the bill number; the server answers unpaid. A bill
	 * paid by the test gives the code; sold out, the bill is refused (1059).
	 */
	@Test
	public void buyPaidGift() throws Exception {
		signIn("tester01", "abc123");
		final GiftDetailFramentActivity d = openGift(openMain(), GAME, PAID);
		assertNotNull(findText(decor(d), "需付人民币：6"));
		click(d.findViewById(R.id.applyBtn));
		final PayActivity pay = awaitNext("pay");
		BillDetail bill = (BillDetail) pay.getIntent().getSerializableExtra("billDetail");
		assertEquals("103", bill.productId);
		assertEquals("6", bill.realPrice);
		assertTrue(visibleTexts(decor(pay)).containsAll(Arrays.asList(PAID, "价格：6元", "支付宝支付")));

		click(pay.findViewById(R.id.btn_pay_alipay));
		WebView page = payPage(APay.class);
		Store.Bill saved = server.store().bills.get(0);
		assertEquals(103, saved.productId);
		assertEquals(1, saved.userId);
		assertEquals("6", saved.payMoney);
		assertEquals("1001", saved.supplierId);
		assertEquals(Url.ZHIFUBAONOTICE + "?out_trade_no=" + saved.payNo, backFrom(page));
		waitForToast("支付失败");

		advance(1000);
		ShadowToast.reset();
		click(pay.findViewById(R.id.btn_pay_tenpay));
		page = payPage(CPay.class);
		saved = server.store().bills.get(1);
		assertEquals("1002", saved.supplierId);
		String back = backFrom(page);
		assertEquals(Url.CPAYCALLBACK + "?sp_billno=" + saved.payNo, back);
		waitForToast("支付失败");
		assertFalse(pay.isFinishing());
		assertNull(server.store().user(1).claim(103));

		// Paid by the test: back at the return address, the server answers paid.
		saved.status = 1;
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back);
		waitForToast("支付成功");
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		shadowOf(d).receiveResult(new Intent(d, PayActivity.class), Activity.RESULT_OK, null);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(d);
		waitFor("paid gift reloaded", new Callable<Boolean>() {
			public Boolean call() {
				return findText(decor(d), "剩余：2") != null;
			}
		});
		assertEquals("XHYZ-PAY-0001", server.store().user(1).claim(103).code);

		server.store().gift(103).codes.clear();
		click(d.findViewById(R.id.applyBtn));
		final PayActivity again = awaitNext("pay again");
		click(again.findViewById(R.id.btn_pay_alipay));
		waitForToast("你购买的礼包已经没有了!");
		assertEquals(2, server.store().bills.size());
	}

	/** Waits for the pay page of this kind and for the page its WebView loaded. */
	private WebView payPage(final Class<?> kind) throws Exception {
		waitFor("pay page", new Callable<Boolean>() {
			public Boolean call() {
				return kind.isInstance(ShadowDialog.getLatestDialog());
			}
		});
		return findWebView(decor(ShadowDialog.getLatestDialog()));
	}

	/** Fetches the supplier's page as the WebView would and follows its link back to the app; returns that link. */
	private String backFrom(WebView page) throws Exception {
		Scanner html = new Scanner(new URL(new URI(shadowOf(page).getLastLoadedUrl()).toASCIIString()).openStream(), "UTF-8");
		html.findWithinHorizon("href=\"([^\"]+)\"", 0);
		String back = html.match().group(1);
		html.close();
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back);
		return back;
	}

	/** Me → 我的礼包 lists the codes; copy, open, delete; the empty view closes the screen. */
	@Test
	public void myGiftsListCopyOpenDelete() throws Exception {
		signIn("tester01", "abc123");
		WeiUUControler.getInstance(app).applyGift("1", "101");
		WeiUUControler.getInstance(app).applyGift("1", "201");
		NMainViewpagerActivity main = openMain();
		click(main.findViewById(R.id.tab_rb_5));
		click(main.findViewById(R.id.ll_5));
		final NMYGiftActivity my = awaitNext("my gifts");
		final ListView list = ((PullToRefreshListView) my.findViewById(R.id.listView)).getRefreshableView();
		View row = row(list, FREE);
		assertNotNull(findText(row, "XHYZ-NEW-0001"));
		assertNotNull(row(list, "三国志英杰新手礼包"));

		click(findText(row, "复制"));
		assertEquals("XHYZ-NEW-0001", clipboard());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

		clickRow(list, FREE);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(GiftDetailFramentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(101, open.getIntExtra("giftid", 0));
		assertEquals(1, open.getIntExtra("type", 0));

		for (final String gift : new String[] { FREE, "三国志英杰新手礼包" }) {
			click(findText(row(list, gift), "删除"));
			Dialog ask = ShadowDialog.getLatestDialog();
			assertNotNull(findText(decor(ask), "您确定要删除此兑换码吗？"));
			click(findText(decor(ask), "确定删除"));
			waitFor(gift + " deleted", new Callable<Boolean>() {
				public Boolean call() {
					return rowIndex(list, gift) < 0 && "删除成功".equals(ShadowToast.getTextOfLatestToast());
				}
			});
		}
		assertTrue(server.store().user(1).gifts.isEmpty());
		assertTrue(server.store().gift(101).recycled.contains("XHYZ-NEW-0001"));
		click(findText(decor(my), "我要淘礼包"));
		assertTrue(my.isFinishing());
	}

	/** The detail's share goes to each of the six platforms and each earns its points. */
	@Test
	public void shareToEveryPlatformEarnsPoints() throws Exception {
		signIn("tester01", "abc123");
		GiftDetailFramentActivity d = openGift(openMain(), GAME, FREE);
		final Store.User user = server.store().user(1);
		String[] platforms = { "微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博", "短信" };
		for (int i = 0; i < platforms.length; i++) {
			click(d.findViewById(R.id.installBtn));
			Dialog share = ShadowDialog.getLatestDialog();
			assertTrue(share instanceof ShareDialog);
			click(findText(decor(share), platforms[i]));
			assertFalse(share.isShowing());
			final int n = i + 1;
			waitFor(platforms[i], new Callable<Boolean>() {
				public Boolean call() {
					return user.shares.size() == n && user.points == 120 + 10 * n
							&& String.valueOf(120 + 10 * n).equals(new UserInfo(app).getJifen());
				}
			});
		}
		// Last started first: the SMS composer, then WeChat's answers through the app's WXEntryActivity.
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").endsWith("t1/Game.apk"));
		for (int i = 0; i < 2; i++) {
			Intent wx = shadowOf(app).getNextStartedActivity();
			assertEquals("com.renlania.weiuu.wxapi.WXEntryActivity", wx.getComponent().getClassName());
		}
	}

	// ---- helpers ------------------------------------------------------------------------------

	/** Gift tab → the game's row → its gift page (NGiftActivityNew). */
	private NGiftActivityNew openGiftPage(NMainViewpagerActivity main, String game) throws Exception {
		click(main.findViewById(R.id.tab_rb_3));
		Fragment tab = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof NMoreHotGameFragment) {
				tab = f;
			}
		}
		clickRow(((PullToRefreshListView) tab.getView().findViewById(R.id.lv_game)).getRefreshableView(), game);
		return awaitNext("gift page of " + game);
	}

	/** The gift page's row → the gift's detail, once loaded. */
	private GiftDetailFramentActivity openRow(NGiftActivityNew page, final String gift) throws Exception {
		clickRow(((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView(), gift);
		final GiftDetailFramentActivity d = awaitNext("detail of " + gift);
		waitFor(gift + " shown", new Callable<Boolean>() {
			public Boolean call() {
				return findText(decor(d), gift) != null;
			}
		});
		return d;
	}

	private GiftDetailFramentActivity openGift(NMainViewpagerActivity main, String game, String gift) throws Exception {
		return openRow(openGiftPage(main, game), gift);
	}

	/** Waits for the list to show a row with this text and clicks that row. */
	private void clickRow(ListView list, String text) throws Exception {
		View row = row(list, text);
		int i = list.indexOfChild(row);
		int position = list.getFirstVisiblePosition() + i;
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		advance(10);
	}

	private View row(final ListView list, final String text) throws Exception {
		waitFor("row " + text, new Callable<Boolean>() {
			public Boolean call() {
				if (rowIndex(list, text) >= 0) {
					return true;
				}
				int last = list.getLastVisiblePosition();
				list.setSelection(last >= list.getCount() - 1 ? 0 : last); // scrolls, as a user would
				return false;
			}
		});
		return list.getChildAt(rowIndex(list, text));
	}

	private static int rowIndex(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (findText(list.getChildAt(i), text) != null) {
				return i;
			}
		}
		return -1;
	}

	private void waitForToast(final String text) throws Exception {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private String clipboard() {
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static WebView findWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				WebView w = findWebView(g.getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	private static View decor(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static View decor(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}
}
