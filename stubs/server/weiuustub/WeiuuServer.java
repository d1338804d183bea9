/*
 * Server replacement (for the app's real server, which cannot be had). A small HTTP server
 * on 127.0.0.1 (com.sun.net.httpserver) that answers every service the live jobs call under
 * <base>/service/<area>/<name>.json from an in-memory store seeded by stubs/server/seed.json, plus:
 * GET /img/<name> (placeholder PNG from src/main/res/drawable, or an uploaded avatar),
 * GET /download/<package>.apk (a deterministic byte stream of the game's packageSize, with Range;
 * /download/Weiuu.apk is the app's update package, not a signed APK), the WeChat web API stand-in
 * /sns/oauth2/access_token and /sns/userinfo, the Tenpay stand-in /tenpay/wappay_init.cgi and
 * /tenpay/wappay_gate.cgi, and two plain pages (game/toDynamicPage.json, alipayapi.jsp). A request
 * is read into one JsonObject: query parameters, then a JSON object body, or form fields.
 * Use: WeiuuServer s = WeiuuServer.start(0); point WeiUUConfig.BASE_URL at s.baseUrl(),
 * WeiUUConfig.WX_API_URL at s.rootUrl() + "/", UPDATE_APK_URL at s.rootUrl() + "/download/Weiuu.apk"
 * and TENPAY_URL at s.rootUrl() + "/tenpay/"; read SMS codes with s.lastSmsCode(phone).
 */
package weiuustub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class WeiuuServer {

	/** One request: the path under /service/ (or the whole path), and its fields in one object. */
	static class Req {
		String method;
		String path;
		JsonObject params = new JsonObject();
		String raw = "";
	}

	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private volatile Store store;
	private final HttpServer http;
	private final ExecutorService executor;
	private volatile AccountApi accounts;
	private volatile GameApi games;
	private volatile GiftApi gifts;
	private volatile PointsApi points;

	private WeiuuServer(Store store, int port) throws IOException {
		use(store);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "weiuu-server");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(executor);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (Throwable t) {
					t.printStackTrace();
					send(ex, 500, "application/json;charset=UTF-8",
							gson.toJson(Wire.fail(500, "服务器错误: " + t)).getBytes(StandardCharsets.UTF_8));
				} finally {
					ex.close();
				}
			}
		});
		store.root = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Loads the seed and starts listening on 127.0.0.1:port (0 = a free port). */
	public static WeiuuServer start(int port) {
		try {
			WeiuuServer s = new WeiuuServer(Store.load(), port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("weiuu stand-in server did not start: " + e, e);
		}
	}

	private void use(Store s) {
		accounts = new AccountApi(s);
		games = new GameApi(s);
		gifts = new GiftApi(s);
		points = new PointsApi(s);
		store = s;
	}

	/** Starts over from the seed, keeping the address (a fresh state for each test of a run). */
	public void reset() {
		try {
			Store s = Store.load();
			s.root = store.root;
			use(s);
		} catch (IOException e) {
			throw new IllegalStateException("weiuu stand-in server could not reload its seed: " + e, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:<port>/service/", the value for WeiUUConfig.BASE_URL. */
	public String baseUrl() {
		return rootUrl() + "/service/";
	}

	/** "http://127.0.0.1:<port>" (images, downloads, and the WeChat API stand-in live here). */
	public String rootUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The last SMS code sent to this phone, as the phone would receive it. */
	public String lastSmsCode(String phone) {
		synchronized (store) {
			return store.lastSmsCode(phone);
		}
	}

	/** The store, for runs that read or change it (synchronize on it while the server runs). */
	public Store store() {
		return store;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		WeiuuServer s = start(port);
		System.out.println("weiuu stand-in server at " + s.baseUrl());
	}

	// ---- serving -----------------------------------------------------------------------------

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
		if (path.startsWith("/img/")) {
			image(ex, URLDecoder.decode(path.substring(5), "UTF-8"));
			return;
		}
		if (path.startsWith("/download/")) {
			download(ex, URLDecoder.decode(path.substring(10), "UTF-8"));
			return;
		}
		Req r = read(ex, path);
		synchronized (store) {
			store.requestLog.add(r.method + " " + path + (r.raw.length() == 0 ? ""
					: " " + (r.raw.length() > 2000 ? r.raw.substring(0, 2000) + "…" : r.raw)));
		}
		if (path.startsWith("/sns/")) {
			JsonObject wx;
			synchronized (store) {
				wx = accounts.wechat(path.substring(5), r.params);
			}
			if (wx == null) {
				notFound(ex);
			} else {
				json(ex, wx);
			}
			return;
		}
		String html = null;
		synchronized (store) {
			if (path.equals("/service/game/toDynamicPage.json")) {
				html = games.dynamicPage(r.params);
			} else if (path.equals("/service/alipayapi.jsp")) {
				html = gifts.alipayPage(r.params);
			} else if (path.equals("/tenpay/wappay_init.cgi")) {
				html = gifts.tenpayInit(r.params);
			} else if (path.equals("/tenpay/wappay_gate.cgi")) {
				html = gifts.tenpayGate(r.params);
			}
		}
		if (html != null) {
			send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (!path.startsWith("/service/")) {
			notFound(ex);
			return;
		}
		r.path = path.substring("/service/".length());
		JsonObject answer;
		synchronized (store) {
			answer = accounts.answer(r);
			if (answer == null) {
				answer = games.answer(r);
			}
			if (answer == null) {
				answer = gifts.answer(r);
			}
			if (answer == null) {
				answer = points.answer(r);
			}
		}
		if (answer == null) {
			notFound(ex);
		} else {
			json(ex, answer);
		}
	}

	private Req read(HttpExchange ex, String path) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = path;
		form(ex.getRequestURI().getRawQuery(), r.params);
		r.raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		String body = r.raw.trim();
		if (body.startsWith("{")) {
			try {
				JsonElement e = JsonParser.parseString(body);
				if (e.isJsonObject()) {
					for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
						r.params.add(m.getKey(), m.getValue());
					}
				}
			} catch (JsonSyntaxException e) {
				// not JSON: kept as the raw body only
			}
		} else if (body.contains("=")) {
			form(body, r.params);
		}
		return r;
	}

	private static void form(String s, JsonObject into) throws IOException {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.addProperty(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IllegalArgumentException e) {
				into.addProperty(k, v);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private void json(HttpExchange ex, JsonObject o) throws IOException {
		send(ex, 200, "application/json;charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "application/json;charset=UTF-8",
				gson.toJson(Wire.fail(404, "没有这个服务")).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
		if (!head && body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.flush();
		}
	}

	/** An uploaded avatar, or the placeholder PNG for any other name. */
	private void image(HttpExchange ex, String name) throws IOException {
		readAll(ex.getRequestBody());
		byte[] uploaded;
		byte[] placeholder;
		synchronized (store) {
			uploaded = store.images.get(name);
			placeholder = store.placeholder;
		}
		if (uploaded != null) {
			send(ex, 200, "image/jpeg", uploaded);
		} else if (placeholder != null) {
			send(ex, 200, "image/png", placeholder);
		} else {
			notFound(ex);
		}
	}

	/** Byte i of a package file: the same every time, different per package. */
	static byte apkByte(int salt, long i) {
		long x = i * 0x9E3779B97F4A7C15L + salt;
		return (byte) (x >>> 56);
	}

	private void download(HttpExchange ex, String file) throws IOException {
		readAll(ex.getRequestBody());
		String pkg = file.endsWith(".apk") ? file.substring(0, file.length() - 4) : file;
		long size = -1;
		synchronized (store) {
			if (pkg.equals("Weiuu")) {
				size = store.version.packageSize;
			}
			for (Store.Game g : store.games) {
				if (g.packageName.equals(pkg)) {
					size = g.packageSize;
				}
			}
			for (Store.SingleGame g : store.singleGames) {
				if (g.packageName.equals(pkg)) {
					size = g.packageSize;
				}
			}
		}
		if (size < 0) {
			notFound(ex);
			return;
		}
		long from = 0;
		long to = size - 1;
		String range = ex.getRequestHeaders().getFirst("Range");
		boolean partial = false;
		if (range != null && range.startsWith("bytes=")) {
			String spec = range.substring(6).split(",")[0].trim();
			int dash = spec.indexOf('-');
			try {
				if (dash == 0) {
					from = Math.max(0, size - Long.parseLong(spec.substring(1)));
				} else {
					from = Long.parseLong(spec.substring(0, dash));
					if (dash < spec.length() - 1) {
						to = Math.min(size - 1, Long.parseLong(spec.substring(dash + 1)));
					}
				}
				partial = true;
			} catch (NumberFormatException e) {
				partial = false;
				from = 0;
			}
			if (partial && from >= size) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
		}
		if (from == 0 && "GET".equals(ex.getRequestMethod())) {
			synchronized (store) {
				for (Store.Game g : store.games) {
					if (g.packageName.equals(pkg)) {
						g.downloads++;
					}
				}
			}
		}
		long length = to - from + 1;
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (partial) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
		}
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
			ex.sendResponseHeaders(partial ? 206 : 200, -1);
			return;
		}
		ex.sendResponseHeaders(partial ? 206 : 200, length);
		OutputStream out = ex.getResponseBody();
		int salt = pkg.hashCode();
		byte[] buf = new byte[64 * 1024];
		long pos = from;
		while (pos <= to) {
			int n = (int) Math.min(buf.length, to - pos + 1);
			for (int i = 0; i < n; i++) {
				buf[i] = apkByte(salt, pos + i);
			}
			out.write(buf, 0, n);
			pos += n;
		}
		out.flush();
	}
}
