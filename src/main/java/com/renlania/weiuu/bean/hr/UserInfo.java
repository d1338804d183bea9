/*
 * Persists user profile, counter and device values through a PreferencesHelper built from the
 * constructor's Context: each getter reads one string key and each setter writes it, so the values
 * live in the helper rather than in the declared fields. Most getters return the stored string as
 * is, some pass "" or "0" as a second argument to getValue, the point counters turn an
 * Until.StrIsNull result into "0", and getRegTime parses the string back into a Long. setId,
 * setUsername, setPwd and setPhone also hand a Base64 copy of the value to Until.writeFileSdcard,
 * each under its own file name.
 */
package com.renlania.weiuu.bean.hr;

import android.content.Context;
import android.util.Base64;

import com.renlania.weiuu.untilb.PreferencesHelper;
import com.renlania.weiuu.untilb.Until;

/**
 * 操作用户信息的类库
 */
public class UserInfo {

    /**
     * Preferences参数帮助类
     */
    PreferencesHelper mHelper;

    /**
     * Used only by the four setters that call Until.writeFileSdcard; the preference accessors go
     * through mHelper alone.
     */
    Context mContext;

    String yesterdayPoints;
    String pointsCount;
    String jifen;
    String ub;
    String qq;
    String zfb;

    String chptcha;
    String uuid;// 主键
    String id;// 主键
    String username;// 用户ID
    String pwd;// 密码
    String nickName;// 昵称
    String img;// 头像
    String sign;// 签名
    String gender;// 性别
    String job;// 职业
    String age;// 年龄
    String haunted; // 一直在找的人
    String hobby;// 爱好
    String phone; // 手机号码
    String status;// 用户身份
    Long regTime; // 注册时间
    String token; // Token

    String msgid;
    String msgidmax;
    String topNum;
    String ziXNum;
    String giftNum;
    String ishasmsg;
    String friendStatus;
    String backGroundImg; // 背景
    String allApps;// 主页显示APP
    String packetId; // 礼包ID

    String partnerId;// 第三方用户ID
    String gameId;// 游戏ID

    String imei;// imei唯一标识
    String mac;// mac唯一标识
    String imsi;// imsi唯一标识
    String deviceName;// 设备名
    String osVersion;// 系统版本
    String inviteUuid;// 邀请码
    String beInviteNum;// 已被邀请数
    String email;
    String isFristIN; // 是否第一次进入引导页


    /**
     * Reads the guide-page flag with "" as the fallback; the getter is named isFristIN while the
     * setter is setFristIN, and both use the key "isFristIN".
     */
    public String isFristIN() {
        return mHelper.getValue("isFristIN", "");
    }

    public void setFristIN(String isFristIN) {
        mHelper.setValue("isFristIN", isFristIN);
    }

    public String getEmail() {
        return mHelper.getValue("email", "");
    }

    public void setEmail(String email) {
        mHelper.setValue("email", email);
    }

    /**
     * msgidmax and ishasmsg pass "0" as the fallback, where msgid, topNum, giftNum and ziXNum pass
     * "", so an unset value reads differently across these counters.
     */
    public String getMsgidmax() {
        return mHelper.getValue("msgidmax", "0");
    }

    public void setMsgidmax(String msgidmax) {
        mHelper.setValue("msgidmax", msgidmax);
    }

    public String getIshasmsg() {
        return mHelper.getValue("ishasmsg", "0");
    }

    public void setIshasmsg(String ishasmsg) {
        mHelper.setValue("ishasmsg", ishasmsg);
    }

    public String getMsgid() {
        return mHelper.getValue("msgid", "");
    }

    public void setMsgid(String msgid) {
        mHelper.setValue("msgid", msgid);
    }

    public String getTopNum() {
        return mHelper.getValue("topNum", "");
    }

    public void setTopNum(String topNum) {
        mHelper.setValue("topNum", topNum);
    }

    public String getGiftNum() {
        return mHelper.getValue("giftNum", "");
    }

    public void setGiftNum(String giftNum) {
        mHelper.setValue("giftNum", giftNum);
    }

    public String getZiXNum() {
        return mHelper.getValue("ziXNum", "");
    }

    public void setZiXNum(String ziXNum) {
        mHelper.setValue("ziXNum", ziXNum);
    }


    public void setQQ(String qq) {
        mHelper.setValue("qq", qq);
    }

    public String getQQ() {
        return mHelper.getValue("qq", "");
    }

    public void setZfb(String zfb) {
        mHelper.setValue("zfb", zfb);
    }

    /**
     * Uses the one-argument getValue with no fallback, unlike getQQ above; getCft below does the
     * same.
     */
    public String getZfb() {
        return mHelper.getValue("zfb");
    }

    /**
     * The "cft" key has no matching field in this class; it exists only in the preferences.
     */
    public void setCft(String cft) {
        mHelper.setValue("cft", cft);
    }

    public String getCft() {
        return mHelper.getValue("cft");
    }

    public String getPointsCount() {
        // Calls getValue twice, once for the Until.StrIsNull test and once for the result; e.g. a
        // stored "120" is returned as "120", while a value that Until.StrIsNull accepts comes back
        // as "0". getYesterdayPoints, getJifen and getUb use the same pattern for their own keys.
        return (Until.StrIsNull(mHelper.getValue("pointsCount"))) ? "0" : mHelper.getValue("pointsCount");
    }

    public void setPointsCount(String pointsCount) {
        mHelper.setValue("pointsCount", pointsCount);
    }

    public String getYesterdayPoints() {
        return (Until.StrIsNull(mHelper.getValue("yesterdayPoints"))) ? "0" : mHelper.getValue("yesterdayPoints");
    }

    public void setYesterdayPoints(String yesterdayPoints) {
        mHelper.setValue("yesterdayPoints", yesterdayPoints);
    }

    public String getJifen() {
        return (Until.StrIsNull(mHelper.getValue("jifen"))) ? "0" : mHelper.getValue("jifen");
    }

    public void setJifen(String jifen) {
        mHelper.setValue("jifen", jifen);
    }

    public String getUb() {
        return (Until.StrIsNull(mHelper.getValue("ub"))) ? "0" : mHelper.getValue("ub");
    }

    public void setUb(String ub) {
        mHelper.setValue("ub", ub);
    }


    /**
     * Every accessor dereferences mHelper, so it is created here before any other call; the
     * context is kept for the sdcard writes.
     */
    public UserInfo(Context pContext) {
        mHelper = new PreferencesHelper(pContext);
        mContext = pContext;
    }

    public void clearPre() {
        // Hands the clearing to PreferencesHelper.clearHelper, so which keys are removed is
        // decided there, not here.
        mHelper.clearHelper();
    }


    /**
     * 获取ID
     *
     * @return 主键
     */
    public String getId() {
        // Passes "" as the fallback, unlike getUuid and getUsername, which pass none.
        return mHelper.getValue("id", "");
    }

    /**
     * 设置主键ID
     *
     * @param id
     */
    public void setId(String id) {
        // The preference is written first and only then is the value encoded, using Android's
        // default UTF-8 charset for getBytes. With Base64.NO_PADDING the trailing "=" is dropped
        // but line wrapping stays on, e.g. "ab" becomes "YWI" plus a newline instead of "YWI=". A
        // null id throws NullPointerException at getBytes once setValue has returned.
        mHelper.setValue("id", id);
        Until.writeFileSdcard(mContext, "weiuu4",
                Base64.encodeToString(id.getBytes(), Base64.NO_PADDING));
    }


    /**
     * 获取uuid
     *
     * @return uuid
     */
    public String getUuid() {
        // No fallback is passed here, so what an unset uuid reads as is decided by
        // PreferencesHelper.
        return mHelper.getValue("uuid");
    }

    /**
     * 设置主键uuid
     *
     * @param uuid
     */
    public void setUuid(String uuid) {
        // Unlike setId, no file copy is written for the uuid.
        mHelper.setValue("uuid", uuid);
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID
     */
    public String getUsername() {
        return mHelper.getValue("username");
    }

    /**
     * set 用户ID
     */
    public void setUsername(String username) {
        mHelper.setValue("username", username);
        // Same two steps as setId, with the Base64 copy going to the file name "weiuu1".
        Until.writeFileSdcard(mContext, "weiuu1",
                Base64.encodeToString(username.getBytes(), Base64.NO_PADDING));
    }

    /**
     * 获取密码
     *
     * @return 用户密码
     */
    public String getPwd() {
        return mHelper.getValue("pwd");
    }

    /**
     * set 用户密码
     */
    public void setPwd(String pwd) {
        mHelper.setValue("pwd", pwd);
        // Same as setUsername, with the file name "weiuu2".
        Until.writeFileSdcard(mContext, "weiuu2",
                Base64.encodeToString(pwd.getBytes(), Base64.NO_PADDING));
    }

    /**
     * 获取昵称
     *
     * @return 用户昵称
     */
    public String getNickName() {
        return mHelper.getValue("nickName");
    }

    /**
     * set 用户昵称
     */
    public void setNickName(String nickName) {
        // Stored only in preferences; of the setters here, only setId, setUsername, setPwd and
        // setPhone also write a file copy.
        mHelper.setValue("nickName", nickName);
    }

    /**
     * 获取头像
     *
     * @return 头像路径
     */
    public String getImg() {
        return mHelper.getValue("img");
    }

    /**
     * set 头像路径
     */
    public void setImg(String img) {
        mHelper.setValue("img", img);
    }

    /**
     * 获取签名
     *
     * @return 签名
     */
    public String getSign() {
        return mHelper.getValue("sign");
    }

    /**
     * set 签名
     */
    public void setSign(String sign) {
        mHelper.setValue("sign", sign);
    }

    /**
     * 获取性别
     *
     * @return 性别
     */
    public String getGender() {
        return mHelper.getValue("gender", "");
    }

    /**
     * set 性别
     */
    public void setGender(String gender) {
        // toString on a String returns the same string, so its only effect is that a null gender
        // throws NullPointerException before anything is stored.
        mHelper.setValue("gender", gender.toString());
    }

    /**
     * 获取职业
     *
     * @return 职业
     */
    public String getJob() {
        return mHelper.getValue("job");
    }

    /**
     * set 职业
     */
    public void setJob(String job) {
        mHelper.setValue("job", job);
    }

    /**
     * 获取年龄
     *
     * @return 年龄
     */
    public String getAge() {
        return mHelper.getValue("age");
    }

    /**
     * set 年龄
     */
    public void setAge(String age) {
        mHelper.setValue("age", age);
    }

    /**
     * 获取一直想找的人
     *
     * @return 想找的人
     */
    public String getHaunted() {
        return mHelper.getValue("haunted");
    }

    /**
     * set 一直想找的人
     */
    public void setHaunted(String haunted) {
        mHelper.setValue("haunted", haunted);
    }

    /**
     * 获取爱好
     *
     * @return 爱好
     */
    public String getHobby() {
        return mHelper.getValue("hobby");
    }

    /**
     * set 爱好
     */
    public void setHobby(String hobby) {
        mHelper.setValue("hobby", hobby);
    }

    /**
     * get 手机号码
     */
    public String getPhone() {
        return mHelper.getValue("phone", "");
    }

    /**
     * set 手机号码
     */
    public void setPhone(String phone) {
        mHelper.setValue("phone", phone);
        // Same as setId, with the file name "weiuu3"; a null phone fails at getBytes after the
        // preference write.
        Until.writeFileSdcard(mContext, "weiuu3",
                Base64.encodeToString(phone.getBytes(), Base64.NO_PADDING));
    }

    /**
     * 获取用户类型
     *
     * @return 用户类型
     */
    public String getStatus() {
        return mHelper.getValue("status");
    }

    /**
     * set 用户类型
     */
    public void setStatus(String status) {
        mHelper.setValue("status", status);
    }

    /**
     * 获取好友状态
     *
     * @return 好友状态
     */
    public String getFriendStatus() {
        return mHelper.getValue("friendStatus");
    }

    /**
     * set 好友状态
     */
    public void setFriendStatus(String friendStatus) {
        mHelper.setValue("friendStatus", friendStatus);
    }


    /**
     * 获取背景
     *
     * @return 背景
     */
    public String getBackGroundImg() {
        return mHelper.getValue("backGroundImg");
    }

    /**
     * set 背景
     */
    public void setBackGroundImg(String backGroundImg) {
        mHelper.setValue("backGroundImg", backGroundImg);
    }


    /**
     * get 第三方用户id
     *
     * @return 第三方用户id
     */
    public String getPartnerId() {
        return mHelper.getValue("partnerId");
    }

    /**
     * set 第三方用户id
     */
    public void setPartnerId(String partnerId) {
        mHelper.setValue("partnerId", partnerId);
    }


    /**
     * get 游戏id
     *
     * @return 游戏id
     */
    public String getGameId() {
        return mHelper.getValue("gameId");
    }

    /**
     * set 游戏id
     */
    public void setGameId(Integer gameId) {
        // Takes an Integer but stores its decimal text, so setGameId(42) makes getGameId return
        // "42"; a null gameId throws before anything is written.
        mHelper.setValue("gameId", gameId.toString());
    }


    /**
     * get 礼包id
     *
     */
    public String getPacketId() {
        return mHelper.getValue("packetId");
    }

    /**
     * set 礼包id
     *
     */
    public void setPacketId(String packetId) {
        // As in setGender, toString returns packetId itself, and a null argument throws before the
        // write.
        mHelper.setValue("packetId", packetId.toString());
    }

    /**
     * get 设备id
     *
     * @return 设备id
     */
    public String getImei() {
        return mHelper.getValue("imei");
    }

    /**
     * set 设备id
     */
    public void setImei(String imei) {
        mHelper.setValue("imei", imei);
    }


    /**
     * get mac
     *
     * @return mac
     */
    public String getMac() {
        return mHelper.getValue("mac");
    }

    /**
     * set mac
     */
    public void setMac(String mac) {
        mHelper.setValue("mac", mac);
    }


    /**
     * get 系统版本
     *
     * @return 系统版本
     */
    public String getOsVersion() {
        return mHelper.getValue("osVersion");
    }

    /**
     * set 系统版本
     */
    public void setOsVersion(String osVersion) {
        mHelper.setValue("osVersion", osVersion);
    }


    /**
     * get 手机版本
     *
     * @return 手机版本
     */
    public String getDeviceName() {
        return mHelper.getValue("deviceName");
    }

    /**
     * set 手机版本
     */
    public void setDeviceName(String deviceName) {
        mHelper.setValue("deviceName", deviceName);
    }


    /**
     * get 验证码
     *
     * @return 验证码
     */
    public String getChptcha() {
        return mHelper.getValue("chptcha");
    }

    /**
     * set 验证码
     */
    public void setChptcha(String chptcha) {
        mHelper.setValue("chptcha", chptcha);
    }


    public String getAllApps() {
        return mHelper.getValue("allApps");
    }

    public void setAllApps(String allApps) {
        mHelper.setValue("allApps", allApps);
    }


    /**
     * get 注册时间
     *
     * @return 注册时间
     */
    public Long getRegTime() {
        String regTime = mHelper.getValue("regTime");
        // setRegTime stores the decimal text, e.g. 1500L as "1500", which Long.valueOf turns back
        // into 1500L; a value that Until.StrIsNull accepts yields null, so unboxing the result
        // without a check can throw, and non-numeric text throws NumberFormatException.
        return Until.StrIsNull(regTime) ? null : Long.valueOf(regTime);
    }

    /**
     * set 注册时间
     */
    public void setRegTime(Long regTime) {
        // A null regTime throws NullPointerException at toString before anything is stored.
        mHelper.setValue("regTime", regTime.toString());
    }


    /**
     * get Token
     *
     * @return Token
     */
    public String getToken() {
        return mHelper.getValue("token");
    }

    /**
     * set Token
     */
    public void setToken(String token) {
        // Kept as plain preference text like the other values; only the four file-mirroring
        // setters encode anything.
        mHelper.setValue("token", token);
    }


    public String getImsi() {
        return mHelper.getValue("imsi");
    }

    /**
     * set imsi
     */
    public void setImsi(String imsi) {
        mHelper.setValue("imsi", imsi);
    }


    public String getInviteUuid() {
        return mHelper.getValue("inviteUuid");
    }

    /**
     * set 邀请码
     */
    public void setInviteUuid(String inviteUuid) {
        // inviteUuid and beInviteNum are both kept as strings; beInviteNum is not parsed as a
        // number here.
        mHelper.setValue("inviteUuid", inviteUuid);
    }


    public String getBeInviteNum() {
        return mHelper.getValue("beInviteNum");
    }

    /**
     * set 已被邀请数
     */
    public void setBeInviteNum(String beInviteNum) {
        mHelper.setValue("beInviteNum", beInviteNum);
    }


}
