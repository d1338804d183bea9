/*
 * Server replacement (for the app's real server): request/answer helpers shared by the
 * areas. Reads request fields whether they came as JSON numbers, JSON strings, form or query
 * parameters, and builds the {statuscode, message, data} envelope (plus the paging fields
 * currentPage, perPageCount, totalCount = number of pages, as WeiuuPageData carries them).
 */
package weiuustub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

final class Wire {

	static final int OK = 200;
	/** Default page size when the app sends no perPageCount. */
	static final int PAGE_SIZE = 10;

	private Wire() {
	}

	static String str(JsonObject o, String key) {
		if (o == null) {
			return null;
		}
		JsonElement e = o.get(key);
		if (e == null || e.isJsonNull()) {
			return null;
		}
		if (e.isJsonPrimitive()) {
			return e.getAsString();
		}
		return e.toString();
	}

	static Integer integer(JsonObject o, String key) {
		String s = str(o, key);
		if (s == null) {
			return null;
		}
		s = s.trim();
		try {
			return Integer.valueOf(s);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				return null;
			}
		}
	}

	static int integer(JsonObject o, String key, int def) {
		Integer i = integer(o, key);
		return i == null ? def : i;
	}

	static JsonObject obj(JsonObject o, String key) {
		if (o == null) {
			return null;
		}
		JsonElement e = o.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	/** The inner "data" object of Page{…}/Dev{…} bodies, or the body itself when it is flat. */
	static JsonObject data(JsonObject o) {
		JsonObject d = obj(o, "data");
		return d != null ? d : o;
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** URL-decodes what the app URL-encodes inside JSON (names, nickName, sign, content). */
	static String decode(String s) {
		if (s == null) {
			return null;
		}
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** Decodes Base64 as android.util.Base64.DEFAULT writes it (with line breaks). */
	static String base64Text(String s) {
		if (empty(s)) {
			return "";
		}
		try {
			return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	static JsonObject env(int code, String message, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("statuscode", code);
		o.addProperty("message", message);
		o.add("data", data == null ? JsonNull.INSTANCE : data);
		return o;
	}

	static JsonObject ok(String message, JsonElement data) {
		return env(OK, message, data);
	}

	static JsonObject fail(int code, String message) {
		return env(code, message, null);
	}

	static JsonObject paged(JsonObject env, int currentPage, int perPage, int total) {
		env.addProperty("currentPage", currentPage);
		env.addProperty("perPageCount", perPage);
		env.addProperty("totalCount", pages(total, perPage));
		return env;
	}

	static int pages(int total, int perPage) {
		return total == 0 ? 0 : (total + perPage - 1) / perPage;
	}

	static int page(JsonObject request) {
		return Math.max(1, integer(request, "currentPage", 1));
	}

	static int perPage(JsonObject request) {
		int n = integer(request, "perPageCount", PAGE_SIZE);
		return n > 0 ? n : PAGE_SIZE;
	}

	static <T> List<T> slice(List<T> all, int page, int perPage) {
		int from = (page - 1) * perPage;
		if (from < 0 || from >= all.size()) {
			return Collections.emptyList();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + perPage)));
	}

	static JsonArray array(List<JsonObject> items) {
		JsonArray a = new JsonArray();
		for (JsonObject o : items) {
			a.add(o);
		}
		return a;
	}

	static JsonObject with(String key, JsonElement value) {
		JsonObject o = new JsonObject();
		o.add(key, value);
		return o;
	}

	static JsonPrimitive num(int n) {
		return new JsonPrimitive(n);
	}
}
