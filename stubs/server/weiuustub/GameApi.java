/*
 * Server replacement (for the app's real server): games and news. Serves
 * home/getHomeByType (ads + recommended games), game/getGameListByType (rankings: gameType 0 hot,
 * 1 expected, 2 download; paged), game/getAllGames (games with gifts, paged), user/getMyGameList
 * (games among the installed app names sent base64-encoded), game/getUserAttentionGame (followed
 * games), game/getGameInformationList (news by type or title, paged), game/getGameListByLickName
 * and game/getInsideGameListByLickName (search by URL-decoded name), game/gameDetail,
 * game/gameStrategyType, game/gameStrategyDetail, game/singleGame,
 * game/followGame (status 1/0, or the legacy query form) and game/unfollowGame, and the plain page
 * game/toDynamicPage.json?id=. Codes: 1030 no such game, 1031 no such strategy, 1062 not logged in.
 */
package weiuustub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static weiuustub.Wire.data;
import static weiuustub.Wire.decode;
import static weiuustub.Wire.empty;
import static weiuustub.Wire.env;
import static weiuustub.Wire.fail;
import static weiuustub.Wire.integer;
import static weiuustub.Wire.ok;
import static weiuustub.Wire.paged;
import static weiuustub.Wire.str;

final class GameApi {

	private final Store store;

	GameApi(Store store) {
		this.store = store;
	}

	JsonObject answer(WeiuuServer.Req r) {
		JsonObject q = r.params;
		switch (r.path) {
		case "home/getHomeByType.json":
			return home(q);
		case "game/getGameListByType.json":
			return ranking(q);
		case "game/getAllGames.json":
			return allGames(q);
		case "user/getMyGameList.json":
			return myGames(q);
		case "game/getUserAttentionGame.json":
			return followed(q);
		case "game/getGameInformationList.json":
			return news(q);
		case "game/getGameListByLickName.json":
			return search(q, true);
		case "game/getInsideGameListByLickName.json":
			return search(q, false);
		case "game/gameDetail.json":
			return detail(q);
		case "game/gameStrategyType.json":
			return strategyTypes(q);
		case "game/gameStrategyDetail.json":
			return strategyDetails(q);
		case "game/singleGame.json":
			return singleGames();
		case "game/followGame.json":
		case "game/unfollowGame.json":
			return follow(q, r.path.equals("game/followGame.json"));
		default:
			return null;
		}
	}

	/** Dev{start, data:{type, appName}} -> {adList, gameList (recommended), appNames}. */
	private JsonObject home(JsonObject q) {
		Store.User u = store.user(integer(data(q), "userId"));
		List<Store.Game> list = new ArrayList<Store.Game>();
		StringBuilder names = new StringBuilder();
		for (Store.Game g : store.gamesSorted()) {
			if (g.recommend) {
				list.add(g);
			}
			names.append(names.length() == 0 ? "" : ",").append(g.appName);
		}
		JsonObject d = new JsonObject();
		d.add("adList", store.adsJson(store.ads));
		d.add("gameList", store.gamesJson(list, u));
		d.addProperty("appNames", names.toString());
		return ok("操作成功", d);
	}

	/** Page{currentPage, perPageCount?, data:{gameType 0 hot | 1 expected | 2 download, type, userId}}. */
	private JsonObject ranking(JsonObject q) {
		JsonObject d = data(q);
		final int type = integer(d, "gameType", 0);
		Store.User u = store.user(integer(d, "userId"));
		List<Store.Game> list = new ArrayList<Store.Game>();
		for (Store.Game g : store.games) {
			if (type == 0 && g.hotRank > 0 || type == 1 && g.expectRank > 0 || type == 2) {
				list.add(g);
			}
		}
		Collections.sort(list, new Comparator<Store.Game>() {
			@Override
			public int compare(Store.Game a, Store.Game b) {
				if (type == 0) {
					return Integer.compare(a.hotRank, b.hotRank);
				}
				if (type == 1) {
					return Integer.compare(a.expectRank, b.expectRank);
				}
				return Integer.compare(b.downloads, a.downloads);
			}
		});
		JsonObject page = pageOfGames(q, list, u);
		if (type == 1) {
			// The expected list shows downStr as a star count (NGameSelectionAdapter parses it).
			for (com.google.gson.JsonElement e : page.getAsJsonObject("data").getAsJsonArray("gameList")) {
				JsonObject o = e.getAsJsonObject();
				o.addProperty("downStr", String.valueOf(store.game(o.get("id").getAsInt()).stars));
			}
		}
		return page;
	}

	private JsonObject pageOfGames(JsonObject q, List<Store.Game> list, Store.User u) {
		int page = Wire.page(q);
		int per = Wire.perPage(q);
		JsonObject d = new JsonObject();
		d.add("gameList", store.gamesJson(Wire.slice(list, page, per), u));
		return paged(ok("操作成功", d), page, per, list.size());
	}

	/** Page{currentPage, data:{type, userId}} -> the games that have gifts. */
	private JsonObject allGames(JsonObject q) {
		Store.User u = store.user(integer(data(q), "userId"));
		List<Store.Game> list = new ArrayList<Store.Game>();
		for (Store.Game g : store.gamesSorted()) {
			if (!store.giftsOf(g.id).isEmpty()) {
				list.add(g);
			}
		}
		return pageOfGames(q, list, u);
	}

	/** HomeData{type, userId, appName: base64 of the installed app names} -> the games among them. */
	private JsonObject myGames(JsonObject q) {
		JsonObject d = data(q);
		Store.User u = store.user(integer(d, "userId"));
		Set<String> installed = new LinkedHashSet<String>();
		for (String name : Wire.base64Text(str(d, "appName")).split("[,;\\n\\r|]")) {
			if (name.trim().length() > 0) {
				installed.add(name.trim());
			}
		}
		List<Store.Game> list = new ArrayList<Store.Game>();
		for (Store.Game g : store.gamesSorted()) {
			if (installed.contains(g.appName) || installed.contains(g.packageName)) {
				list.add(g);
			}
		}
		JsonObject out = new JsonObject();
		out.add("gameList", store.gamesJson(list, u));
		return ok("操作成功", out);
	}

	/** HomeData{userId} or User{id} -> data = [Game] of the followed games. */
	private JsonObject followed(JsonObject q) {
		JsonObject d = data(q);
		Integer id = integer(d, "userId");
		Store.User u = store.user(id != null ? id : integer(d, "id"));
		if (u == null) {
			return env(1062, "请先登录", new JsonArray());
		}
		List<Store.Game> list = new ArrayList<Store.Game>();
		for (Integer gameId : u.follows) {
			Store.Game g = store.game(gameId);
			if (g != null) {
				list.add(g);
			}
		}
		return ok("操作成功", store.gamesJson(list, u));
	}

	/** Page{currentPage, perPageCount, data:{userId, type (absent = all), title:urlenc}}. */
	private JsonObject news(JsonObject q) {
		JsonObject d = data(q);
		Integer type = integer(d, "type");
		String title = decode(str(d, "title"));
		Store.User u = store.user(integer(d, "userId"));
		List<Store.Article> list = new ArrayList<Store.Article>();
		for (Store.Article a : store.articles) {
			if (type != null && a.type != type) {
				continue;
			}
			if (!empty(title)) {
				Store.Game g = store.game(a.gameId);
				String t = title.trim();
				if (!a.title.contains(t) && (g == null || !g.appName.contains(t))) {
					continue;
				}
			}
			list.add(a);
		}
		Collections.sort(list, new Comparator<Store.Article>() {
			@Override
			public int compare(Store.Article a, Store.Article b) {
				int c = Long.compare(Store.millis(b.updateTime), Store.millis(a.updateTime));
				return c != 0 ? c : Integer.compare(b.id, a.id);
			}
		});
		if (u != null) {
			u.flags.add("readNews");
		}
		int page = Wire.page(q);
		int per = Wire.perPage(q);
		JsonArray items = new JsonArray();
		for (Store.Article a : Wire.slice(list, page, per)) {
			items.add(articleJson(a));
		}
		JsonObject out = new JsonObject();
		out.add("informationList", items);
		return paged(ok("操作成功", out), page, per, list.size());
	}

	private JsonObject articleJson(Store.Article a) {
		Store.Game g = store.game(a.gameId);
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("gameId", a.gameId);
		o.addProperty("gameName", g == null ? "" : g.appName);
		o.addProperty("type", a.type);
		o.addProperty("contentType", a.contentType);
		o.addProperty("title", a.title);
		if (a.contentType == 0) {
			o.addProperty("content", a.content);
		} else {
			StringBuilder urls = new StringBuilder();
			for (String name : a.content.split(",")) {
				urls.append(urls.length() == 0 ? "" : ",").append(store.imgUrl(name.trim()));
			}
			o.addProperty("content", urls.toString());
		}
		o.addProperty("source", a.source);
		o.addProperty("isRecomment", a.isRecomment);
		o.addProperty("updateTime", Store.millis(a.updateTime));
		o.addProperty("createTime", Store.millis(a.updateTime));
		return o;
	}

	/** Game{appName:urlenc, userId, type}: gift search (games with gifts) or the in-app game search. */
	private JsonObject search(JsonObject q, boolean withGifts) {
		JsonObject d = data(q);
		String name = decode(str(d, "appName"));
		String key = name == null ? "" : name.trim();
		Store.User u = store.user(integer(d, "userId"));
		List<Store.Game> list = new ArrayList<Store.Game>();
		for (Store.Game g : store.gamesSorted()) {
			if (withGifts && store.giftsOf(g.id).isEmpty()) {
				continue;
			}
			if (g.appName.contains(key)) {
				list.add(g);
			}
		}
		JsonObject out = new JsonObject();
		out.add("gameList", store.gamesJson(list, u));
		return ok(list.isEmpty() ? "没有找到相关游戏" : "操作成功", out);
	}

	/** Page{data:{id, userId}} -> {game, recommendList, dynamicList, giftList, strategyList, relatedList, gameScoreTaskPo}. */
	private JsonObject detail(JsonObject q) {
		JsonObject d = data(q);
		Store.Game g = store.game(integer(d, "id"));
		if (g == null) {
			return fail(1030, "游戏不存在");
		}
		Store.User u = store.user(integer(d, "userId"));
		JsonObject out = new JsonObject();
		out.add("game", store.gameJson(g, u));
		List<Store.Game> related = new ArrayList<Store.Game>();
		for (Store.Game o : store.gamesSorted()) {
			if (o != g && o.gameCategory != null && o.gameCategory.equals(g.gameCategory)) {
				related.add(o);
			}
		}
		for (Store.Game o : store.gamesSorted()) {
			if (o != g && !related.contains(o)) {
				related.add(o);
			}
		}
		out.add("recommendList", store.gamesJson(related.subList(0, Math.min(4, related.size())), u));
		JsonArray dyn = new JsonArray();
		for (Store.Dynamic x : store.dynamics) {
			if (x.gameId == g.id) {
				JsonObject o = new JsonObject();
				o.addProperty("id", x.id);
				o.addProperty("gameId", x.gameId);
				o.addProperty("title", x.title);
				o.addProperty("content", x.content);
				o.addProperty("time", Store.millis(x.time));
				o.addProperty("createTime", Store.millis(x.time));
				dyn.add(o);
			}
		}
		out.add("dynamicList", dyn);
		JsonArray gifts = new JsonArray();
		for (Store.Gift x : store.giftsOf(g.id)) {
			gifts.add(store.giftJson(x, u));
		}
		out.add("giftList", gifts);
		JsonArray strategies = new JsonArray();
		for (Store.Strategy s : store.strategies) {
			if (s.gameId == g.id) {
				strategies.add(strategyJson(s));
			}
		}
		out.add("strategyList", strategies);
		JsonArray shots = new JsonArray();
		for (String name : g.screenshots) {
			JsonObject o = new JsonObject();
			o.addProperty("relatedIMG", store.imgUrl(name));
			shots.add(o);
		}
		out.add("relatedList", shots);
		out.add("gameScoreTaskPo", store.scoreTaskJson(g, u));
		return ok("操作成功", out);
	}

	private JsonObject strategyJson(Store.Strategy s) {
		Store.Game g = store.game(s.gameId);
		JsonObject o = new JsonObject();
		o.addProperty("id", s.id);
		o.addProperty("gameId", s.gameId);
		o.addProperty("gameName", g == null ? "" : g.appName);
		o.addProperty("title", s.title);
		o.addProperty("img", store.imgUrl(s.img));
		return o;
	}

	/** Page{currentPage, data:{gamestrategyId}} -> {gameStrategyTypeList}. */
	private JsonObject strategyTypes(JsonObject q) {
		Integer id = integer(data(q), "gamestrategyId");
		Store.Strategy s = store.strategy(id);
		if (s == null) {
			return fail(1031, "攻略不存在");
		}
		int page = Wire.page(q);
		int per = Wire.perPage(q);
		JsonArray items = new JsonArray();
		for (Store.StrategyType t : Wire.slice(s.types, page, per)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", t.id);
			o.addProperty("gamestrategyId", s.id);
			o.addProperty("gamestrategyTitle", t.title);
			o.addProperty("description", t.description);
			o.addProperty("imgUrl", store.imgUrl(t.img));
			items.add(o);
		}
		return paged(ok("操作成功", Wire.with("gameStrategyTypeList", items)), page, per, s.types.size());
	}

	/** Page{currentPage, data:{strategytypeId}} -> {gameStrategyDetailList}. */
	private JsonObject strategyDetails(JsonObject q) {
		Integer id = integer(data(q), "strategytypeId");
		Store.StrategyType t = store.strategyType(id);
		if (t == null) {
			return fail(1031, "攻略不存在");
		}
		int page = Wire.page(q);
		int per = Wire.perPage(q);
		JsonArray items = new JsonArray();
		for (Store.StrategyDetail x : Wire.slice(t.details, page, per)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", x.id);
			o.addProperty("strategytypeId", t.id);
			o.addProperty("title", x.title);
			o.addProperty("content", x.content);
			o.addProperty("createTime", Store.millis(x.createTime));
			items.add(o);
		}
		return paged(ok("操作成功", Wire.with("gameStrategyDetailList", items)), page, per, t.details.size());
	}

	/** Page{data:{}} -> {gameList: [singleGame], adList}. */
	private JsonObject singleGames() {
		JsonArray list = new JsonArray();
		for (Store.SingleGame g : store.singleGames) {
			JsonObject o = new JsonObject();
			o.addProperty("id", g.id);
			o.addProperty("name", g.name);
			o.addProperty("img", store.imgUrl(g.img));
			o.addProperty("description", g.description);
			o.addProperty("packageName", g.packageName);
			o.addProperty("packageFile", store.packageUrl(g.packageName));
			o.addProperty("packageSize", String.valueOf(g.packageSize));
			o.addProperty("status", 1);
			list.add(o);
		}
		JsonObject d = new JsonObject();
		d.add("gameList", list);
		d.add("adList", store.adsJson(store.singleAds));
		return ok("操作成功", d);
	}

	/**
	 * followGame {gameId, userId, status 1 subscribe | 0 unsubscribe}; the legacy query form
	 * (gameId, userId, no status) follows, and unfollowGame unfollows.
	 */
	private JsonObject follow(JsonObject q, boolean followPath) {
		JsonObject d = data(q);
		Integer status = integer(d, "status");
		boolean follow = followPath && (status == null || status == 1);
		Store.User u = store.user(integer(d, "userId"));
		if (u == null) {
			return fail(1062, "请先登录");
		}
		Store.Game g = store.game(integer(d, "gameId"));
		if (g == null) {
			return fail(1030, "游戏不存在");
		}
		if (follow) {
			u.follows.add(g.id);
		} else {
			u.follows.remove(g.id);
		}
		JsonObject out = new JsonObject();
		out.addProperty("gameId", g.id);
		out.addProperty("userId", u.id);
		out.addProperty("status", follow ? 1 : 0);
		return ok(follow ? "订阅成功" : "已取消订阅", out);
	}

	/** GET game/toDynamicPage.json?id= (opened in the browser). */
	String dynamicPage(JsonObject q) {
		Integer id = integer(q, "id");
		for (Store.Dynamic x : store.dynamics) {
			if (id != null && x.id == id) {
				return "<html><head><meta charset=\"utf-8\"><title>" + html(x.title) + "</title></head><body><h3>"
						+ html(x.title) + "</h3><p>" + html(x.content) + "</p></body></html>";
			}
		}
		return "<html><head><meta charset=\"utf-8\"></head><body><p>动态不存在</p></body></html>";
	}

	static String html(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
