/*
 * Server replacement (for the app's real server): points, tasks, messages and reports.
 * Serves signin/querySignin and signin/signin (once a day), myWealth/getScoreByType (a sign-in tier
 * or a task, claimed once), myWealth/queryMission (tasks with their status), myWealth/earnPointsByShare
 * (applyId 1..6, once a day each), myWealth/earnPoints (a game's download reward, once),
 * myWealth/earnPointsGameTask (the play task: start, then done), user/getUserScoreLog (the points
 * record, paged), user/queryMyInvite, message/menuMessageStatus, message/queryMenuMessageList,
 * messageService/feedMessage (newest gift of a followed game), user/questionsReport (feedback kept),
 * report/ActivityLog (raw body kept) and pkg/update (the version in the store).
 * Status of a tier/task: 1 not reached, 0 claimable, 2 claimed. Codes: 1062 not logged in,
 * 1063 already signed in today, 1065 reward already given, 1066 already claimed, 1067 not reached,
 * 1068 no such tier/task, 1069 empty feedback, 1030 no such game.
 */
package weiuustub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static weiuustub.Wire.data;
import static weiuustub.Wire.decode;
import static weiuustub.Wire.empty;
import static weiuustub.Wire.env;
import static weiuustub.Wire.fail;
import static weiuustub.Wire.integer;
import static weiuustub.Wire.ok;
import static weiuustub.Wire.paged;
import static weiuustub.Wire.str;

final class PointsApi {

	private static final String[] PLATFORMS = { "", "微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博", "短信" };

	private final Store store;

	PointsApi(Store store) {
		this.store = store;
	}

	JsonObject answer(WeiuuServer.Req r) {
		JsonObject q = r.params;
		switch (r.path) {
		case "signin/querySignin.json":
			return querySignin(q);
		case "signin/signin.json":
			return signin(q);
		case "myWealth/getScoreByType.json":
			return claim(q);
		case "myWealth/queryMission.json":
			return missions(q);
		case "myWealth/earnPointsByShare.json":
			return share(q);
		case "myWealth/earnPoints.json":
			return downloadReward(q);
		case "myWealth/earnPointsGameTask.json":
			return gameTask(q);
		case "user/getUserScoreLog.json":
			return scoreLog(q);
		case "user/queryMyInvite.json":
			return invites(q);
		case "message/menuMessageStatus.json":
			return menuStatus(q);
		case "message/queryMenuMessageList.json":
			return messages(q);
		case "messageService/feedMessage.json":
			return feed(q);
		case "user/questionsReport.json":
			return feedback(q);
		case "report/ActivityLog.json":
			store.activityLogs.add(r.raw);
			return ok("操作成功", null);
		case "pkg/update.json":
			return update();
		default:
			return null;
		}
	}

	// ---- sign-in -----------------------------------------------------------------------------

	private boolean signedToday(Store.User u) {
		return store.today().toString().equals(u.lastSignDay);
	}

	/** Days in a row up to today (or yesterday, when today is not signed yet). */
	private int streak(Store.User u) {
		if (signedToday(u) || store.today().minusDays(1).toString().equals(u.lastSignDay)) {
			return u.signStreak;
		}
		return 0;
	}

	private int status(Store.User u, Store.ScoreDef def, boolean tier) {
		if (u.claimedScoreTypes.contains(def.scoreType)) {
			return 2;
		}
		return (tier ? streak(u) >= def.days : done(u, def.condition)) ? 0 : 1;
	}

	private boolean done(Store.User u, String condition) {
		if ("register".equals(condition)) {
			return true;
		}
		if ("bindPhone".equals(condition)) {
			return !empty(u.phone);
		}
		if ("follow".equals(condition)) {
			return !u.follows.isEmpty();
		}
		return u.flags.contains(condition);
	}

	private JsonArray defsJson(Store.User u, List<Store.ScoreDef> defs, boolean tier) {
		JsonArray a = new JsonArray();
		for (Store.ScoreDef d : defs) {
			JsonObject o = new JsonObject();
			o.addProperty("scoreType", d.scoreType);
			o.addProperty("typeDesc", d.typeDesc);
			o.addProperty("scoreVal", d.scoreVal);
			o.addProperty("status", status(u, d, tier));
			o.addProperty("redirectType", d.redirectType);
			a.add(o);
		}
		return a;
	}

	/** UserSignin: isSignin, pointsFlag (days in a row), memo, scoreTypePo (tiers), pPoints, spoints. */
	private JsonObject signinJson(Store.User u, int earned) {
		int days = streak(u);
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.id);
		o.addProperty("isSignin", signedToday(u));
		o.addProperty("pointsFlag", days);
		o.addProperty("memo", "已连续签到" + days + "天，每天签到可得" + store.signPoints + "U币");
		o.add("scoreTypePo", defsJson(u, store.signTiers, true));
		o.addProperty("pPoints", earned > 0 ? u.points : 0);
		o.addProperty("spoints", earned);
		o.addProperty("points", u.points);
		return o;
	}

	/** UserSignin{uid}. */
	private JsonObject querySignin(JsonObject q) {
		Store.User u = store.user(integer(data(q), "uid"));
		if (u == null) {
			return fail(1062, "请先登录");
		}
		return ok("操作成功", signinJson(u, 0));
	}

	/** UserSignin{uid} -> pPoints = the new balance, spoints = the points earned. */
	private JsonObject signin(JsonObject q) {
		Store.User u = store.user(integer(data(q), "uid"));
		if (u == null) {
			return fail(1062, "请先登录");
		}
		if (signedToday(u)) {
			return env(1063, "今天已经签到过了", signinJson(u, 0));
		}
		u.signStreak = streak(u) + 1;
		u.lastSignDay = store.today().toString();
		store.award(u, 10, "每日签到", store.signPoints);
		return ok("签到成功", signinJson(u, store.signPoints));
	}

	// ---- tiers and tasks ---------------------------------------------------------------------

	/** {userId, scoreType} -> UserWealth; a sign-in tier or a task, once. */
	private JsonObject claim(JsonObject q) {
		JsonObject d = data(q);
		Store.User u = store.user(integer(d, "userId"));
		if (u == null) {
			return fail(1062, "请先登录");
		}
		Integer type = integer(d, "scoreType");
		Store.ScoreDef def = null;
		boolean tier = false;
		for (Store.ScoreDef x : store.signTiers) {
			if (type != null && x.scoreType == type) {
				def = x;
				tier = true;
			}
		}
		for (Store.ScoreDef x : store.tasks) {
			if (type != null && x.scoreType == type) {
				def = x;
			}
		}
		if (def == null) {
			return fail(1068, "没有该任务");
		}
		int s = status(u, def, tier);
		if (s == 2) {
			return fail(1066, "您已经领取过了");
		}
		if (s == 1) {
			return fail(1067, "任务还未完成");
		}
		u.claimedScoreTypes.add(def.scoreType);
		store.award(u, def.scoreType, def.typeDesc, def.scoreVal);
		return ok("领取成功，获得" + def.scoreVal + "U币", store.wealthJson(u));
	}

	/** UserTask{userId, type} -> {scoreTypePo: tasks with status and redirectType}. */
	private JsonObject missions(JsonObject q) {
		Store.User u = store.user(integer(data(q), "userId"));
		if (u == null) {
			return fail(1062, "请先登录");
		}
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.id);
		o.add("scoreTypePo", defsJson(u, store.tasks, false));
		return ok("操作成功", o);
	}

	/** HomeData{scoreType 40, applyId 1..6, clientType, userId} -> data = the points balance. */
	private JsonObject share(JsonObject q) {
		JsonObject d = data(q);
		Store.User u = store.user(integer(d, "userId"));
		if (u == null) {
			return fail(1062, "请先登录");
		}
		int applyId = integer(d, "applyId", 0);
		u.flags.add("share");
		String key = store.today() + "#" + applyId;
		if (u.shares.contains(key)) {
			return ok("今天已经在该平台分享过了", new JsonPrimitive(u.points));
		}
		u.shares.add(key);
		String platform = applyId > 0 && applyId < PLATFORMS.length ? PLATFORMS[applyId] : "";
		store.award(u, integer(d, "scoreType", 40), "分享到" + platform, store.shareScore);
		return ok("分享成功，获得" + store.shareScore + "U币", new JsonPrimitive(u.points));
	}

	/** Dev{statuscode 8, data:{id: gameId, userId}} -> UserWealth; the game's downloadScore, once. */
	private JsonObject downloadReward(JsonObject q) {
		JsonObject d = data(q);
		Store.User u = store.user(integer(d, "userId"));
		if (u == null) {
			return fail(1062, "请先登录");
		}
		Store.Game g = store.game(integer(d, "id"));
		if (g == null) {
			return fail(1030, "游戏不存在");
		}
		u.flags.add("download");
		if (!u.downloadRewarded.add(g.id)) {
			return env(1065, "已经领取过该游戏的奖励", store.wealthJson(u));
		}
		store.award(u, 8, "下载游戏：" + g.appName, g.downloadScore);
		return ok("获得" + g.downloadScore + "U币", store.wealthJson(u));
	}

	/**
	 * Dev{data:{appName:urlenc, id, userId}} -> GameTaskDetailPo; the first call starts the play task
	 * (taskStatus 1), the next one finishes it and gives taskScore (2), later ones answer 3.
	 */
	private JsonObject gameTask(JsonObject q) {
		JsonObject d = data(q);
		Store.Game g = store.game(integer(d, "id"));
		if (g == null) {
			g = store.gameByName(decode(str(d, "appName")));
		}
		if (g == null) {
			return fail(1030, "游戏不存在");
		}
		Store.User u = store.user(integer(d, "userId"));
		if (u == null) {
			return env(1062, "请先登录", store.taskDetailJson(g, 0));
		}
		u.flags.add("download");
		if (g.taskScore <= 0) {
			return ok("该游戏没有任务", store.taskDetailJson(g, 0));
		}
		Integer now = u.gameTasks.get(g.id);
		String msg;
		if (now == null || now == 0) {
			u.gameTasks.put(g.id, 1);
			u.gameTaskStart.put(g.id, store.now());
			msg = "任务已开始";
		} else if (now == 1) {
			u.gameTasks.put(g.id, 2);
			store.award(u, 9, "试玩游戏：" + g.appName, g.taskScore);
			msg = "任务完成，获得" + g.taskScore + "U币";
		} else {
			u.gameTasks.put(g.id, 3);
			msg = "任务已完成";
		}
		JsonObject out = store.taskDetailJson(g, u.gameTasks.get(g.id));
		out.addProperty("userScore", u.points);
		return ok(msg, out);
	}

	/** Page{currentPage, data:{id}} -> data = [SocreRecordPo] newest first. */
	private JsonObject scoreLog(JsonObject q) {
		Store.User u = store.user(integer(data(q), "id"));
		if (u == null) {
			return env(1062, "请先登录", new JsonArray());
		}
		List<Store.ScoreLog> all = new ArrayList<Store.ScoreLog>(u.scoreLog);
		Collections.reverse(all);
		int page = Wire.page(q);
		int per = Wire.perPage(q);
		JsonArray a = new JsonArray();
		for (Store.ScoreLog l : Wire.slice(all, page, per)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", l.id);
			o.addProperty("uid", u.id);
			o.addProperty("scoreType", l.scoreType);
			o.addProperty("typeDesc", l.typeDesc);
			o.addProperty("scoreVal", l.scoreVal);
			o.addProperty("points", l.points);
			o.addProperty("createTime", l.createTime);
			a.add(o);
		}
		return paged(ok("操作成功", a), page, per, all.size());
	}

	/** User{id} -> data = [User] the user invited. */
	private JsonObject invites(JsonObject q) {
		Store.User u = store.user(integer(data(q), "id"));
		if (u == null) {
			return env(1062, "请先登录", new JsonArray());
		}
		JsonArray a = new JsonArray();
		for (Store.User x : store.users) {
			if (x.inviteUid == u.id) {
				a.add(store.friendJson(x));
			}
		}
		return ok("操作成功", a);
	}

	// ---- messages ----------------------------------------------------------------------------

	private List<Store.Msg> messagesOf(Integer userId) {
		List<Store.Msg> list = new ArrayList<Store.Msg>();
		for (Store.Msg m : store.messages) {
			if (m.userId == 0 || userId != null && m.userId == userId) {
				list.add(m);
			}
		}
		Collections.sort(list, new Comparator<Store.Msg>() {
			@Override
			public int compare(Store.Msg a, Store.Msg b) {
				return Integer.compare(b.id, a.id);
			}
		});
		return list;
	}

	/** WeiuuData{data:{userId, numId (newest message id read)}} -> {userWealth, status 1 = unread}. */
	private JsonObject menuStatus(JsonObject q) {
		JsonObject d = data(q);
		Store.User u = store.user(integer(d, "userId"));
		if (u == null) {
			return fail(1062, "请先登录");
		}
		int numId = integer(d, "numId", 0);
		List<Store.Msg> list = messagesOf(u.id);
		int newest = list.isEmpty() ? 0 : list.get(0).id;
		JsonObject o = new JsonObject();
		o.addProperty("userId", u.id);
		o.addProperty("numId", numId);
		o.addProperty("status", newest > numId ? 1 : 0);
		o.add("userWealth", store.wealthJson(u));
		return ok("操作成功", o);
	}

	/** Page{currentPage, data:{id: userId}} -> data = [MenuMessagePo] newest first. */
	private JsonObject messages(JsonObject q) {
		List<Store.Msg> all = messagesOf(integer(data(q), "id"));
		int page = Wire.page(q);
		int per = Wire.perPage(q);
		JsonArray a = new JsonArray();
		for (Store.Msg m : Wire.slice(all, page, per)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", m.id);
			o.addProperty("userId", m.userId);
			o.addProperty("title", m.title);
			o.addProperty("content", m.content);
			o.addProperty("createTime", Store.millis(m.createTime));
			a.add(o);
		}
		return paged(ok("操作成功", a), page, per, all.size());
	}

	/** {userId, imsi} -> the newest gift of a followed game as a notice, or data null. */
	private JsonObject feed(JsonObject q) {
		Store.User u = store.user(integer(data(q), "userId"));
		if (u == null) {
			return fail(1062, "请先登录");
		}
		Store.Gift newest = null;
		for (Store.Gift g : store.gifts) {
			if (u.follows.contains(g.gameId) && (newest == null || g.id > newest.id)) {
				newest = g;
			}
		}
		if (newest == null) {
			return ok("暂无消息", null);
		}
		Store.Game game = store.game(newest.gameId);
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(newest.id));
		o.addProperty("title", "您订阅的" + game.appName + "有新礼包了");
		o.addProperty("content", newest.name);
		o.addProperty("objectUrl", "");
		o.addProperty("pushUrl", "");
		o.addProperty("interTime", String.valueOf(store.pushInterval));
		o.addProperty("gameId", String.valueOf(game.id));
		o.addProperty("gameName", game.appName);
		return ok("操作成功", o);
	}

	/** FeedBackPo{content:urlenc, userId}. */
	private JsonObject feedback(JsonObject q) {
		JsonObject d = data(q);
		String content = decode(str(d, "content"));
		if (empty(content)) {
			return fail(1069, "反馈内容不能为空");
		}
		Store.Feedback f = new Store.Feedback();
		f.id = store.nextFeedbackId++;
		f.userId = integer(d, "userId", 0);
		f.content = content;
		f.createTime = store.now();
		store.feedbacks.add(f);
		JsonObject o = new JsonObject();
		o.addProperty("id", f.id);
		o.addProperty("userId", f.userId);
		o.addProperty("content", f.content);
		o.addProperty("createTime", f.createTime);
		return ok("感谢您的反馈", o);
	}

	/** {} -> data.pkgversion{versionId, versionName, foreceInstall, releaseNote}. */
	private JsonObject update() {
		JsonObject v = new JsonObject();
		v.addProperty("versionId", store.version.versionId);
		v.addProperty("versionName", store.version.versionName);
		v.addProperty("foreceInstall", store.version.foreceInstall);
		v.addProperty("releaseNote", store.version.releaseNote);
		return ok("操作成功", Wire.with("pkgversion", v));
	}
}
