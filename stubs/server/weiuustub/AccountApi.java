/*
 * Server replacement (for the app's real server): accounts. Serves sdkuser/login,
 * sdkuser/register, sdkuser/loginByPhone, user/getChptcha (captcha text in message),
 * sendsms/sendSMS, sendsms/checkChptcha, user/changePassword, user/resetPassword,
 * user/updateProfile (nickname, sign, qq, email, avatar base64 -> imgPath, phone binding),
 * user/loginByThird (QQ 1 / WeChat 2 by openId), user/quickRegister (form), and the WeChat web
 * API stand-in sns/oauth2/access_token and sns/userinfo. Passwords are kept as the md5 the app sends.
 * Codes: 1021 no such user, 1022 name taken, 1023 wrong password, 1040 no code/captcha issued,
 * 1041 wrong code/captcha, 1013 phone has no account, 1077 phone already bound, 1081 empty new password.
 */
package weiuustub;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.UUID;

import static weiuustub.Wire.decode;
import static weiuustub.Wire.empty;
import static weiuustub.Wire.env;
import static weiuustub.Wire.fail;
import static weiuustub.Wire.integer;
import static weiuustub.Wire.ok;
import static weiuustub.Wire.str;

final class AccountApi {

	private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	private final Store store;

	AccountApi(Store store) {
		this.store = store;
	}

	JsonObject answer(WeiuuServer.Req r) {
		JsonObject q = r.params;
		switch (r.path) {
		case "sdkuser/login.json":
			return login(q);
		case "sdkuser/register.json":
			return register(q);
		case "sdkuser/loginByPhone.json":
			return loginByPhone(q);
		case "user/getChptcha.json":
			return captcha(q);
		case "sendsms/sendSMS.json":
			return sendSms(q);
		case "sendsms/checkChptcha.json":
			return checkCode(q);
		case "user/changePassword.json":
			return changePassword(q);
		case "user/resetPassword.json":
			return resetPassword(q);
		case "user/updateProfile.json":
			return updateProfile(q);
		case "user/loginByThird.json":
			return loginByThird(q);
		case "user/quickRegister.json":
			return quickRegister(q);
		default:
			return null;
		}
	}

	/** {username, pwd:md5, allApps:base64, …} -> user data; the name may also be a bound phone. */
	private JsonObject login(JsonObject q) {
		String name = str(q, "username");
		String pwd = str(q, "pwd");
		Store.User u = store.userByName(name);
		if (u == null) {
			u = store.userByPhone(name);
		}
		if (u == null) {
			return fail(1021, "用户不存在");
		}
		if (empty(pwd) || u.pwd == null || !u.pwd.equalsIgnoreCase(pwd.trim())) {
			return fail(1023, "用户名或密码错误");
		}
		u.allApps = Wire.base64Text(str(q, "allApps"));
		store.newToken(u);
		return ok("登录成功", store.userJson(u));
	}

	/** {username, pwd:md5, chptcha, inviteUid, …}: the captcha is the one getChptcha gave for this name. */
	private JsonObject register(JsonObject q) {
		String name = str(q, "username");
		String pwd = str(q, "pwd");
		if (empty(name) || empty(pwd)) {
			return fail(1055, "用户名和密码不能为空");
		}
		name = name.trim();
		if (store.userByName(name) != null) {
			return fail(1022, "该用户名已经注册");
		}
		String expected = store.captchas.get(name);
		if (expected == null) {
			return fail(1040, "请先获取验证码");
		}
		String given = str(q, "chptcha");
		if (given == null || !expected.equalsIgnoreCase(given.trim())) {
			return fail(1041, "验证码不正确");
		}
		store.captchas.remove(name);
		Store.User u = store.newUser(name);
		u.pwd = pwd.trim().toLowerCase();
		u.nickName = name;
		store.invite(u, str(q, "inviteUid"));
		store.newToken(u);
		return ok("注册成功", store.userJson(u));
	}

	/**
	 * {phone, chptcha (SMS sendType 5), …}: logs in the phone's account, creating it on first use.
	 * Without chptcha (the silent re-login at start) it needs username = account name + account id.
	 */
	private JsonObject loginByPhone(JsonObject q) {
		String phone = str(q, "phone");
		if (empty(phone)) {
			return fail(1013, "请输入手机号码");
		}
		phone = phone.trim();
		Store.User u = store.userByPhone(phone);
		String code = str(q, "chptcha");
		if (!empty(code)) {
			int c = store.checkSms(phone, 5, code);
			if (c != 0) {
				return fail(c, c == 1040 ? "请先获取验证码" : "验证码不正确");
			}
			if (u == null) {
				u = store.newUser(freeName("wu" + phone));
				u.phone = phone;
				u.nickName = phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
				store.invite(u, str(q, "inviteUid"));
			}
		} else {
			String name = str(q, "username");
			if (u == null || name == null || !name.equals(u.username + u.id)) {
				return fail(1041, "验证码不正确");
			}
		}
		store.newToken(u);
		return ok("登录成功", store.userJson(u));
	}

	/** Form type=6, mobile=<user name> -> message = the captcha text. */
	private JsonObject captcha(JsonObject q) {
		String mobile = str(q, "mobile");
		if (empty(mobile)) {
			return fail(1040, "请输入用户名");
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			b.append(CAPTCHA_CHARS.charAt(store.random.nextInt(CAPTCHA_CHARS.length())));
		}
		store.captchas.put(mobile.trim(), b.toString());
		return env(Wire.OK, b.toString(), null);
	}

	/**
	 * {sendType, phone}: 2 reset password (the phone needs an account; data.username), 3 bind a new
	 * phone (must be free), 4 verify the bound phone, 5 log in / register by phone.
	 */
	private JsonObject sendSms(JsonObject q) {
		String phone = str(q, "phone");
		int type = integer(q, "sendType", 5);
		if (empty(phone)) {
			return fail(1013, "请输入手机号码");
		}
		phone = phone.trim();
		Store.User owner = store.userByPhone(phone);
		if ((type == 2 || type == 4) && owner == null) {
			return fail(1013, "该手机号码没有绑定账户");
		}
		if (type == 3 && owner != null) {
			return fail(1077, "该手机号码已经绑定了账户");
		}
		store.issueSms(phone, type);
		JsonObject d = new JsonObject();
		d.addProperty("phone", phone);
		d.addProperty("sendType", type);
		d.addProperty("username", owner == null ? "" : owner.username);
		return ok("验证码已发送，请注意查收", d);
	}

	/** {sendType, phone, chptcha}: 200 with data{phone, username}; a checked reset (2) allows resetPassword. */
	private JsonObject checkCode(JsonObject q) {
		String phone = str(q, "phone");
		int type = integer(q, "sendType", 5);
		if (empty(phone)) {
			return fail(1013, "请输入手机号码");
		}
		phone = phone.trim();
		int c = store.checkSms(phone, type, str(q, "chptcha"));
		if (c != 0) {
			return fail(c, c == 1040 ? "验证码已失效，请重新获取" : "验证码不正确");
		}
		if (type == 2) {
			store.verifiedResets.add(phone);
		}
		Store.User owner = store.userByPhone(phone);
		JsonObject d = new JsonObject();
		d.addProperty("phone", phone);
		d.addProperty("sendType", type);
		d.addProperty("username", owner == null ? "" : owner.username);
		return ok("验证成功", d);
	}

	/** {id, pwd:md5(old), newPwd:md5}. */
	private JsonObject changePassword(JsonObject q) {
		Store.User u = store.user(integer(q, "id"));
		if (u == null) {
			return fail(1021, "用户不存在");
		}
		String old = str(q, "pwd");
		if (old == null || u.pwd == null || !u.pwd.equalsIgnoreCase(old.trim())) {
			return fail(1023, "原始密码错误");
		}
		String pwd = str(q, "newPwd");
		if (empty(pwd)) {
			return fail(1081, "新密码不能为空");
		}
		u.pwd = pwd.trim().toLowerCase();
		return ok("密码修改成功", Wire.with("id", Wire.num(u.id)));
	}

	/** {phone, username, newPwd:md5} after sendsms/checkChptcha with sendType 2 for that phone. */
	private JsonObject resetPassword(JsonObject q) {
		String phone = str(q, "phone");
		Store.User u = store.userByPhone(phone);
		String name = str(q, "username");
		if (u == null || (!empty(name) && !name.trim().equals(u.username))) {
			return fail(1013, "手机号码与账户不匹配");
		}
		if (!store.verifiedResets.contains(phone.trim())) {
			return fail(1040, "请先验证手机号码");
		}
		String pwd = str(q, "newPwd");
		if (empty(pwd)) {
			return fail(1081, "新密码不能为空");
		}
		store.verifiedResets.remove(phone.trim());
		u.pwd = pwd.trim().toLowerCase();
		JsonObject d = new JsonObject();
		d.addProperty("username", u.username);
		return ok("密码重置成功", d);
	}

	/**
	 * {id, username, nickName:urlenc, sign:urlenc, qq, email} or {id, username, img:base64} or
	 * {id, username, phone, chptcha (sendType 3)} -> data{success:"true", imgPath, …user data}.
	 */
	private JsonObject updateProfile(JsonObject q) {
		Store.User u = store.user(integer(q, "id"));
		if (u == null) {
			u = store.userByName(str(q, "username"));
		}
		if (u == null) {
			return fail(1021, "用户不存在");
		}
		String phone = str(q, "phone");
		if (!empty(phone)) {
			phone = phone.trim();
			Store.User other = store.userByPhone(phone);
			if (other != null && other != u) {
				return fail(1077, "该手机号码已经绑定了账户");
			}
			int c = store.checkSms(phone, 3, str(q, "chptcha"));
			if (c != 0) {
				return fail(c, c == 1040 ? "请先获取验证码" : "验证码不正确");
			}
		}
		byte[] img = null;
		String base64 = str(q, "img");
		if (!empty(base64)) {
			try {
				img = Base64.getMimeDecoder().decode(base64);
			} catch (IllegalArgumentException e) {
				return fail(500, "头像数据有误");
			}
		}
		if (!empty(phone)) {
			u.phone = phone;
		}
		if (q.has("nickName")) {
			u.nickName = decode(str(q, "nickName"));
		}
		if (q.has("sign")) {
			u.sign = decode(str(q, "sign"));
		}
		if (q.has("qq")) {
			u.qq = str(q, "qq");
		}
		if (q.has("email")) {
			u.email = str(q, "email");
		}
		JsonObject d = store.userJson(u);
		if (img != null) {
			String name = "avatar-" + u.id + "-" + (store.nextImage++) + ".jpg";
			store.images.put(name, img);
			u.img = name;
			d = store.userJson(u);
			d.addProperty("imgPath", store.imgUrl(name));
		}
		d.addProperty("success", "true");
		return ok("修改成功", d);
	}

	/** {quickLoginUser 1 QQ | 2 WeChat, openId, nickName:urlenc, img, inviteUid, …}. */
	private JsonObject loginByThird(JsonObject q) {
		Integer type = integer(q, "quickLoginUser");
		String openId = str(q, "openId");
		if (type == null || empty(openId)) {
			return fail(1021, "登录信息不完整");
		}
		Store.User u = store.userByOpenId(type, openId.trim());
		if (u == null) {
			u = store.newUser(null);
			u.username = (type == 1 ? "qq_" : "wx_") + u.id;
			u.quickLoginUser = type;
			u.openId = openId.trim();
			String nick = decode(str(q, "nickName"));
			u.nickName = empty(nick) ? u.username : nick;
			String img = str(q, "img");
			if (!empty(img)) {
				u.img = img.trim();
			}
			store.invite(u, str(q, "inviteUid"));
		}
		store.newToken(u);
		return ok("登录成功", store.userJson(u));
	}

	/** Form {packetId, imei, imsi, mac, osVersion, deviceName, inviteUid, allApps} -> a guest account. */
	private JsonObject quickRegister(JsonObject q) {
		Store.User u = store.newUser(null);
		u.username = "wu" + u.id;
		u.nickName = "玩家" + u.id;
		u.allApps = Wire.base64Text(str(q, "allApps"));
		store.invite(u, str(q, "inviteUid"));
		store.newToken(u);
		JsonObject d = new JsonObject();
		d.addProperty("userId", u.id);
		d.addProperty("uuid", u.uuid);
		d.add("user", store.userJson(u));
		return ok("注册成功", d);
	}

	private String freeName(String base) {
		String name = base;
		for (int i = 1; store.userByName(name) != null; i++) {
			name = base + "_" + i;
		}
		return name;
	}

	/**
	 * WeChat web API stand-in: oauth2/access_token?appid&secret&code&grant_type -> {access_token,
	 * openid} for a seeded code; userinfo?access_token&openid -> {openid, nickname, headimgurl}.
	 */
	JsonObject wechat(String path, JsonObject q) {
		if (path.equals("oauth2/access_token")) {
			String code = str(q, "code");
			for (Store.WxAccount a : store.wechat) {
				if (a.code.equals(code)) {
					String token = "standin-wx-token-" + UUID.randomUUID().toString().replace("-", "");
					store.wxTokens.put(token, a.openid);
					JsonObject o = new JsonObject();
					o.addProperty("access_token", token);
					o.addProperty("openid", a.openid);
					return o;
				}
			}
			return wxError(40029, "invalid code");
		}
		if (path.equals("userinfo")) {
			String openid = store.wxTokens.get(str(q, "access_token"));
			if (openid == null || !openid.equals(str(q, "openid"))) {
				return wxError(40001, "invalid credential, access_token is invalid or not latest");
			}
			for (Store.WxAccount a : store.wechat) {
				if (a.openid.equals(openid)) {
					JsonObject o = new JsonObject();
					o.addProperty("openid", a.openid);
					o.addProperty("nickname", a.nickname);
					o.addProperty("headimgurl", store.imgUrl(a.headimgurl));
					return o;
				}
			}
			return wxError(40003, "invalid openid");
		}
		return null;
	}

	private static JsonObject wxError(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("errcode", code);
		o.addProperty("errmsg", msg);
		return o;
	}
}
