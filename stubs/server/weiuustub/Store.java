/*
 * Server replacement (for the app's real server): the in-memory store. It is read from
 * one seed file (stubs/server/seed.json, or the file named by -Dweiuu.seed) and then changed only
 * by the requests the server answers, or by a run/test through the public fields and methods
 * (users, games, gifts, messages, the version to answer, the day offset, and what the server
 * received: ActivityLog bodies, feedback, bills, the request log). It also turns its records into
 * the JSON objects the app maps by field name (Game, GiftType, user data, UserWealth, AD …).
 * Callers that change it while the server runs should synchronize on the store.
 */
package weiuustub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {

	public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

	// ---- seeded data -------------------------------------------------------------------------

	public Version version = new Version();
	/** Path of the PNG served for every /img/ name that was not uploaded (relative to the working dir). */
	public String placeholderImage = "src/main/res/drawable/ic_default.png";
	/** Seconds the app waits between feedMessage polls (interTime). */
	public int pushInterval = 600;
	/** U-coins for the daily sign-in. */
	public int signPoints = 5;
	/** U-coins for sharing on one platform, once a day per platform. */
	public int shareScore = 10;
	public List<User> users = new ArrayList<User>();
	public List<Game> games = new ArrayList<Game>();
	public List<Gift> gifts = new ArrayList<Gift>();
	public List<CrawlerGift> crawlerGifts = new ArrayList<CrawlerGift>();
	public List<Article> articles = new ArrayList<Article>();
	public List<Strategy> strategies = new ArrayList<Strategy>();
	public List<Dynamic> dynamics = new ArrayList<Dynamic>();
	public List<ScoreDef> signTiers = new ArrayList<ScoreDef>();
	public List<ScoreDef> tasks = new ArrayList<ScoreDef>();
	public List<Msg> messages = new ArrayList<Msg>();
	public List<Ad> ads = new ArrayList<Ad>();
	public List<SingleGame> singleGames = new ArrayList<SingleGame>();
	public List<Ad> singleAds = new ArrayList<Ad>();
	public List<WxAccount> wechat = new ArrayList<WxAccount>();

	// ---- what the server received ------------------------------------------------------------

	/** Raw bodies posted to report/ActivityLog.json. */
	public List<String> activityLogs = new ArrayList<String>();
	public List<Feedback> feedbacks = new ArrayList<Feedback>();
	public List<Bill> bills = new ArrayList<Bill>();
	/** "METHOD path body" of every request (bodies cut at 2000 chars). */
	public List<String> requestLog = new ArrayList<String>();
	/** Days added to the clock, so a run can move to "tomorrow" (sign-in, daily shares). */
	public int dayOffset;

	// ---- runtime state (not in the seed) -----------------------------------------------------

	transient String root = "http://127.0.0.1";
	transient byte[] placeholder;
	transient Map<String, byte[]> images = new HashMap<String, byte[]>();
	/** phone#sendType -> SMS code. */
	transient Map<String, String> smsCodes = new HashMap<String, String>();
	transient Map<String, String> lastSms = new HashMap<String, String>();
	/** mobile (user name) -> captcha text from user/getChptcha.json. */
	transient Map<String, String> captchas = new HashMap<String, String>();
	/** Phones whose reset SMS code (sendType 2) was checked, waiting for user/resetPassword.json. */
	transient Set<String> verifiedResets = new LinkedHashSet<String>();
	/** WeChat access_token -> openid. */
	transient Map<String, String> wxTokens = new HashMap<String, String>();
	transient Random random = new SecureRandom();
	transient int nextUserId = 1;
	transient int nextLogId = 1;
	transient int nextFeedbackId = 1;
	transient int nextImage = 1;
	transient int nextBill = 1;

	// ---- records -----------------------------------------------------------------------------

	public static class Version {
		public int versionId = 1;
		public String versionName = "1.0";
		public boolean foreceInstall;
		public String releaseNote = "";
		/** Size of the update package served at /download/Weiuu.apk. */
		public long packageSize = 512 * 1024;
	}

	public static class User {
		public int id;
		public String username;
		/** md5 of the password as the app sends it (compared ignoring case). */
		public String pwd;
		public String phone = "";
		public String nickName = "";
		public String img = "";
		public String sign = "";
		public String qq = "";
		public String email = "";
		public String zfb = "";
		public String cft = "";
		public String job = "";
		public String haunted = "";
		public String hobby = "";
		public int age;
		public int gender;
		public String uuid;
		public String token = "";
		public int points;
		public int umoney;
		public int pointsCount;
		public int inviteUid;
		/** 1 QQ, 2 WeChat, 0 own account. */
		public int quickLoginUser;
		public String openId;
		public long createTime;
		public String allApps = "";
		public String lastSignDay;
		public int signStreak;
		public Set<Integer> claimedScoreTypes = new LinkedHashSet<Integer>();
		public Set<Integer> follows = new LinkedHashSet<Integer>();
		public List<Claim> gifts = new ArrayList<Claim>();
		/** Done things the tasks look at: readNews, share, gift, download. */
		public Set<String> flags = new LinkedHashSet<String>();
		/** day#applyId of the shares already rewarded. */
		public Set<String> shares = new LinkedHashSet<String>();
		public Set<Integer> downloadRewarded = new LinkedHashSet<Integer>();
		/** gameId -> task status (1 started, 2 done and rewarded, 3 done before). */
		public Map<Integer, Integer> gameTasks = new LinkedHashMap<Integer, Integer>();
		public Map<Integer, Long> gameTaskStart = new LinkedHashMap<Integer, Long>();
		public List<ScoreLog> scoreLog = new ArrayList<ScoreLog>();

		public Claim claim(int giftId) {
			for (Claim c : gifts) {
				if (c.giftId == giftId) {
					return c;
				}
			}
			return null;
		}
	}

	public static class Claim {
		public int giftId;
		public String code;
		public long time;
	}

	public static class ScoreLog {
		public int id;
		public int scoreType;
		public String typeDesc;
		public int scoreVal;
		public int points;
		public long createTime;
	}

	public static class Game {
		public int id;
		public String appName;
		public String packageName;
		public long packageSize;
		public String versionName;
		public String versionCode;
		public String gameCategory;
		public String gameStatus;
		public String description;
		public String logo;
		public List<String> screenshots = new ArrayList<String>();
		/** Place in the hot ranking (0 = not ranked). */
		public int hotRank;
		/** Place in the expected ranking (0 = not ranked). */
		public int expectRank;
		/** Expectation stars (1..5) shown in the expected ranking. */
		public int stars;
		public int downloads;
		public int downloadScore;
		public int activityScore;
		/** U-coins of the play task (0 = the game has no task). */
		public int taskScore;
		public String taskDesc = "";
		public int hasBar;
		public String backMoneyDesc = "";
		public String publishDate;
		/** Shown on the home page. */
		public boolean recommend;
		public int hpSort;
	}

	public static class Gift {
		public int id;
		public int gameId;
		public String name;
		/** 0 free, 1 points, 2 RMB. */
		public int giftType;
		/** Points for type 1, yuan for type 2. */
		public int costScore;
		public String goodsList;
		public String instr;
		public String begindate;
		public String endDate;
		/** Codes not given out yet; avaiNum is their count. */
		public List<String> codes = new ArrayList<String>();
		/** Codes others gave back, handed out by 淘号 (doApplyExitsGift). */
		public List<String> recycled = new ArrayList<String>();
	}

	public static class CrawlerGift {
		public int id;
		public int appId;
		public String giftName;
		public String url;
		public String avaiStr;
		public String startDate;
		public String endDate;
		public int clicks;
	}

	public static class Article {
		public int id;
		public int gameId;
		/** 0 攻略, 1 图集, 2 评测, 3 新闻. */
		public int type;
		/** 0 text, 1 three images, 2 one image. */
		public int contentType;
		public String title;
		/** Text for contentType 0, image names (comma separated) otherwise. */
		public String content;
		public String source;
		public int isRecomment;
		public String updateTime;
	}

	public static class Strategy {
		public int id;
		public int gameId;
		public String title;
		public String img;
		public List<StrategyType> types = new ArrayList<StrategyType>();
	}

	public static class StrategyType {
		public int id;
		public String title;
		public String description;
		public String img;
		public List<StrategyDetail> details = new ArrayList<StrategyDetail>();
	}

	public static class StrategyDetail {
		public int id;
		public String title;
		public String content;
		public String createTime;
	}

	public static class Dynamic {
		public int id;
		public int gameId;
		public String title;
		public String content;
		public String time;
	}

	/** A sign-in tier (days) or a task (redirectType, condition), claimed with getScoreByType. */
	public static class ScoreDef {
		public int scoreType;
		public String typeDesc;
		public int scoreVal;
		public int days;
		public int redirectType;
		/** register, bindPhone, readNews, follow, share, gift, download. */
		public String condition;
	}

	public static class Msg {
		public int id;
		/** 0 = for everybody. */
		public int userId;
		public String title;
		public String content;
		public String createTime;
	}

	public static class Ad {
		public int id;
		public String name;
		public String img;
		/** 1 game (redirectId = game id), 2 gift (redirectId = gift id), 4 web page (url). */
		public int redirectType;
		public int redirectId;
		public String url = "";
		public String description = "";
	}

	public static class SingleGame {
		public int id;
		public String name;
		public String img;
		public String description;
		public String packageName;
		public long packageSize;
	}

	public static class WxAccount {
		public String code;
		public String openid;
		public String nickname;
		public String headimgurl;
	}

	public static class Feedback {
		public int id;
		public int userId;
		public String content;
		public long createTime;
	}

	public static class Bill {
		public String payNo;
		public int userId;
		public int gameId;
		public int productId;
		public String productName;
		public String payMoney;
		public String supplierId;
		/** 0 unpaid; only a test sets it paid (1). */
		public int status;
		/** Tenpay's callback_url given at init. */
		public String callbackUrl;
		public long createTime;
		public String body;
	}

	// ---- loading -----------------------------------------------------------------------------

	public static Store load() throws IOException {
		File seed = new File(System.getProperty("weiuu.seed", "stubs/server/seed.json"));
		Store s;
		Reader in = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8);
		try {
			s = new Gson().fromJson(in, Store.class);
		} finally {
			in.close();
		}
		s.init(seed);
		return s;
	}

	private void init(File seed) throws IOException {
		File png = new File(placeholderImage);
		if (!png.isFile()) {
			File root = seed.getAbsoluteFile().getParentFile().getParentFile().getParentFile();
			png = new File(root, placeholderImage);
		}
		if (png.isFile()) {
			placeholder = Files.readAllBytes(png.toPath());
		}
		for (User u : users) {
			nextUserId = Math.max(nextUserId, u.id + 1);
			if (u.uuid == null) {
				u.uuid = UUID.randomUUID().toString();
			}
			if (u.createTime == 0) {
				u.createTime = now();
			}
			for (ScoreLog l : u.scoreLog) {
				nextLogId = Math.max(nextLogId, l.id + 1);
			}
		}
	}

	// ---- clock -------------------------------------------------------------------------------

	public long now() {
		return System.currentTimeMillis() + dayOffset * 86400000L;
	}

	public LocalDate today() {
		return LocalDate.now(ZONE).plusDays(dayOffset);
	}

	/** Millis of "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" (0 when empty). */
	static long millis(String date) {
		if (Wire.empty(date)) {
			return 0;
		}
		String d = date.trim();
		if (d.length() <= 10) {
			return LocalDate.parse(d).atStartOfDay(ZONE).toInstant().toEpochMilli();
		}
		return LocalDateTime.parse(d, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZONE).toInstant()
				.toEpochMilli();
	}

	// ---- look-ups ----------------------------------------------------------------------------

	public User user(Integer id) {
		if (id == null) {
			return null;
		}
		for (User u : users) {
			if (u.id == id) {
				return u;
			}
		}
		return null;
	}

	public User userByName(String username) {
		if (Wire.empty(username)) {
			return null;
		}
		for (User u : users) {
			if (username.equals(u.username)) {
				return u;
			}
		}
		return null;
	}

	public User userByPhone(String phone) {
		if (Wire.empty(phone)) {
			return null;
		}
		for (User u : users) {
			if (phone.trim().equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	public User userByOpenId(int type, String openId) {
		for (User u : users) {
			if (u.quickLoginUser == type && openId.equals(u.openId)) {
				return u;
			}
		}
		return null;
	}

	public Game game(Integer id) {
		if (id == null) {
			return null;
		}
		for (Game g : games) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	public Game gameByName(String name) {
		if (Wire.empty(name)) {
			return null;
		}
		for (Game g : games) {
			if (g.appName.equals(name.trim())) {
				return g;
			}
		}
		return null;
	}

	public Gift gift(Integer id) {
		if (id == null) {
			return null;
		}
		for (Gift g : gifts) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	public List<Gift> giftsOf(int gameId) {
		List<Gift> list = new ArrayList<Gift>();
		for (Gift g : gifts) {
			if (g.gameId == gameId) {
				list.add(g);
			}
		}
		return list;
	}

	public Strategy strategy(Integer id) {
		for (Strategy s : strategies) {
			if (id != null && s.id == id) {
				return s;
			}
		}
		return null;
	}

	public StrategyType strategyType(Integer id) {
		for (Strategy s : strategies) {
			for (StrategyType t : s.types) {
				if (id != null && t.id == id) {
					return t;
				}
			}
		}
		return null;
	}

	/** Games sorted by hpSort, then id. */
	public List<Game> gamesSorted() {
		List<Game> list = new ArrayList<Game>(games);
		Collections.sort(list, new Comparator<Game>() {
			@Override
			public int compare(Game a, Game b) {
				return a.hpSort != b.hpSort ? Integer.compare(a.hpSort, b.hpSort) : Integer.compare(a.id, b.id);
			}
		});
		return list;
	}

	// ---- changes -----------------------------------------------------------------------------

	public User newUser(String username) {
		User u = new User();
		u.id = nextUserId++;
		u.username = username;
		u.uuid = UUID.randomUUID().toString();
		u.createTime = now();
		u.img = "avatar_default";
		users.add(u);
		return u;
	}

	/** Records who invited a new user, when the invite id names another user. */
	void invite(User u, String inviteUid) {
		Integer by = null;
		try {
			by = Wire.empty(inviteUid) ? null : Integer.valueOf(inviteUid.trim());
		} catch (NumberFormatException e) {
			by = null;
		}
		User inviter = user(by);
		if (inviter != null && inviter != u) {
			u.inviteUid = inviter.id;
		}
	}

	void newToken(User u) {
		u.token = UUID.randomUUID().toString().replace("-", "");
	}

	/** Adds (or takes, when negative) U-coins and writes the points record. */
	public void award(User u, int scoreType, String desc, int val) {
		u.points += val;
		if (val > 0) {
			u.pointsCount += val;
		}
		ScoreLog l = new ScoreLog();
		l.id = nextLogId++;
		l.scoreType = scoreType;
		l.typeDesc = desc;
		l.scoreVal = val;
		l.points = u.points;
		l.createTime = now();
		u.scoreLog.add(l);
	}

	public String issueSms(String phone, int sendType) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(phone + "#" + sendType, code);
		lastSms.put(phone, code);
		return code;
	}

	/** 0 when the code matches (and it is used up), 1040 when none was sent, 1041 when wrong. */
	int checkSms(String phone, int sendType, String code) {
		String key = phone + "#" + sendType;
		String expected = smsCodes.get(key);
		if (expected == null) {
			return 1040;
		}
		if (code == null || !expected.equals(code.trim())) {
			return 1041;
		}
		smsCodes.remove(key);
		return 0;
	}

	public String lastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	// ---- JSON views (field names as the app's beans and JSONObject reads expect) --------------

	/** Image URL on this server for a stored name; full URLs (QQ/WeChat avatars) stay as they are. */
	public String imgUrl(String name) {
		if (Wire.empty(name)) {
			return "";
		}
		if (name.startsWith("http://") || name.startsWith("https://")) {
			return name;
		}
		return root + "/img/" + (name.contains(".") ? name : name + ".png");
	}

	public String packageUrl(String packageName) {
		return root + "/download/" + packageName + ".apk";
	}

	JsonObject wealthJson(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.id);
		o.addProperty("umoney", u.umoney);
		o.addProperty("points", u.points);
		o.addProperty("pointsCount", u.pointsCount);
		return o;
	}

	/** The user data every log-in/registration answer carries (read with getString, so no nulls). */
	JsonObject userJson(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", u.id);
		o.addProperty("uuid", u.uuid);
		o.addProperty("token", u.token);
		o.addProperty("username", u.username == null ? "" : u.username);
		o.addProperty("phone", u.phone == null ? "" : u.phone);
		o.addProperty("nickName", u.nickName == null ? "" : u.nickName);
		o.addProperty("img", imgUrl(Wire.empty(u.img) ? "avatar_default" : u.img));
		o.addProperty("sign", u.sign);
		o.addProperty("age", u.age);
		o.addProperty("gender", u.gender);
		o.addProperty("job", u.job);
		o.addProperty("haunted", u.haunted);
		o.addProperty("hobby", u.hobby);
		o.addProperty("qq", u.qq);
		o.addProperty("email", u.email);
		o.addProperty("zfb", u.zfb);
		o.addProperty("cft", u.cft);
		o.addProperty("points", u.points);
		o.addProperty("umoney", u.umoney);
		o.addProperty("pointsCount", u.pointsCount);
		o.addProperty("inviteUid", u.inviteUid);
		o.addProperty("createTime", u.createTime);
		o.add("userWealth", wealthJson(u));
		return o;
	}

	/** A user as the invite list shows it. */
	JsonObject friendJson(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", u.id);
		o.addProperty("username", u.username == null ? "" : u.username);
		o.addProperty("nickName", u.nickName == null ? "" : u.nickName);
		o.addProperty("img", imgUrl(Wire.empty(u.img) ? "avatar_default" : u.img));
		o.addProperty("sign", u.sign);
		o.addProperty("createTime", u.createTime);
		return o;
	}

	int latestGiftId(int gameId) {
		int max = 0;
		for (Gift g : giftsOf(gameId)) {
			max = Math.max(max, g.id);
		}
		return max;
	}

	static String downStr(int downloads) {
		if (downloads >= 10000) {
			return String.format("%.1f万次下载", downloads / 10000.0);
		}
		return downloads + "次下载";
	}

	/** A Game (bean/hr/Game) as seen by the given user (may be null). */
	JsonObject gameJson(Game g, User u) {
		boolean followed = u != null && u.follows.contains(g.id);
		JsonObject o = new JsonObject();
		o.addProperty("id", g.id);
		o.addProperty("appName", g.appName);
		o.addProperty("logo", imgUrl(g.logo));
		o.addProperty("packageName", g.packageName);
		o.addProperty("packageFile", packageUrl(g.packageName));
		o.addProperty("packageSize", String.valueOf(g.packageSize));
		o.addProperty("gameStatus", g.gameStatus);
		o.addProperty("description", g.description);
		o.addProperty("gameCategory", g.gameCategory);
		// The app reads isJoin as the follow state (GameDetailFragmentNew, DBController isFollow).
		o.addProperty("isJoin", followed ? 1 : 0);
		o.addProperty("payBackRate", 0);
		o.addProperty("minBackMoney", 0);
		o.addProperty("taskScore", g.taskScore);
		o.addProperty("downStr", downStr(g.downloads));
		o.addProperty("downloadScore", g.downloadScore);
		o.addProperty("activityScore", g.activityScore);
		o.addProperty("publishDate", millis(g.publishDate));
		o.addProperty("hpSort", g.hpSort);
		o.addProperty("versionCode", g.versionCode);
		o.addProperty("messageId", latestGiftId(g.id));
		o.addProperty("versionName", g.versionName);
		o.addProperty("addDate", millis(g.publishDate));
		o.addProperty("hasBar", g.hasBar);
		if (u != null) {
			o.addProperty("userId", u.id);
		}
		o.addProperty("attentionStatus", followed ? 1 : 0);
		o.addProperty("giftTypeNum", giftsOf(g.id).size());
		o.addProperty("downloadUnreal", g.downloads);
		o.addProperty("type", 0);
		o.addProperty("backMoneyDesc", g.backMoneyDesc);
		return o;
	}

	JsonArray gamesJson(List<Game> list, User u) {
		JsonArray a = new JsonArray();
		for (Game g : list) {
			a.add(gameJson(g, u));
		}
		return a;
	}

	/** A GiftType; giftCode/hasApplied/begindate come from the user's claim when there is one. */
	JsonObject giftJson(Gift g, User u) {
		Game game = game(g.gameId);
		Claim c = u == null ? null : u.claim(g.id);
		JsonObject o = new JsonObject();
		o.addProperty("id", g.id);
		o.addProperty("name", g.name);
		o.addProperty("giftType", g.giftType);
		o.addProperty("costScore", g.costScore);
		o.addProperty("price", String.valueOf(g.costScore));
		o.addProperty("goodsList", g.goodsList);
		o.addProperty("instr", g.instr);
		o.addProperty("avaiNum", g.codes.size());
		o.addProperty("avaiRange", 0);
		o.addProperty("avaiList", g.gameId);
		o.addProperty("status", 1);
		o.addProperty("source", "第五游戏");
		o.addProperty("recommentStatus", 0);
		o.addProperty("gameName", game == null ? "" : game.appName);
		o.addProperty("gameImg", game == null ? "" : imgUrl(game.logo));
		o.addProperty("giftLogo", game == null ? "" : imgUrl(game.logo));
		o.addProperty("totalGiftNum", giftsOf(g.gameId).size());
		o.addProperty("begindate", String.valueOf(c != null ? c.time : millis(g.begindate)));
		o.addProperty("endDate", String.valueOf(millis(g.endDate)));
		o.addProperty("createTime", String.valueOf(millis(g.begindate)));
		o.addProperty("giftCode", c != null ? c.code : "");
		o.addProperty("hasApplied", c != null);
		if (u != null) {
			o.addProperty("userId", u.id);
		}
		return o;
	}

	JsonObject adJson(Ad a) {
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("name", a.name);
		o.addProperty("img", imgUrl(a.img));
		o.addProperty("bigImg", imgUrl(a.img));
		o.addProperty("tinyImg", imgUrl(a.img));
		o.addProperty("url", a.url);
		o.addProperty("redirectType", a.redirectType);
		o.addProperty("redirectId", a.redirectId);
		o.addProperty("description", a.description);
		o.addProperty("seatId", 0);
		return o;
	}

	JsonArray adsJson(List<Ad> list) {
		JsonArray a = new JsonArray();
		for (Ad ad : list) {
			a.add(adJson(ad));
		}
		return a;
	}

	/** The game's play task for this user: status -1 = no task; taskStatus 0 none, 1 started, 2/3 done. */
	JsonObject scoreTaskJson(Game g, User u) {
		int taskStatus = u == null || !u.gameTasks.containsKey(g.id) ? 0 : u.gameTasks.get(g.id);
		Long start = u == null ? null : u.gameTaskStart.get(g.id);
		JsonObject o = new JsonObject();
		o.addProperty("gameId", g.id);
		o.addProperty("status", g.taskScore > 0 ? 0 : -1);
		o.addProperty("taskStatus", taskStatus);
		o.addProperty("taskDetime", start == null ? 0 : start);
		JsonArray list = new JsonArray();
		if (g.taskScore > 0) {
			list.add(taskDetailJson(g, taskStatus));
		}
		o.add("gameTaskDetailPoList", list);
		return o;
	}

	JsonObject taskDetailJson(Game g, int taskStatus) {
		JsonObject o = new JsonObject();
		o.addProperty("id", g.id);
		o.addProperty("gameId", g.id);
		o.addProperty("typeDesc", g.taskDesc);
		o.addProperty("scoreVal", g.taskScore);
		o.addProperty("taskStatus", taskStatus);
		return o;
	}
}
