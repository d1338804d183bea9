/*
 * Server replacement (for the app's real server): gifts and payment. Serves
 * gift/listGameGift (by avaiList = game id or by URL-encoded name), gift/getGiftTypeData,
 * gift/applyGift (a code is given once per user; points gifts take the points), gift/doApplyExitsGift
 * (淘号: a recycled code), gift/listMyGifts (paged), gift/removeMyGift (the code goes back to the
 * recycled pool), user/clickCrawlerGift, pay/saveBill (stores an unpaid bill, answers its payNo),
 * pay/tradeBill (the bill's state: unpaid unless a test set it paid), the plain page alipayapi.jsp and,
 * standing in for Tenpay's billing, wappay_init.cgi and its gate page (both pay pages leave the bill
 * unpaid and link back to the app's return address with the bill number). A bill a test has set
 * paid gives its code when the buyer's gifts are next read (getGiftTypeData, listMyGifts).
 * Codes: 1062 not logged in, 1071 sold out, 1072 no such gift, 1073 gift must be bought,
 * 1074 not enough points, 1075 no such code, 1059 bill: gift sold out, 1061 bill: unknown user.
 */
package weiuustub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static weiuustub.Wire.data;
import static weiuustub.Wire.decode;
import static weiuustub.Wire.empty;
import static weiuustub.Wire.env;
import static weiuustub.Wire.fail;
import static weiuustub.Wire.integer;
import static weiuustub.Wire.ok;
import static weiuustub.Wire.paged;
import static weiuustub.Wire.str;

final class GiftApi {

	private final Store store;

	GiftApi(Store store) {
		this.store = store;
	}

	JsonObject answer(WeiuuServer.Req r) {
		JsonObject q = r.params;
		switch (r.path) {
		case "gift/listGameGift.json":
			return gameGifts(q);
		case "gift/getGiftTypeData.json":
			return giftData(q);
		case "gift/applyGift.json":
			return apply(q);
		case "gift/doApplyExitsGift.json":
			return recycled(q);
		case "gift/listMyGifts.json":
			return myGifts(q);
		case "gift/removeMyGift.json":
			return remove(q);
		case "user/clickCrawlerGift.json":
			return crawlerClick(q);
		case "pay/saveBill.json":
			return saveBill(q, r.raw);
		case "pay/tradeBill.json":
			return tradeBill(q);
		default:
			return null;
		}
	}

	/** GiftTypeForSend{avaiList: gameId | name: urlenc, userId} -> {game, giftTypeList, crawlerGiftList}. */
	private JsonObject gameGifts(JsonObject q) {
		JsonObject d = data(q);
		Store.Game g = store.game(integer(d, "avaiList"));
		if (g == null) {
			g = store.gameByName(decode(str(d, "name")));
		}
		if (g == null) {
			return fail(1030, "没有找到该游戏");
		}
		Store.User u = store.user(integer(d, "userId"));
		JsonArray gifts = new JsonArray();
		for (Store.Gift x : store.giftsOf(g.id)) {
			gifts.add(store.giftJson(x, u));
		}
		JsonArray crawler = new JsonArray();
		for (Store.CrawlerGift c : store.crawlerGifts) {
			if (c.appId == g.id) {
				crawler.add(crawlerJson(c));
			}
		}
		JsonObject out = new JsonObject();
		out.add("game", store.gameJson(g, u));
		out.add("giftTypeList", gifts);
		out.add("crawlerGiftList", crawler);
		return ok("操作成功", out);
	}

	private JsonObject crawlerJson(Store.CrawlerGift c) {
		JsonObject o = new JsonObject();
		o.addProperty("id", c.id);
		o.addProperty("appId", c.appId);
		o.addProperty("giftName", c.giftName);
		o.addProperty("url", c.url);
		o.addProperty("avaiStr", c.avaiStr);
		o.addProperty("startDate", String.valueOf(Store.millis(c.startDate)));
		o.addProperty("endDate", String.valueOf(Store.millis(c.endDate)));
		return o;
	}

	/** GiftTypeForSend{id, userId} -> {giftType, game}. */
	private JsonObject giftData(JsonObject q) {
		JsonObject d = data(q);
		Store.Gift g = store.gift(integer(d, "id"));
		if (g == null) {
			return fail(1072, "礼包不存在");
		}
		Store.User u = store.user(integer(d, "userId"));
		settle(u);
		JsonObject out = new JsonObject();
		out.add("giftType", store.giftJson(g, u));
		Store.Game game = store.game(g.gameId);
		if (game != null) {
			out.add("game", store.gameJson(game, u));
		}
		return ok("操作成功", out);
	}

	private JsonObject claimJson(Store.User u, Store.Gift g, Store.Claim c) {
		JsonObject o = new JsonObject();
		o.addProperty("id", g.id);
		o.addProperty("giftId", g.id);
		o.addProperty("userId", u.id);
		o.addProperty("giftCode", c.code);
		o.addProperty("userScore", u.points);
		o.addProperty("pupchannelid", 1);
		o.addProperty("createTime", c.time);
		return o;
	}

	/** GiftDetail{userId, giftId, pupchannelid} -> {giftCode, userScore}; a second claim answers the same code. */
	private JsonObject apply(JsonObject q) {
		JsonObject d = data(q);
		Store.User u = store.user(integer(d, "userId"));
		if (u == null) {
			return fail(1062, "请先登录");
		}
		Store.Gift g = store.gift(integer(d, "giftId"));
		if (g == null) {
			return fail(1072, "礼包不存在");
		}
		Store.Claim had = u.claim(g.id);
		if (had != null) {
			return ok("您已经领取过该礼包", claimJson(u, g, had));
		}
		if (g.giftType == 2) {
			return fail(1073, "该礼包需要购买");
		}
		if (g.codes.isEmpty()) {
			return fail(1071, "礼包已经被领完了");
		}
		if (g.giftType == 1) {
			if (u.points < g.costScore) {
				return fail(1074, "您的积分不足");
			}
			Store.Game game = store.game(g.gameId);
			store.award(u, 50, "兑换礼包：" + (game == null ? "" : game.appName) + g.name, -g.costScore);
		}
		Store.Claim c = new Store.Claim();
		c.giftId = g.id;
		c.code = g.codes.remove(0);
		c.time = store.now();
		u.gifts.add(c);
		u.flags.add("gift");
		return ok(g.giftType == 1 ? "兑换成功" : "领取成功", claimJson(u, g, c));
	}

	/** GiftDetail{giftId} -> data = one recycled code ("" when there is none). */
	private JsonObject recycled(JsonObject q) {
		Store.Gift g = store.gift(integer(data(q), "giftId"));
		if (g == null) {
			return fail(1072, "礼包不存在");
		}
		if (g.recycled.isEmpty()) {
			return ok("暂无兑换码可淘，请稍后再来", new JsonPrimitive(""));
		}
		String code = g.recycled.get(store.random.nextInt(g.recycled.size()));
		return ok("淘号成功", new JsonPrimitive(code));
	}

	/** WeiuuPageData3{currentPage, perPageCount, data:{userId, userName}} -> {giftTypeList} newest first. */
	private JsonObject myGifts(JsonObject q) {
		JsonObject d = data(q);
		Store.User u = store.user(integer(d, "userId"));
		if (u == null) {
			u = store.userByName(str(d, "userName"));
		}
		if (u == null) {
			return fail(1062, "请先登录");
		}
		settle(u);
		List<Store.Claim> claims = new ArrayList<Store.Claim>(u.gifts);
		Collections.sort(claims, new Comparator<Store.Claim>() {
			@Override
			public int compare(Store.Claim a, Store.Claim b) {
				return Long.compare(b.time, a.time);
			}
		});
		int page = Wire.page(q);
		int per = Wire.perPage(q);
		JsonArray items = new JsonArray();
		for (Store.Claim c : Wire.slice(claims, page, per)) {
			Store.Gift g = store.gift(c.giftId);
			if (g != null) {
				items.add(store.giftJson(g, u));
			}
		}
		return paged(ok("操作成功", Wire.with("giftTypeList", items)), page, per, claims.size());
	}

	/** GiftTypeForSend{id: giftId, userId, giftCode}. */
	private JsonObject remove(JsonObject q) {
		JsonObject d = data(q);
		Store.User u = store.user(integer(d, "userId"));
		if (u == null) {
			return fail(1062, "请先登录");
		}
		Store.Claim c = u.claim(integer(d, "id", -1));
		String code = str(d, "giftCode");
		if (c == null || (!empty(code) && !code.equals(c.code))) {
			return fail(1075, "没有找到该兑换码");
		}
		u.gifts.remove(c);
		Store.Gift g = store.gift(c.giftId);
		if (g != null && !g.recycled.contains(c.code)) {
			g.recycled.add(c.code);
		}
		return ok("删除成功", new JsonPrimitive(c.code));
	}

	/** GiftTypeForSend{id, appId, userId}: counts the click on an other-platform gift. */
	private JsonObject crawlerClick(JsonObject q) {
		JsonObject d = data(q);
		Integer id = integer(d, "id");
		for (Store.CrawlerGift c : store.crawlerGifts) {
			if (id != null && c.id == id) {
				c.clicks++;
				JsonObject o = crawlerJson(c);
				o.addProperty("clicks", c.clicks);
				return ok("操作成功", o);
			}
		}
		return fail(1072, "礼包不存在");
	}

	/**
	 * {userId, gameId, payMoney, supplierId, pupchannelid, packetId, billDetail:[{productId, productName,
	 * productPrice, productDiscount, realPrice, productNum, totalMoney}]} -> {payNo}; the bill stays unpaid.
	 */
	private JsonObject saveBill(JsonObject q, String raw) {
		Store.User u = store.user(integer(q, "userId"));
		if (u == null) {
			return fail(1061, "登录已失效，请重新登录");
		}
		JsonObject detail = null;
		JsonElement list = q.get("billDetail");
		if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0
				&& list.getAsJsonArray().get(0).isJsonObject()) {
			detail = list.getAsJsonArray().get(0).getAsJsonObject();
		}
		Store.Gift g = store.gift(integer(detail, "productId"));
		if (g == null) {
			return fail(1058, "没有该商品");
		}
		if (g.codes.isEmpty()) {
			return fail(1059, "你购买的礼包已经没有了");
		}
		Store.Bill b = new Store.Bill();
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		f.setTimeZone(TimeZone.getTimeZone(Store.ZONE));
		b.payNo = "WU" + f.format(new Date(store.now())) + String.format("%04d", store.nextBill++);
		b.userId = u.id;
		b.gameId = integer(q, "gameId", g.gameId);
		b.productId = g.id;
		b.productName = str(detail, "productName");
		b.payMoney = str(q, "payMoney");
		b.supplierId = str(q, "supplierId");
		b.status = 0;
		b.createTime = store.now();
		b.body = raw;
		store.bills.add(b);
		return ok("订单已生成", billJson(b));
	}

	private JsonObject billJson(Store.Bill b) {
		JsonObject o = new JsonObject();
		o.addProperty("payNo", b.payNo);
		o.addProperty("userId", b.userId);
		o.addProperty("gameId", b.gameId);
		o.addProperty("productId", b.productId);
		o.addProperty("productName", b.productName);
		o.addProperty("payMoney", b.payMoney);
		o.addProperty("status", b.status);
		o.addProperty("createTime", b.createTime);
		return o;
	}

	/** A paid bill (status 1, set only by a test) gives the buyer the gift's next code, once. */
	private void settle(Store.User u) {
		if (u == null) {
			return;
		}
		for (Store.Bill b : store.bills) {
			Store.Gift g = store.gift(b.productId);
			if (b.status == 1 && b.userId == u.id && g != null && u.claim(g.id) == null && !g.codes.isEmpty()) {
				Store.Claim c = new Store.Claim();
				c.giftId = g.id;
				c.code = g.codes.remove(0);
				c.time = store.now();
				u.gifts.add(c);
			}
		}
	}

	private Store.Bill bill(String payNo) {
		for (Store.Bill b : store.bills) {
			if (b.payNo.equals(payNo)) {
				return b;
			}
		}
		return null;
	}

	/** {payNo} -> the bill: 200 when paid (status 1), 1060 when unpaid. */
	private JsonObject tradeBill(JsonObject q) {
		Store.Bill b = bill(str(data(q), "payNo"));
		if (b == null) {
			return fail(1058, "订单不存在");
		}
		return env(b.status == 1 ? Wire.OK : 1060, b.status == 1 ? "已支付" : "订单未支付", billJson(b));
	}

	/** The Alipay page the app opens for a bill (B alipayapi.jsp?WIDout_trade_no=payNo…): back to the notice address. */
	String alipayPage(JsonObject q) {
		Store.Bill b = bill(str(q, "WIDout_trade_no"));
		return payPage("支付宝", b, store.root + "/service/zhifubao/notifyUrl.json?out_trade_no=");
	}

	/** Tenpay's wappay_init.cgi (form sp_billno, callback_url…): a token_id for a bill held here, else err_info. */
	String tenpayInit(JsonObject q) {
		Store.Bill b = bill(str(q, "sp_billno"));
		if (b == null) {
			return "<root><err_info>订单不存在</err_info></root>";
		}
		b.callbackUrl = str(q, "callback_url");
		return "<root><token_id>TP" + b.payNo + "</token_id></root>";
	}

	/** Tenpay's gate page (wappay_gate.cgi?token_id=…): back to the callback_url given at init. */
	String tenpayGate(JsonObject q) {
		Store.Bill b = bill(String.valueOf(str(q, "token_id")).replaceFirst("^TP", ""));
		return payPage("财付通", b, b == null ? null : b.callbackUrl + "?sp_billno=");
	}

	/** A supplier's page for the bill: it stays unpaid; its link goes back to the return address + payNo. */
	private String payPage(String title, Store.Bill b, String back) {
		String body = b == null ? "<p>订单不存在</p>"
				: "<p>订单号：" + GameApi.html(b.payNo) + "</p><p>商品：" + GameApi.html(b.productName)
						+ "</p><p>金额：" + GameApi.html(b.payMoney) + "</p><p>状态：未支付</p><p><a href=\""
						+ GameApi.html(back + b.payNo) + "\">返回商户</a></p>";
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
	}
}
