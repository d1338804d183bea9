/*
 * Client for the app's HTTP backend: a lazily created singleton holds one HttpUtils object and two
 * base addresses, and nearly every public method builds a request, sends it and turns the reply
 * into a bean. The common path fills a request bean, serializes it with Gson into a JSON body,
 * sends it through post(), which checks connectivity and reads the reply via asString(), and
 * parses the text with a Gson TypeToken. A smaller group sends query-string parameters, and the
 * PHP-protocol calls also send a protocol name and an MD5 verifier. Several fetchers store their
 * raw or re-serialized reply through CacheDataUtils or SD-card files that the matching Local/Cache
 * methods read back, while register() and login() send asynchronously and report to a caller's
 * Handler. The static BASE_URL and BASE_URL_PHP are only assigned when the constructor runs, so
 * getInstance() must be called before any request is built.
 */
package com.renlania.weiuu.datacontroler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.ContentBody;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.bean.AppVersion;
import com.renlania.weiuu.bean.Category;
import com.renlania.weiuu.bean.Games;
import com.renlania.weiuu.bean.HomeDate;
import com.renlania.weiuu.bean.Posts;
import com.renlania.weiuu.bean.ReplayMeDate;
import com.renlania.weiuu.bean.Replys;
import com.renlania.weiuu.bean.ResponseData;
import com.renlania.weiuu.bean.TopicNum;
import com.renlania.weiuu.bean.Topics;
import com.renlania.weiuu.bean.Union;
import com.renlania.weiuu.bean.hr.AD;
import com.renlania.weiuu.bean.hr.AlertMsg;
import com.renlania.weiuu.bean.hr.AmazingInfo;
import com.renlania.weiuu.bean.hr.AmazingInviteInfo;
import com.renlania.weiuu.bean.hr.AmazingTopDatePointInfo;
import com.renlania.weiuu.bean.hr.CategoryDomain;
import com.renlania.weiuu.bean.hr.CommentDomain;
import com.renlania.weiuu.bean.hr.FeedBackPo;
import com.renlania.weiuu.bean.hr.Forum;
import com.renlania.weiuu.bean.hr.ForumComment;
import com.renlania.weiuu.bean.hr.ForumCommentDomain;
import com.renlania.weiuu.bean.hr.ForumDomain;
import com.renlania.weiuu.bean.hr.Friend;
import com.renlania.weiuu.bean.hr.FruitTigerGameDomain;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.GameComment;
import com.renlania.weiuu.bean.hr.GameCommentGrade;
import com.renlania.weiuu.bean.hr.GameDetailDomain;
import com.renlania.weiuu.bean.hr.GameNewDomain;
import com.renlania.weiuu.bean.hr.GamePoDomain;
import com.renlania.weiuu.bean.hr.GameStrategyDetailDomain;
import com.renlania.weiuu.bean.hr.GameStrategyDetailPo;
import com.renlania.weiuu.bean.hr.GameStrategyDomain;
import com.renlania.weiuu.bean.hr.GameStrategyPo;
import com.renlania.weiuu.bean.hr.GameStrategyTypeDomain;
import com.renlania.weiuu.bean.hr.GameStrategyTypePo;
import com.renlania.weiuu.bean.hr.GameTaskDetailPo;
import com.renlania.weiuu.bean.hr.GiftDetail;
import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.bean.hr.GiftTypeForSend;
import com.renlania.weiuu.bean.hr.HandpickDomain;
import com.renlania.weiuu.bean.hr.HomeData;
import com.renlania.weiuu.bean.hr.HomeDataNew;
import com.renlania.weiuu.bean.hr.HomeDomain;
import com.renlania.weiuu.bean.hr.InfomationData;
import com.renlania.weiuu.bean.hr.LatestDomain;
import com.renlania.weiuu.bean.hr.MenuMessagePo;
import com.renlania.weiuu.bean.hr.PersonalDynamicDomain;
import com.renlania.weiuu.bean.hr.PresentDomain;
import com.renlania.weiuu.bean.hr.PresentMenuDomain;
import com.renlania.weiuu.bean.hr.PresentOrderDomain;
import com.renlania.weiuu.bean.hr.PresentOrderPo;
import com.renlania.weiuu.bean.hr.PresentPo;
import com.renlania.weiuu.bean.hr.PvHomeLog;
import com.renlania.weiuu.bean.hr.ScoreActivityPo;
import com.renlania.weiuu.bean.hr.ScoreTypePo;
import com.renlania.weiuu.bean.hr.SendForActivity;
import com.renlania.weiuu.bean.hr.SingleGameDomain;
import com.renlania.weiuu.bean.hr.SocreRecordPo;
import com.renlania.weiuu.bean.hr.Special;
import com.renlania.weiuu.bean.hr.SpecialDomain;
import com.renlania.weiuu.bean.hr.SpecialGameDomain;
import com.renlania.weiuu.bean.hr.TerminalColl;
import com.renlania.weiuu.bean.hr.TestGame;
import com.renlania.weiuu.bean.hr.TestGameDomain;
import com.renlania.weiuu.bean.hr.TigerGamePo;
import com.renlania.weiuu.bean.hr.User;
import com.renlania.weiuu.bean.hr.UserAttention;
import com.renlania.weiuu.bean.hr.UserBillPo;
import com.renlania.weiuu.bean.hr.UserInfo;
import com.renlania.weiuu.bean.hr.UserOpenGameDynamic;
import com.renlania.weiuu.bean.hr.UserSignin;
import com.renlania.weiuu.bean.hr.UserTask;
import com.renlania.weiuu.bean.hr.UserWealth;
import com.renlania.weiuu.bean.hr.WeiuuCollDomain;
import com.renlania.weiuu.bean.hr.WeiuuData;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.bean.hr.WeiuuPageData3;
import com.renlania.weiuu.bean.hr.ZiXunData;
import com.renlania.weiuu.bean.hr.singleGame;
import com.renlania.weiuu.config.WeiUUConfig;
import com.renlania.weiuu.fragment.MyReplayDate;
import com.renlania.weiuu.untilb.Config;
import com.renlania.weiuu.untilb.PreferencesHelper;
import com.renlania.weiuu.untilb.Until;
import com.renlania.weiuu.utill.CacheDataUtils;
import com.renlania.weiuu.utill.DeviceInfo;
import com.renlania.weiuu.utill.MD5;
import com.renlania.weiuu.utill.Network;
import com.renlania.weiuu.utill.ThreeDES;
import com.renlania.weiuu.utill.Util;
import com.renlania.weiuu.utill.WeiUULog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiUUControler {
	public static final String TAG = "WeiUUControler";
	/**
	 * Assigned by the constructor, so it is null until getInstance() has run once; every JSON
	 * endpoint below is this base followed by a relative path such as game/sign.json.
	 */
	public static String BASE_URL;
	/**
	 * Base address for the PHP-protocol calls (getUBarList, publishTopic, replyLandlord), which
	 * post to the bare address and pick the action through a protocol parameter instead of a path.
	 */
	public static  String BASE_URL_PHP;
	/**
	 * Single shared instance handed out by getInstance(); it stays alive for the process once
	 * created.
	 */
	private static  WeiUUControler weiUUControler = null;
	/**
	 * One HttpUtils object shared by the blocking post()/get() calls and the asynchronous sends in
	 * register() and login().
	 */
	private HttpUtils httpUtils;
	/**
	 * Application used for the connectivity check, its mHandler offline message, the current user
	 * (getUser_2) and cache writes.
	 */
	private MyApplication application;

	/**
	 * Creates the instance on the first call and returns the same one afterwards; on later calls
	 * the application argument is ignored.
	 */
	public static WeiUUControler getInstance(MyApplication application){
		if (weiUUControler == null) {
			weiUUControler = new WeiUUControler(application);
		}
		return weiUUControler;
	}

	/**
	 * Only BASE_URL_PHP depends on WeiUUConfig.debug; both branches take BASE_URL from the same
	 * setting. Because the two statics are written here, their values are fixed from the moment
	 * the singleton exists.
	 */
	private WeiUUControler(MyApplication application) {
		super();
		this.application = application;
		httpUtils = new HttpUtils();
		if(WeiUUConfig.debug){
			BASE_URL = WeiUUConfig.BASE_URL;
			BASE_URL_PHP = WeiUUConfig.DEBUG_BASE_URL_PHP;
		}else{
			BASE_URL = WeiUUConfig.BASE_URL;
			BASE_URL_PHP = WeiUUConfig.BASE_URL_PHP;
		}
		// Logs the chosen bases so the environment in use can be checked in the log.
		WeiUULog.d(TAG, "BASE_URL: "+BASE_URL);
		WeiUULog.d(TAG, "BASE_URL_PHP: "+BASE_URL_PHP);

	}

	/**
	 * Blocking POST used by almost every request method. When the device has no network it posts
	 * message 0 to the application's mHandler and returns the empty string without sending
	 * anything; callers that give that text to Gson get null back, so a null result from most
	 * methods means offline or an empty reply.
	 */
	private String post(String url, RequestParams params) throws Exception{
		String s = "";
		// The connectivity check comes first so no request is attempted offline; the exception
		// path of sendSync is only reached with a network.
		if(!Network.checkNetWork(application)){
			application.mHandler.sendEmptyMessage(0);
		}else{
			WeiUULog.d(TAG, "url: "+url);
			WeiUULog.d(TAG, "params: "+params.getQueryStringParams());
			// The response comes back as a stream that asString reads to the end and closes.
			ResponseStream res = httpUtils.sendSync(HttpRequest.HttpMethod.POST, url, params);
			s = asString(res);
		}
		return s;
	}

	/**
	 * Blocking GET with no connectivity check, unlike post(); an offline device shows up as an
	 * exception from sendSync rather than a handler message.
	 */
	public String get(String url, RequestParams params) throws Exception{
		ResponseStream res = httpUtils.sendSync(HttpRequest.HttpMethod.GET, url, params);
		return asString(res);
	}

	/**
	 * Reads the whole body as UTF-8 line by line and rejoins it with a newline after every line,
	 * so any non-empty body ends in a newline and CR/LF pairs become LF. Example: a body a CR LF b
	 * gives the text a LF b LF. A null stream gives null, an empty body gives the empty string.
	 */
	private String asString(ResponseStream res) throws Exception{
		String responseAsString = null;
		if (res != null) {
			InputStream stream = null;
			try {
				stream = res;
				BufferedReader br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
				StringBuffer buf = new StringBuffer();
				String line;
				// readLine strips the line terminator, which is why a newline is appended back
				// after each line.
				while (null != (line = br.readLine())) {
					buf.append(line).append("\n");
				}
				responseAsString = buf.toString();
			} catch (NullPointerException npe) {
				throw new Exception(npe.getMessage(), npe);
			} catch (IOException ioe) {
				throw new Exception(ioe.getMessage(), ioe);
			} finally {
				if (stream != null) {
					stream.close();
				}
			}
		}
		// Logs the full reply text, which may be null when no stream was returned.
		WeiUULog.d(TAG, responseAsString);
		return responseAsString;
	}

	/**
	 * Sends the package names of every launcher activity on the device as one comma-joined text
	 * body, labelled application/json, and parses a paged GamePoDomain reply. Example: packages
	 * a.b and c.d give the body a.b,c.d, with a trailing comma after the last name.
	 */
	public WeiuuPageData<GamePoDomain> getUserStartGameScore(MyApplication instance, int currentPage) throws Exception {
		StringBuffer appPkg = new StringBuffer();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// queryIntentActivities returns one entry per launcher activity, so a package with two
		// launcher activities is listed twice in the body.
		List<ResolveInfo> appsInfos = MyApplication.getInstance().getPackageManager().queryIntentActivities(mainIntent, 0);
		for (int i = 0; i < appsInfos.size(); i++) {
			ResolveInfo info = appsInfos.get(i);
			appPkg.append(info.activityInfo.packageName);
			appPkg.append(",");
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		// The raw comma list is wrapped directly, not passed through Gson, so the body is exactly
		// the joined names.
		StringEntity retParams = new StringEntity(appPkg.toString());
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/getUserStartGameScore.json", params);
		// The anonymous TypeToken subclass keeps the generic parameter so Gson can build
		// WeiuuPageData<GamePoDomain> instead of a raw map.
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GamePoDomain>>() {
		}.getType());
	}


	/**
	 * 获取推荐悠吧和猜你喜欢列表
	 */
	public Games getUBarList(Context c) throws Exception {
		// Builds query parameters for the PHP base: the protocol value getUBarList2 selects the
		// action, and the packet id identifies the app build.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("protocol", "getUBarList2");
		params.addQueryStringParameter("packetid", Util.getPacketid(c));
		// A signed-in user is identified by userid; otherwise the device IMEI is sent instead, so
		// exactly one of the two identifiers goes out.
		if(application.getUser_2()!=null){
			params.addQueryStringParameter("userid", application.getUser_2().getUserId());
		}else{
			String imei = DeviceInfo.getIMEI(MyApplication.getInstance());
			params.addQueryStringParameter("imei", imei);
		}

		// The verifier is the MD5 of the packet id followed by the literal text weiuu, so it
		// changes whenever the packet id does and can be recomputed from packetid alone.
		params.addQueryStringParameter("verifier", MD5.GetMD5Code(Util.getPacketid(c)+"weiuu"));
		params.addQueryStringParameter("screenResolution", DeviceInfo.getResolution(c));

		// Posts to the PHP base itself rather than a path; Games.parse turns the reply text into
		// the result.
		String ret = post(BASE_URL_PHP, params);
		return Games.parse(ret);
	}
	/**
	 * Searches games by name through getGameListByLickName.json with type fixed at 0. The key is
	 * URL-encoded before Gson writes it into the JSON, so abc def is sent as abc+def and a null
	 * key throws before any request.
	 */
	public WeiuuPageData<LatestDomain> SearchGames(Context context,String key) throws Exception{
		Game vGame2 = new Game();
		vGame2.setAppName(URLEncoder.encode(key,"UTF-8"));
		String id = new UserInfo(context).getId();
		// An empty or null stored id means no signed-in user; userId is then null, which Gson
		// leaves out of the JSON by default, and a non-numeric stored id would make parseInt
		// throw.
		if(TextUtils.isEmpty(id)){
			vGame2.setUserId(null);
		}else{
			vGame2.setUserId(Integer.parseInt(new UserInfo(context).getId()));
		}
		vGame2.setType(0);


		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vGame2);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/getGameListByLickName.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<LatestDomain>>() {
		}.getType());
	}
	
	/**
	 * Same body as SearchGames, sent to getInsideGameListByLickName.json instead; the reply is
	 * read as the same page type, so callers can use both interchangeably.
	 */
	public WeiuuPageData<LatestDomain> SearchGames2(Context context,String key) throws Exception{
		Game vGame2 = new Game();
		vGame2.setAppName(URLEncoder.encode(key,"UTF-8"));
		String id = new UserInfo(context).getId();
		// Identical user-id rule: empty id sends no userId, a numeric id is parsed and sent.
		if(TextUtils.isEmpty(id)){
			vGame2.setUserId(null);
		}else{
			vGame2.setUserId(Integer.parseInt(new UserInfo(context).getId()));
		}
		vGame2.setType(0);


		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vGame2);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/getInsideGameListByLickName.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<LatestDomain>>() {
		}.getType());
	}
	
	/**获取指定游戏最新发帖数*/
	public TopicNum getLatestTopicNum(String gameId,String userId) throws Exception {
		// Sends gameId and userId as query-string parameters rather than a JSON body;
		// TopicNum.parse reads the reply.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("gameId", gameId);
		params.addQueryStringParameter("userId", userId);

		String ret = post(BASE_URL + "game/getLatestTopicNum.json", params);
		return TopicNum.parse(ret);
	}
	/**用户签到**/
	public ResponseData userSign(String gameId,String userId) throws Exception {
		// Same query-string form as getLatestTopicNum, posted to game/sign.json;
		// ResponseData.parse turns the reply into a status object.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("gameId", gameId);
		params.addQueryStringParameter("userId", userId);

		String ret = post(BASE_URL + "game/sign.json", params);
		return ResponseData.parse(ret);
	}
	public Posts getMyPostList(Context context,String id,int start,int limit) throws Exception {
		// Fetches the user's forum posts with start, limit and userId as query parameters; the
		// values are sent as given, with no defaults.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", String.valueOf(start));
		params.addQueryStringParameter("limit", String.valueOf(limit));
		params.addQueryStringParameter("userId", id);
		application.getUser_2();
		String ret = post(BASE_URL + "game/getUserForum.json", params);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		// Parses with a plain class token because Posts is not generic.
		Posts posts = gson.fromJson(ret, Posts.class);
		// Only a parsed reply is cached; it is re-serialized and stored in group post_data under
		// post_info_ plus the user id, so each user has a separate entry, e.g. user 15 uses
		// post_info_15.
		if(posts!=null){
			CacheDataUtils.saveCacheInfo(context, gson.toJson(posts), "post_data", "post_info_"+id);
		}
		return posts;
	}
	/**用户关注游戏*/
	public ResponseData followGame(String gameId,String userId,int isJoin) throws Exception {
		// Sets Config.isupdate before the request, so the flag is raised even when the follow call
		// then fails or the device is offline.
		Config.isupdate=true;
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("gameId", gameId);
		params.addQueryStringParameter("userId", userId);

		String ret;
		// isJoin 0 follows the game through followGame.json; any other value, e.g. 1, unfollows it
		// through unfollowGame.json with the same parameters.
		if(isJoin==0){
			ret = post(BASE_URL + "game/followGame.json", params);

		}else{
			ret = post(BASE_URL + "game/unfollowGame.json", params);
		}

		return ResponseData.parse(ret);
	}
	/**
	 * Posts a new thread: the image string goes through zip(), which hands back the same text, and
	 * title and content are URL-encoded, so a b arrives as a+b. The ids are parsed with
	 * Integer.valueOf, so a null or non-numeric id throws before anything is sent, and a null
	 * image makes zip return null so contentImg is left out of the JSON.
	 */
	public WeiuuData<UserWealth> addForum(String mId,String mUserId, String title, String content,String mBitmap) throws Exception {
		String s=zip(mBitmap);
		Forum vForum = new Forum();
		vForum.setContent(URLEncoder.encode(content,"utf-8"));
		vForum.setGameId(Integer.valueOf(mId));
		vForum.setUserId(Integer.valueOf(mUserId));
		vForum.setTitle(URLEncoder.encode(title,"utf-8"));
		vForum.setContentImg(s);

		// The Forum is wrapped in WeiuuData so the server receives it under the data field of the
		// envelope.
		WeiuuData<Forum> forum = new WeiuuData<Forum>();
		forum.setData(vForum);

		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();

		String pString = gson.toJson(forum);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "forum/addForum.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<UserWealth>>() {
		}.getType());
	}
	/**
	 * Posts a top-level reply to a thread: pid and userRepliedId are fixed at 0 here, whereas
	 * replyLandlordnew fills them to answer one floor. Content is URL-encoded and the three ids
	 * must be numeric or Integer.valueOf throws before sending.
	 */
	public WeiuuData<UserWealth> addForumComment(String mId,String gid,String mUserId, String content, String mBitmap) throws Exception {
		String s=zip(mBitmap);
		ForumComment vForum = new ForumComment();
		vForum.setContent(URLEncoder.encode(content,"utf-8"));
		vForum.setForumId(Integer.valueOf(mId));
		vForum.setUserId(Integer.valueOf(mUserId));
		vForum.setGameId(Integer.valueOf(gid));
		vForum.setContentImg(s);
		vForum.setPid(0);
		vForum.setUserRepliedId(0);

		WeiuuData<ForumComment> forum = new WeiuuData<ForumComment>();
		forum.setData(vForum);

		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();

		// Serializes the WeiuuData envelope, not the bare ForumComment, so the comment fields sit
		// under data.
		String pString = gson.toJson(forum);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "forum/addForumComment.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<UserWealth>>() {
		}.getType());
	}
	/**
	 * Gzips the UTF-8 bytes of str into memory and immediately gunzips them, so on success it
	 * returns text equal to the input. Any exception, including the NullPointerException from a
	 * null str, is printed and null is returned; the two println calls only report the compressed
	 * length and available() of the gunzip stream.
	 */
	public String zip(String str) {
		byte[] data;
		try {
			// 压缩
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(str.getBytes("utf-8"));
			// Closing the gzip stream writes the trailer, so toByteArray must run after close or
			// the data would be incomplete.
			gzip.close();
			data = out.toByteArray();
			System.out.println("data_length " + data.length);
			// 解压
			GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(data));
			System.out.println("data_available " + gunzip.available());
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// read returns -1 at the end of the stream, so the loop ends there; each pass copies
			// only the n bytes actually read from the 1024-byte buffer.
			while ((n = gunzip.read(buffer)) >= 0) {
				outStream.write(buffer, 0, n);
			}
			return new String(outStream.toString("utf-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}
	/**
	 * 发送语音3 发送视频2
	 */
	public ResponseData sendVideo(String pathName, String msgLength, String receiverId, String userId,
			String msgId, String msgRange) throws ClientProtocolException, IOException,
			JSONException {
		// Uploads a media file outside post(): it uses its own DefaultHttpClient, so there is no
		// connectivity check and no offline message to the application handler, and network errors
		// propagate as ClientProtocolException or IOException.
		HttpClient httpclient = new DefaultHttpClient();
		// 设置属性
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		ResponseData mUserData = null;
		// pathName is appended straight to the external storage directory, so it must start with a
		// separator, e.g. /rec/a.amr gives the file a.amr under that directory.
		File file = new File(Environment.getExternalStorageDirectory() + pathName);
		StringBuffer pa = new StringBuffer();
		pa.append("msgId=");
		pa.append(msgId);
		pa.append("&msgRange=");
		pa.append(msgRange);
		pa.append("&fileName=");
		pa.append(file.getName());
		pa.append("&msgLength=");
		pa.append(msgLength);
		pa.append("&receiverType=");
		// msgRange 0 gives receiverType 3 and any other value gives 2; msgType, sendNo and
		// uuMsgType are fixed at 2, 1 and 3.
		pa.append("0".equals(msgRange) ? "3" : "2");
		pa.append("&receiverValue=");
		pa.append(receiverId);
		pa.append("&msgType=");
		pa.append("2");
		pa.append("&userId=");
		pa.append(userId);
		pa.append("&sendNo=");
		pa.append("1");
		pa.append("&uuMsgType=");
		pa.append("3");
		// msgRange 1 repeats receiverId as unionId. Example: msgRange 1 and receiverId 42 yield
		// receiverType=2, receiverValue=42 and unionId=42. A null msgRange gets past the earlier
		// equality test but throws NullPointerException here.
		if (msgRange.equals("1")) {
			pa.append("&unionId=");
			pa.append(receiverId);
		}
		// All fields travel in the query string, concatenated without URL encoding, so the values
		// must already be query-safe; only the file goes in the multipart body.
		HttpPost httppost = new HttpPost(BASE_URL+"service/sendMessage.json?" + pa.toString());
		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = new FileBody(file);
		// The file is the single multipart part, named file.
		mpEntity.addPart("file", cbFile);
		httppost.setEntity(mpEntity);
		try {
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			WeiUULog.d(TAG, response.getStatusLine().toString());
			// With no response entity the method returns null; otherwise the body is read as
			// UTF-8, the entity is consumed and ResponseData.parse builds the result.
			if (resEntity != null) {
				String ret = EntityUtils.toString(resEntity, "utf-8");
				resEntity.consumeContent();
				// 关闭连接管理器并释放所有资源
				httpclient.getConnectionManager().shutdown();
				mUserData = ResponseData.parse(ret);
			}
		} finally {
			// 关闭连接管理器并释放所有资源
			httpclient.getConnectionManager().shutdown();
		}
		return mUserData;
	}
	public Replys getReplyTopicList(String id,int page) throws Exception {
		// Requests one page of replies to a thread; id must be numeric. Replys.parse reads the
		// reply, while getreplylist calls the same endpoint but parses with Gson into
		// ForumCommentDomain pages.
		ForumComment vForum = new ForumComment();
		vForum.setForumId(Integer.valueOf(id));
		WeiuuPageData<ForumComment> forum = new WeiuuPageData<ForumComment>();
		forum.setCurrentPage(page);
		forum.setData(vForum);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();

		String pString = gson.toJson(forum);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "forum/getForumReples.json", params);
		return Replys.parse(ret);
	}
	public AppVersion checkUpdateAPP() throws Exception {
		// Sends an empty parameter set; AppVersion.parse reads whatever the update endpoint
		// returns, and offline it receives the empty string from post().
		RequestParams params = new RequestParams();
		String ret = post(BASE_URL + "pkg/update.json", params);
		return AppVersion.parse(ret);
	}
	public WeiuuPageData<ForumCommentDomain> getreplylist(String mId) throws Exception {
		// Same endpoint as getReplyTopicList but no current page is set, so the page sent is
		// whatever WeiuuPageData holds by default.
		ForumComment vForum = new ForumComment();
		vForum.setForumId(Integer.valueOf(mId));
		WeiuuPageData<ForumComment> forum = new WeiuuPageData<ForumComment>();
		forum.setData(vForum);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();

		String pString = gson.toJson(forum);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "forum/getForumReples.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<ForumCommentDomain>>() {
		}.getType());
	}
	public Replys getreplylistnext(String mId,String repid,int page,int pageSize) throws Exception {
		// Pages through replies to a single comment: the comment id goes into the ForumComment id
		// field, not forumId, and the request goes to getCommentReples.json.
		ForumComment vForum = new ForumComment();
		vForum.setId(Integer.valueOf(repid));
		WeiuuPageData<ForumComment> forum = new WeiuuPageData<ForumComment>();
		forum.setData(vForum);
		forum.setCurrentPage(page);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();

		String pString = gson.toJson(forum);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "forum/getCommentReples.json", params);
		return Replys.parse(ret);
	}
	
	public WeiuuData<UserWealth> replyLandlordnew(String userid, String gid, String titleid, String content,
			String pid, String replieduserid) throws Exception {
		// Replies to one floor: pid is the parent comment id and userRepliedId the user being
		// answered. Every id goes through Integer.valueOf, so a null or non-numeric value throws
		// NumberFormatException before the request; no image is attached.
		ForumComment vForum = new ForumComment();
		vForum.setContent(URLEncoder.encode(content,"utf-8"));
		vForum.setForumId(Integer.valueOf(titleid));
		vForum.setUserId(Integer.valueOf(userid));
		vForum.setGameId(Integer.valueOf(gid));
		vForum.setPid(Integer.valueOf(pid));
		vForum.setUserRepliedId(Integer.valueOf(replieduserid));
		
		WeiuuData<ForumComment> forum = new WeiuuData<ForumComment>();
		forum.setData(vForum);
		
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		
		String pString = gson.toJson(forum);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		// Uses the same addForumComment.json endpoint as addForumComment; only the pid and
		// replied-user fields tell the two kinds of reply apart.
		String ret = post(BASE_URL + "forum/addForumComment.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<UserWealth>>() {
		}.getType());
	}
	
	public List<Union> getListUnions() throws Exception {
		// userId is added only when a user is signed in; otherwise the request carries no
		// parameters and Union.parse reads the reply as a list.
		RequestParams params = new RequestParams();
		if(application.getUser_2()!=null){
			params.addQueryStringParameter("userId", application.getUser_2().getUserId());
		}
		String ret = post(BASE_URL + "union/listUnions.json", params);
		return Union.parse(ret);
	}
	
	public List<Union> getUnionById(String unionId, String userId) throws Exception {
		// unionId is always sent. An explicit userId wins; if it is empty the signed-in user's id
		// is used, and with neither the userId parameter is omitted.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("unionId", unionId);
		if(!TextUtils.isEmpty(userId)){
			params.addQueryStringParameter("userId", userId);
		}else if(application.getUser_2()!=null){
			params.addQueryStringParameter("userId", application.getUser_2().getUserId());
		}

		String ret = post(BASE_URL + "union/getUnion.json", params);
		return Union.parse(ret);
	}
	
	public List<Union> getListMyUnions(String userId) throws Exception {
		// Lists the unions a given user belongs to; the id is logged before it is sent as a query
		// parameter.
		RequestParams params = new RequestParams();
		WeiUULog.d(TAG, "userId: "+userId);
		params.addQueryStringParameter("userId", userId);

		String ret = post(BASE_URL + "union/listMyUnions.json", params);
		return Union.parse(ret);
	}

	public ResponseData followUnion(String unionId, String userId, String reason) throws Exception {
		// Joining a union sends reason as a query parameter beside the two ids; ResponseData.parse
		// reads the status.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("unionId", unionId);
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("reason", reason);
		String ret = post(BASE_URL + "union/followUnion.json", params);
		return ResponseData.parse(ret);
	}

	public void getNewSystemMsg(String userId) throws Exception {
		// Polls for new system messages; the reply is only logged, nothing is parsed or returned
		// to the caller.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", userId);
		String ret = post(BASE_URL + "systemMessage/getNewSystemMsg.json", params);
		WeiUULog.d(TAG, "ret: " + ret);
	}

	public HomeDate getHomeData(String userId, int start, int limit) throws Exception {
		// Query-string request with paging plus device identifiers: IMEI, IMSI, MAC address and
		// pkg_id, which carries the app version from DeviceInfo as text.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", String.valueOf(start));
		params.addQueryStringParameter("limit", String.valueOf(limit));
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("imei", DeviceInfo.getIMEI(MyApplication.getInstance()));
		params.addQueryStringParameter("imsi", DeviceInfo.getIMSI(MyApplication.getInstance()));
		params.addQueryStringParameter("macaddress", DeviceInfo.getMacAddress(MyApplication.getInstance()));
		params.addQueryStringParameter("pkg_id", DeviceInfo.getAppVersion(MyApplication.getInstance())+"");



		String ret = post(BASE_URL + "game/getHomeGame.json", params);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		// Parses with a plain class token because HomeDate is not generic.
		HomeDate mHomeDate = gson.fromJson(ret, HomeDate.class);
		// A parsed reply is re-serialized and cached under home_data/home_info, the same slot
		// getHomeData2 and getHomeData3 write, so whichever ran last owns that entry.
		if(mHomeDate!=null){
			CacheDataUtils.saveCacheInfo(application, gson.toJson(mHomeDate), "home_data", "home_info");
		}
		return mHomeDate;
	}
	public WeiuuData<List<AD>> getActivies() throws Exception {
		// Asks for the activity list of a fixed seat id; the body is a bare SendForActivity with
		// no paging wrapper and the reply is a list of AD beans.
		SendForActivity send = new SendForActivity();
		send.setSeatId(28);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(send);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret1 = post(BASE_URL + "game/getActivies.json", params);
		
		return gson.fromJson(ret1, new TypeToken<WeiuuData<List<AD>>>() {
		}.getType());
	}
	public WeiuuData<HomeDomain> getHomeData3() throws Exception {
		// Sends the Base64 of the installed-app name list with type 0 and start 0. Base64.DEFAULT
		// wraps its output into lines, so a long list produces an encoded string with newline
		// characters inside.
		WeiuuCollDomain<HomeData> weiuuCollDomain = new WeiuuCollDomain<HomeData>();
		HomeData homedata = new HomeData();
		homedata.setType(0);
		String appname = Base64.encodeToString(DeviceInfo.getAllAppsAsName(MyApplication.getInstance()).getBytes(), Base64.DEFAULT);
		homedata.setAppName(appname);
		weiuuCollDomain.setStart("0");
		weiuuCollDomain.setData(homedata);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(weiuuCollDomain);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret1 = post(BASE_URL + "home/getGiftHome.json", params);
		// A non-empty raw reply is cached verbatim under home_data/home_info before parsing, so
		// text that Gson later rejects is still stored; offline the empty reply leaves the old
		// cache in place.
		if(!TextUtils.isEmpty(ret1)){
			CacheDataUtils.saveCacheInfo(application, ret1, "home_data", "home_info");
		}
		return gson.fromJson(ret1, new TypeToken<WeiuuData<HomeDomain>>() {
		}.getType());
	}
	public WeiuuData<HomeDataNew> getHomeDataNew() throws Exception {
		// Same body as getHomeData3 but sent to getHomeByType.json and cached under its own key
		// home_data_new, so it does not overwrite the home_info entry.
		WeiuuCollDomain<HomeData> weiuuCollDomain = new WeiuuCollDomain<HomeData>();
		HomeData homedata = new HomeData();
		homedata.setType(0);
		String appname = Base64.encodeToString(DeviceInfo.getAllAppsAsName(MyApplication.getInstance()).getBytes(), Base64.DEFAULT);
		homedata.setAppName(appname);
		weiuuCollDomain.setStart("0");
		weiuuCollDomain.setData(homedata);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(weiuuCollDomain);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret1 = post(BASE_URL + "home/getHomeByType.json", params);
		if(!TextUtils.isEmpty(ret1)){
			CacheDataUtils.saveCacheInfo(application, ret1, "home_data", "home_data_new");
		}
		return gson.fromJson(ret1, new TypeToken<WeiuuData<HomeDataNew>>() {
		}.getType());
	}
	public WeiuuData<InfomationData> getZiXunData(Context context,int currentPage,int type) throws Exception {
		// Fetches one page of news, 10 per page, with the user id when one is stored.
		WeiuuPageData<ZiXunData> weiuuCollDomain = new WeiuuPageData<ZiXunData>();
		ZiXunData ziXunData = new ZiXunData();
		String id = new UserInfo(context).getId();
		if(!TextUtils.isEmpty(id)){
			ziXunData.setUserId(Integer.parseInt(id));
		}
		// type below 3 is sent as a filter; 3 or more leaves the field unset, so type 3 sends no
		// type at all.
		if(type<3){
			ziXunData.setType(type);
		}
		weiuuCollDomain.setCurrentPage(currentPage);
		weiuuCollDomain.setPerPageCount(10);
		weiuuCollDomain.setData(ziXunData);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(weiuuCollDomain);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret1 = post(BASE_URL + "game/getGameInformationList.json", params);
		return gson.fromJson(ret1, new TypeToken<WeiuuData<InfomationData>>() {
		}.getType());
	}
	/**
	 * Same request as the other getZiXunData with a title filter added: gameName is URL-encoded,
	 * so a null gameName throws before sending.
	 */
	public WeiuuData<InfomationData> getZiXunData(Context context,int currentPage,int type,String gameName) throws Exception {
		WeiuuPageData<ZiXunData> weiuuCollDomain = new WeiuuPageData<ZiXunData>();
		ZiXunData ziXunData = new ZiXunData();
		String id = new UserInfo(context).getId();
		if(!TextUtils.isEmpty(id)){
			ziXunData.setUserId(Integer.parseInt(id));
		}
		if(type<3){
			ziXunData.setType(type);
		}
		ziXunData.setTitle(URLEncoder.encode(gameName,"UTF-8"));
		weiuuCollDomain.setCurrentPage(currentPage);
		weiuuCollDomain.setPerPageCount(10);
		weiuuCollDomain.setData(ziXunData);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(weiuuCollDomain);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret1 = post(BASE_URL + "game/getGameInformationList.json", params);
		return gson.fromJson(ret1, new TypeToken<WeiuuData<InfomationData>>() {
		}.getType());
	}
	public WeiuuData<Integer> gameEarnPoints(Context context,int applyid) throws Exception {
		// Reports a share-type score event with the fixed scoreType 40 and clientType 0 for the
		// given applyid; the user id is added only when one is stored. The body is the bare
		// HomeData.
		HomeData homedata = new HomeData();
		homedata.setScoreType(40);
		homedata.setApplyId(applyid);
		homedata.setClientType(0);
		String id = new UserInfo(context).getId();
		if(!TextUtils.isEmpty(id)){
			homedata.setUserId(Integer.parseInt(id));
		}
		
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(homedata);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret1 = post(BASE_URL + "myWealth/earnPointsByShare.json", params);
		return gson.fromJson(ret1, new TypeToken<WeiuuData<Integer>>() {
		}.getType());
	}
	
	public WeiuuData<HomeDomain> getHomeData2(String userId,int start, int limit) throws Exception {
		// Identifies the device instead of the user: IMEI, IMSI, MAC and the UMENG_CHANNEL
		// manifest meta-data as packet id, with no data object.
		WeiuuCollDomain<String> weiuuCollDomain = new WeiuuCollDomain<String>();
		weiuuCollDomain.setImei(DeviceInfo.getIMEI(MyApplication.getInstance()));
		weiuuCollDomain.setImsi(DeviceInfo.getIMSI(MyApplication.getInstance()));
		weiuuCollDomain.setMac(DeviceInfo.getMacAddress(MyApplication.getInstance()));
		weiuuCollDomain.setPacketId(Until.getMetaData(application, "UMENG_CHANNEL"));

		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(weiuuCollDomain);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "home/getHome.json", params);
		//保存游戏列表
		if(!TextUtils.isEmpty(ret)){
			CacheDataUtils.saveCacheInfo(application, ret, "home_data", "home_info");
		}
		return gson.fromJson(ret, new TypeToken<WeiuuData<HomeDomain>>() {
		}.getType());
	}

	public String getHome() throws Exception {
		// Unlike the JSON methods, sends form body parameters: allApps is the Base64 installed-app
		// list and userId is added when signed in. Returns the raw reply, which is the empty
		// string when offline.
		RequestParams params = new RequestParams();
		String apps = Base64.encodeToString(DeviceInfo.getAllAppsAsName(MyApplication.getInstance()).getBytes(),
				Base64.DEFAULT);
		params.addBodyParameter("allApps", apps);
		if(MyApplication.getInstance().getUser_2()!=null){
			params.addBodyParameter("userId", MyApplication.getInstance().getUser_2().getUserId());
		}
		String ret = post(BASE_URL + "game/getIsGameList.json", params);
		return ret;
	}

	public WeiuuData<List<Game>> getMyGameList(String userId) throws Exception {
		// userId must be numeric; it goes into the User id field and the reply is read as a list
		// of Game beans.
		User vUser = new User();
		vUser.setId(Integer.valueOf(userId));
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vUser);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/getUserAttentionGame.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<List<Game>>>() {
		}.getType());
	}

	public ReplayMeDate getReplayMes(String userId,Integer start, Integer limit) throws Exception {
		// A null start defaults to 0 and a null limit to 20 before they become query parameters.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", start == null ? "0" : String.valueOf(start));
		params.addQueryStringParameter("limit", limit == null ? "20" : String.valueOf(limit));
		params.addQueryStringParameter("userId", userId);
		String ret = post(BASE_URL + "game/getMyTitleReply.json", params);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		return gson.fromJson(ret, ReplayMeDate.class);
	}

	public MyReplayDate getMyReplays(Context context ,String userId, Integer start, Integer limit) throws Exception {
		// limit is fixed at 20 whatever the caller passes. A null start is sent as the text null,
		// because String.valueOf receives the Integer as an Object.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("start", String.valueOf(start));
		params.addQueryStringParameter("limit", "20");
		params.addQueryStringParameter("userId", userId);		
		String ret = post(BASE_URL + "game/getMyReplyOthersTitle.json", params);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		MyReplayDate mMyReplayDate = gson.fromJson(ret, MyReplayDate.class);
		// A parsed reply is re-serialized and cached under myReplay_data/myReplay_info; the object
		// returned below comes from parsing the same reply text again.
		if(mMyReplayDate!=null){
			CacheDataUtils.saveCacheInfo(context, gson.toJson(mMyReplayDate), "myReplay_data", "myReplay_info");
		}
		return gson.fromJson(ret, MyReplayDate.class);
	}

	public WeiuuPageData<HandpickDomain> getGameSelection(Context context,int currentPage) throws Exception {
		// Sends an empty HandpickDomain as the filter, so only the page number varies between
		// calls.
		HandpickDomain handpickDomain = new HandpickDomain();
		WeiuuPageData<HandpickDomain> headData = new WeiuuPageData<HandpickDomain>();
		headData.setData(handpickDomain);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "home/handpickGame.json", params);
		// Only page 1 is cached, raw and without an emptiness check, under game_selection/ad_info;
		// later pages are never stored, so the cache holds the first page or an empty offline
		// reply.
		if(currentPage == 1){
			CacheDataUtils.saveCacheInfo(context, ret, "game_selection", "ad_info");
		}
		
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<HandpickDomain>>() {
		}.getType());
		
	}
	public WeiuuPageData<LatestDomain> getMoreRecommentGame(Context context,int currentPage) throws Exception {
		
		// Combines type 0, the user id when one is stored and the Base64 app list in one paged
		// body.
		HomeData homeData = new HomeData();
		String id = new UserInfo(context).getId();
		homeData.setType(0);
		if(!TextUtils.isEmpty(id)){
			homeData.setUserId(Integer.parseInt(new UserInfo(context).getId()));
		}
		String appname = Base64.encodeToString(DeviceInfo.getAllAppsAsName(MyApplication.getInstance()).getBytes(), Base64.DEFAULT);
		homeData.setAppName(appname);
		WeiuuPageData<HomeData> headData = new WeiuuPageData<HomeData>();
		headData.setData(homeData);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/getMoreRecommentGame.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<LatestDomain>>() {
		}.getType());
	}
	public WeiuuPageData<LatestDomain> getMoreHotGame(Context context,int currentPage) throws Exception {
		// Builds the same body as getAllGames and posts to the same getAllGames.json endpoint, so
		// the two return the same kind of page for the same input.
		HomeData homeData = new HomeData();
		String id = new UserInfo(context).getId();
		homeData.setType(0);
		if(!TextUtils.isEmpty(id)){
			homeData.setUserId(Integer.parseInt(new UserInfo(context).getId()));
		}
		WeiuuPageData<HomeData> headData = new WeiuuPageData<HomeData>();
		headData.setData(homeData);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/getAllGames.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<LatestDomain>>() {
		}.getType());
	}
	public WeiuuPageData<LatestDomain> getMyGameList(Context context,int currentPage) throws Exception {
		// Body is a bare HomeData, not a page wrapper, carrying type 0, the user id when stored
		// and the Base64 app list; the reply is read as a page.
		HomeData homeData = new HomeData();
		String id = new UserInfo(context).getId();
		homeData.setType(0);
		if(!TextUtils.isEmpty(id)){
			homeData.setUserId(Integer.parseInt(new UserInfo(context).getId()));
		}
		String appname = Base64.encodeToString(DeviceInfo.getAllAppsAsName(MyApplication.getInstance()).getBytes(), Base64.DEFAULT);
		homeData.setAppName(appname);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(homeData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "user/getMyGameList.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<LatestDomain>>() {
		}.getType());
	}
	public WeiuuPageData<List<Game>> getUserAttentionGame(Context context,int currentPage) throws Exception {
		// Bare HomeData body with type 0 and the user id, posted to the endpoint
		// getMyGameList(String) also uses, but here the reply is read as a page of Game lists.
		HomeData homeData = new HomeData();
		String id = new UserInfo(context).getId();
		homeData.setType(0);
		if(!TextUtils.isEmpty(id)){
			homeData.setUserId(Integer.parseInt(new UserInfo(context).getId()));
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(homeData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/getUserAttentionGame.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<List<Game>>>() {
		}.getType());
	}
	public WeiuuPageData<LatestDomain> getAllGames(Context context,int currentPage) throws Exception {
		// Paged request with type 0 and the user id when stored; the empty id case leaves userId
		// unset.
		HomeData homeData = new HomeData();
		String id = new UserInfo(context).getId();
		homeData.setType(0);
		if(!TextUtils.isEmpty(id)){
			homeData.setUserId(Integer.parseInt(new UserInfo(context).getId()));
		}
		WeiuuPageData<HomeData> headData = new WeiuuPageData<HomeData>();
		headData.setData(homeData);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/getAllGames.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<LatestDomain>>() {
		}.getType());
	}

	public WeiuuPageData<LatestDomain> getGameNew(Context context,int currentPage) throws Exception {
		// An empty LatestDomain is sent as the page filter, so only the page number varies between
		// calls.
		LatestDomain latestDomain = new LatestDomain();
		WeiuuPageData<LatestDomain> headData = new WeiuuPageData<LatestDomain>();
		headData.setData(latestDomain);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "home/latestGame.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<LatestDomain>>() {
		}.getType());
	}

	public WeiuuPageData<LatestDomain> getGameOwn(Context context,int currentPage) throws Exception {
		// Requires a stored numeric user id: parseInt throws on a null or empty id, so this must
		// only be called for a signed-in user.
		WeiuuPageData<Game> headData = new WeiuuPageData<Game>();
		headData.setCurrentPage(currentPage);
		Game game = new Game();
		game.setUserId(Integer.parseInt(new UserInfo(context).getId()));
		headData.setData(game);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/getGameStakList.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<LatestDomain>>() {
		}.getType());
	}
	
	public WeiuuPageData<SpecialDomain> getGameSpecial(Context context,int currentPage) throws Exception {
		// Sends an empty Special as the filter and the page number; no cache is written.
		Special special = new Special();
		WeiuuPageData<Special> headData = new WeiuuPageData<Special>();
		headData.setData(special);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "home/special.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<SpecialDomain>>() {
		}.getType());
	}

	public WeiuuPageData<CommentDomain> getComment(Context context ,String gameid, int currentPage) throws Exception {
		// Builds a comment page request for the game, adding the signed-in user's id when there is
		// one; gameid must be numeric.
		WeiuuPageData<GameComment> headData = new WeiuuPageData<GameComment>();
		GameComment vComment = new GameComment();
		vComment.setGameId(Integer.valueOf(gameid));
		if(MyApplication.getInstance().getUser_2()!=null){
			vComment.setUserId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		}
		
		headData.setData(vComment);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/comment.json", params);
		// Page 1 replies that Until.StrIsNull does not reject are written to an SD-card file named
		// comment.<gameid>.<page>, which getCommentLocal reads back; game 7 gives comment.7.1.
		if(currentPage==1){
			if(!Until.StrIsNull(ret)){
				Until.writeFileSdcard(context, "comment." + gameid + "."+currentPage, ret);
			}
		}
		
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<CommentDomain>>() {
		}.getType());
	}
	public WeiuuPageData<ForumDomain> getForum(Context context ,String gameid, int currentPage) throws Exception {
		// Same scheme as getComment for forum threads: user id when signed in, numeric gameid
		// required, reply from getForums.json.
		WeiuuPageData<Forum> headData = new WeiuuPageData<Forum>();
		Forum vComment = new Forum();
		vComment.setGameId(Integer.valueOf(gameid));
		if(MyApplication.getInstance().getUser_2()!=null){
			vComment.setUserId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		}

		headData.setData(vComment);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "forum/getForums.json", params);
		// Caches page 1 as getForums.<gameid>.1, the name getForumLocal looks for; later pages are
		// not stored.
		if(currentPage==1){
			if(!Until.StrIsNull(ret)){
				Until.writeFileSdcard(context, "getForums." + gameid + "."+currentPage, ret);
			}
		}

		return gson.fromJson(ret, new TypeToken<WeiuuPageData<ForumDomain>>() {
		}.getType());
	}
	public WeiuuPageData<ForumDomain> getForumLocal(Context context,String gameid, int currentPage) throws Exception {
		// Reads the file written by getForum for that game and page; when it is missing, ret stays
		// empty and Gson returns null, so callers must handle a null page.
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		File vFile = new File(Config.getSDCardPath(context) + "/getForums."
				+ gameid + "."+currentPage);
		String ret = "";
		if (vFile.exists()) {
			ret = Until.readFileSdcard(context, "getForums." + gameid + "."+currentPage);
		}
		
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<ForumDomain>>() {
		}.getType());
	}
	public WeiuuPageData<CommentDomain> getCommentLocal(Context context,String gameid, int currentPage) throws Exception {
		// Reads the comment.<gameid>.<page> file written by getComment; a missing file gives the
		// empty string and a null result.
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		File vFile = new File(Config.getSDCardPath(context) + "/comment."
				+ gameid + "."+currentPage);
		String ret = "";
		if (vFile.exists()) {
			ret = Until.readFileSdcard(context, "comment." + gameid + "."+currentPage);
		}
		
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<CommentDomain>>() {
		}.getType());
	}

	public WeiuuPageData<CommentDomain> addComment(Context context ,String gameid, String comment) throws Exception {
		// Needs a signed-in user: getUser_2() is dereferenced without a check, so a null user
		// throws NullPointerException. The comment text is URL-encoded before it goes into the
		// JSON.
		WeiuuPageData<GameComment> headData = new WeiuuPageData<GameComment>();
		GameComment vComment = new GameComment();
		vComment.setGameId(Integer.valueOf(gameid));
		vComment.setUserId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		vComment.setComment(URLEncoder.encode(comment,"utf-8"));
		headData.setData(vComment);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/addComment.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<CommentDomain>>() {
		}.getType());
	}

	public WeiuuPageData<GameCommentGrade> doGrade(Context context,int gameCommentId, int commentStatus) throws Exception {
		// Sends a vote for one game comment; commentStatus is passed through unchanged and a
		// signed-in user is required, as getUser_2() is not checked for null.
		WeiuuPageData<GameCommentGrade> headData = new WeiuuPageData<GameCommentGrade>();
		GameCommentGrade vComment = new GameCommentGrade();
		vComment.setGameCommentId(gameCommentId);// 设置评论id
		vComment.setUserId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		vComment.setCommentStatus(commentStatus);
		headData.setData(vComment);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/commentGrade.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GameCommentGrade>>() {
		}.getType());
	}

	public WeiuuPageData<CategoryDomain> getGameCategory() throws Exception {
		// Uses com.renlania.weiuu.bean.Category as an empty filter, while getCategoryDetail uses
		// the bean.hr.Category class of the same simple name.
		Category category = new Category();
		WeiuuPageData<Category> headData = new WeiuuPageData<Category>();
		headData.setData(category);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "home/category.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<CategoryDomain>>() {
		}.getType());
	}

	public WeiuuPageData<GameDetailDomain> getDetail(Context context,int gameId) throws Exception {
		// The user id is added only when stored; gameId goes into the Game id field.
		WeiuuPageData<Game> headData = new WeiuuPageData<Game>();
		Game vGame = new Game();
		vGame.setId(gameId);
		String userId = new UserInfo(context).getId();
		if(!TextUtils.isEmpty(userId)){
			vGame.setUserId(Integer.valueOf(userId));
		}
		headData.setData(vGame);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/gameDetail.json", params);
		// Every non-empty detail reply is cached as gameDetail.<gameId>, overwriting the previous
		// copy; getGameDetailLocal reads this file.
		if(!Until.StrIsNull(ret)){
			Until.writeFileSdcard(context, "gameDetail." + gameId, ret);
		}
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GameDetailDomain>>() {
		}.getType());
	}
	public WeiuuPageData<GameDetailDomain> getGameDetailLocal(Context context,Integer gameId) throws Exception {
		// Reads the gameDetail.<gameId> file written by getDetail; when it is absent, Gson
		// receives the empty string and returns null.
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		File vFile = new File(Config.getSDCardPath(context) + "/gameDetail."
				+ gameId);
		String ret = "";
		if (vFile.exists()) {
			ret = Until.readFileSdcard(context,"gameDetail." + gameId);
		}
		
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GameDetailDomain>>() {
		}.getType());
	}
	public WeiuuPageData<TestGameDomain> getOpenTest(String type,int currentPage) throws Exception {
		// type is a string passed straight into TestGame, then wrapped with the page number.
		TestGame testGame = new TestGame();
		testGame.setType(type);
		WeiuuPageData<TestGame> headData = new WeiuuPageData<TestGame>();
		headData.setData(testGame);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/getTestGame.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<TestGameDomain>>() {
		}.getType());
	}
	public Topics getTopicLocal(Context context,String id,int pageSize) throws Exception {
		// Reads the cached topic list file getUBarTopicList.<id>; when it is absent Topics.parse
		// receives the empty string.
		File vFile = new File(Config.getSDCardPath(context) + "/getUBarTopicList."+ id);
		String ret = "";
		if (vFile.exists()) {
			ret = Until.readFileSdcard(context,"getUBarTopicList." + id);
		}
		return Topics.parse(ret);
	}
	/**
	 * 游戏专题
	 */
	public WeiuuPageData<SpecialGameDomain> getSpecialDetail(int specialId,int currentPage) throws Exception {
		// Requests one page of games in a special; specialId goes into the Special id field.
		Special special = new Special();
		special.setId(specialId);
		WeiuuPageData<Special> headData = new WeiuuPageData<Special>();
		headData.setData(special);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "home/specialDetail.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<SpecialGameDomain>>() {
		}.getType());
	}

	public WeiuuPageData<LatestDomain> getCategoryDetail(Context context,int categoryId, int currentPage) throws Exception {
		// Uses the fully qualified bean.hr.Category because the imported Category is the other
		// class of that name.
		com.renlania.weiuu.bean.hr.Category category = new com.renlania.weiuu.bean.hr.Category();
		category.setId(categoryId);
		WeiuuPageData<com.renlania.weiuu.bean.hr.Category> headData = new WeiuuPageData<com.renlania.weiuu.bean.hr.Category>();
		headData.setData(category);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "home/categoryDetail.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<LatestDomain>>() {
		}.getType());
	}

	public WeiuuPageData<PersonalDynamicDomain> getUserDynamic(Context context,int currentPage) throws Exception {
		// Requires a signed-in user, as getUser_2() is not checked; the user id goes into the User
		// id field.
		User vUser = new User();
		vUser.setId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		WeiuuPageData<User> headData = new WeiuuPageData<User>();
		headData.setData(vUser);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "user/personalDynamic.json", params);
		// Every page is written to the single file personalDynamic, so the last fetched page
		// replaces the earlier ones and getUserDynamicLocal returns that page.
		if(!Until.StrIsNull(ret)){
			Until.writeFileSdcard(context, "personalDynamic", ret);
		}
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<PersonalDynamicDomain>>() {
		}.getType());
	}
	/**返利中心*/
	public WeiuuPageData<List<UserBillPo>> getrebate(Context context,int currentPage) throws Exception {
		// Requires a signed-in user; the rebate list is requested by user id and page.
		UserBillPo vUser = new UserBillPo();
		vUser.setUserId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		WeiuuPageData<UserBillPo> headData = new WeiuuPageData<UserBillPo>();
		headData.setData(vUser);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "user/getMyRebate.json", params);
		// Each non-empty reply is cached in the file getMyRebate, whatever the page number.
		if(!Until.StrIsNull(ret)){
			Until.writeFileSdcard(context, "getMyRebate", ret);
		}
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<List<UserBillPo>>>() {
		}.getType());
	}
	
	
	public WeiuuPageData<PersonalDynamicDomain> getUserDynamicLocal(Context context) throws Exception {
		// Reads the personalDynamic file written by getUserDynamic; a missing file yields the
		// empty string and a null result.
		File vFile = new File(Config.getSDCardPath(context) + "/personalDynamic");
		String ret = "";
		if (vFile.exists()) {
			ret = Until.readFileSdcard(context, "personalDynamic");
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<PersonalDynamicDomain>>() {
		}.getType());
	}
	public WeiuuPageData<SingleGameDomain> getSingleGame(Context context) throws Exception {
		// Sends an empty singleGame filter and caches each non-empty reply in the file singleGame
		// for getSingleGameLocal.
		singleGame vUser = new singleGame();
		WeiuuPageData<singleGame> headData = new WeiuuPageData<singleGame>();
		headData.setData(vUser);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/singleGame.json", params);
		if(!Until.StrIsNull(ret)){
			Until.writeFileSdcard(context, "singleGame", ret);
		}
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<SingleGameDomain>>() {
		}.getType());
	}
	public WeiuuPageData<SingleGameDomain> getSingleGameLocal(Context context) throws Exception {
		// Reads the singleGame file; null when the file is absent.
		File vFile = new File(Config.getSDCardPath(context) + "/singleGame");
		String ret = "";
		if (vFile.exists()) {
			ret = Until.readFileSdcard(context, "singleGame");
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<SingleGameDomain>>() {
		}.getType());
	}
	
	public WeiuuPageData<PresentOrderDomain> getMyexchageUb(Context context,int type,int currentPage) throws Exception {
		// type 0 restricts orders to those with the signed-in user as operator and asks for 10 per
		// page; any other type, e.g. 1, sends no operator id and a page size of 100. Type 0 needs
		// a signed-in user, as getUser_2() is not checked.
		PresentOrderPo vOrderPo = new PresentOrderPo();
		if(type == 0){
			vOrderPo.setOperaterId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		}
		WeiuuPageData<PresentOrderPo> headData = new WeiuuPageData<PresentOrderPo>();
		headData.setCurrentPage(currentPage);
		if(type == 0){
			headData.setPerPageCount(10);
		}else {
			headData.setPerPageCount(100);
		}
		headData.setData(vOrderPo);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "present/queryPresentOrderList.json", params);
		return gson.fromJson(ret,new TypeToken<WeiuuPageData<PresentOrderDomain>>(){}.getType());
	}


	public WeiuuPageData<PresentMenuDomain> getExchangelipin(Context context,int type,int currentPage) throws Exception {
		// The conversion type filters the present menu; each non-empty reply is cached per type,
		// so type 2 is stored as queryPresentMenu2 and the types do not overwrite one another.
		PresentPo vPresentPo = new PresentPo();
		vPresentPo.setConversionType(type);
		WeiuuPageData<PresentPo> headData = new WeiuuPageData<PresentPo>();
		headData.setCurrentPage(currentPage);
		headData.setData(vPresentPo);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "present/queryPresentMenu.json", params);
		if(!Until.StrIsNull(ret)){
			Until.writeFileSdcard(context, "queryPresentMenu" + type, ret);
		}
		return gson.fromJson(ret,new TypeToken<WeiuuPageData<PresentMenuDomain>>(){}.getType());
	}
	public WeiuuPageData<PresentMenuDomain> getExchangelipinCache(Context context,int type) throws Exception {
		// Reads the queryPresentMenu<type> file written by getExchangelipin for the same type; a
		// missing file gives a null page.
		File vFile = new File(Config.getSDCardPath(context) + "/queryPresentMenu"
				+ type);
		String ret = "";
		if (vFile.exists()) {
			ret = Until.readFileSdcard(context, "queryPresentMenu" + type);
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<PresentMenuDomain>>() {
		}.getType());
	}
	public WeiuuPageData<PresentDomain> pageQuery(Context context,int type,int currentPage) throws Exception {
		// Filters the present list by presentType and page; unlike getExchangelipin, nothing is
		// cached.
		PresentPo vPresentPo = new PresentPo();
		vPresentPo.setPresentType(type);
		WeiuuPageData<PresentPo> headData = new WeiuuPageData<PresentPo>();
		headData.setCurrentPage(currentPage);
		headData.setData(vPresentPo);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "present/queryPresentList.json", params);
		return gson.fromJson(ret,new TypeToken<WeiuuPageData<PresentDomain>>(){}.getType());
	}

	public WeiuuPageData<List<AmazingInfo>> getPointAmazing(int currentPage) throws Exception {
		// uid is added when UserInfo returns a non-null id; an empty but non-null id would make
		// parseInt throw NumberFormatException.
		WeiuuPageData<AmazingInfo> headData = new WeiuuPageData<AmazingInfo>();
		AmazingInfo amazingInfo = new AmazingInfo();
		if(new UserInfo(MyApplication.getInstance()).getId() != null){
			amazingInfo.setUid(Integer.parseInt(new UserInfo(MyApplication.getInstance()).getId()));
		}
		headData.setData(amazingInfo);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "myWealth/queryAllWealth.json", params);

		return gson.fromJson(ret, new TypeToken<WeiuuPageData<List<AmazingInfo>>>() {
		}.getType());
	}

	public WeiuuPageData<List<AmazingInviteInfo>> getInviteAmazing(int currentPage,String urlName) throws Exception {
		// The endpoint name comes from the caller, e.g. urlName x posts to myWealth/x.json; the
		// user id goes into the id field of the filter.
		WeiuuPageData<AmazingInviteInfo> headData = new WeiuuPageData<AmazingInviteInfo>();
		AmazingInviteInfo amazingInviteInfo = new AmazingInviteInfo();
		if(new UserInfo(MyApplication.getInstance()).getId() != null){
			amazingInviteInfo.setId(Integer.parseInt(new UserInfo(MyApplication.getInstance()).getId()));
		}
		headData.setData(amazingInviteInfo);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "myWealth/"+urlName+".json", params);

		return gson.fromJson(ret, new TypeToken<WeiuuPageData<List<AmazingInviteInfo>>>() {
		}.getType());
	}

	public WeiuuPageData<List<AmazingTopDatePointInfo>> getTopDatePointAmazing(int currentPage,String urlName,int statuscode) throws Exception {
		// The page wrapper's statuscode field carries the caller's statuscode argument, and
		// urlName picks the myWealth endpoint as in getInviteAmazing.
		WeiuuPageData<AmazingTopDatePointInfo> headData = new WeiuuPageData<AmazingTopDatePointInfo>();
		AmazingTopDatePointInfo amazingTopDatePointInfo = new AmazingTopDatePointInfo();
		if(MyApplication.getInstance().getUser_2()!=null){
			amazingTopDatePointInfo.setUid(Integer.parseInt(MyApplication.getInstance().getUser_2().getUserId()));
		}
		headData.setData(amazingTopDatePointInfo);
		headData.setCurrentPage(currentPage);
		headData.setStatuscode(statuscode);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "myWealth/"+urlName+".json", params);

		return gson.fromJson(ret, new TypeToken<WeiuuPageData<List<AmazingTopDatePointInfo>>>() {
		}.getType());
	}

	public WeiuuPageData<GiftDomain> getGameGift(GiftType giftTypeBean,int currentPage) throws Exception {
		// Mutates the caller's GiftType: sets userId when signed in and overwrites installAPPs
		// with the application's installed-app names, so the bean passed in is changed after the
		// call.
		if(MyApplication.getInstance().getUser_2()!=null){
			giftTypeBean.setUserId(Integer.parseInt(MyApplication.getInstance().getUser_2().getUserId()));
		}
		giftTypeBean.setInstallAPPs(application.getInstallAPPName());
		WeiuuPageData<GiftType> headData = new WeiuuPageData<GiftType>();
		headData.setData(giftTypeBean);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "gift/listGifts.json", params);

		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GiftDomain>>() {}.getType());
	}
	public WeiuuPageData<GiftDomain> getMYGift(GiftType giftTypeBean,int currentPage) throws Exception {
		// Sends a WeiuuPageData3 wrapper with 10 per page and the signed-in user's id and name;
		// with nobody signed in the filter is empty. The reply is read as a WeiuuPageData.
		GiftTypeForSend giftTypeForSend = new GiftTypeForSend();
		if(MyApplication.getInstance().getUser_2()!=null){
			giftTypeForSend.setUserId(Integer.parseInt(MyApplication.getInstance().getUser_2().getUserId()));
			giftTypeForSend.setUserName(MyApplication.getInstance().getUser_2().getUserName());
		}
		WeiuuPageData3<GiftTypeForSend> headData = new WeiuuPageData3<GiftTypeForSend>();
		headData.setData(giftTypeForSend);
		headData.setCurrentPage(currentPage);
		headData.setPerPageCount(10);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "gift/listMyGifts.json", params);

		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GiftDomain>>() {}.getType());
	}
	public WeiuuPageData<GiftDomain> getGameGiftList(int gameid,Context context) throws Exception {
		// The game id goes into avaiList; getGameGiftList2 queries the same listGameGift.json
		// endpoint by URL-encoded name instead.
		GiftTypeForSend giftType = new GiftTypeForSend();
		giftType.setAvaiList(gameid);
		String id = new UserInfo(context).getId();
		if(!TextUtils.isEmpty(id)){
			giftType.setUserId(Integer.parseInt(id));
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(giftType);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "gift/listGameGift.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GiftDomain>>() {
		}.getType());
	}
	public WeiuuPageData<GiftDomain> getGameGiftList2(String gamename,Context context) throws Exception {
		// Looks up gifts by game name; the name is URL-encoded, so a null name throws before
		// sending.
		GiftTypeForSend giftType = new GiftTypeForSend();
		giftType.setName(URLEncoder.encode(gamename,"utf-8"));
		String id = new UserInfo(context).getId();
		if(!TextUtils.isEmpty(id)){
			giftType.setUserId(Integer.parseInt(id));
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(giftType);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "gift/listGameGift.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GiftDomain>>() {
		}.getType());
	}
	public WeiuuPageData<GiftDomain> getGiftTypeData(int giftid,String userid) throws Exception {
		// Requests one gift type by id; the user id is added only when the argument is non-empty.
		GiftTypeForSend giftType = new GiftTypeForSend();
		giftType.setId(giftid);
		
		if(!TextUtils.isEmpty(userid)){
			giftType.setUserId(Integer.parseInt(userid));
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(giftType);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "gift/getGiftTypeData.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GiftDomain>>() {
		}.getType());
	}


	public void sendGameId(int gameid) throws Exception {
		// Reports a download of the game with device ids from Until rather than DeviceInfo and the
		// UMENG_CHANNEL packet id; the reply is discarded, so failure shows up only as an
		// exception.
		WeiuuCollDomain<Game> weiuuCollDomain = new WeiuuCollDomain<Game>();
		weiuuCollDomain.setImei(Until.getIMEI(application));
		weiuuCollDomain.setImsi(Until.getIMSI(application));
		weiuuCollDomain.setMac(DeviceInfo.getMacAddress(MyApplication.getInstance()));
		weiuuCollDomain.setPacketId(Until.getMetaData(application, "UMENG_CHANNEL"));
		Game vGame = new Game();
		vGame.setId(gameid);
		weiuuCollDomain.setData(vGame);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(weiuuCollDomain);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		post(BASE_URL + "game/gameDownloadNumAdd.json", params);
	}
	
	public WeiuuData<PresentOrderPo> exchangeshiwu(PresentOrderPo pOrderPo) throws Exception {
		// The caller's order is sent unchanged inside a WeiuuData envelope and the reply is read
		// back as an order.
		WeiuuData<PresentOrderPo> headData = new WeiuuData<PresentOrderPo>();
		headData.setData(pOrderPo);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "present/prsentExchange.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<PresentOrderPo>>() {
		}.getType());
	}

	public WeiuuPageData<UserSignin> signin(Context context) throws Exception {
		// uid is added only when a user id is stored; the body is the bare UserSignin with no
		// wrapper.
		UserSignin mUser = new UserSignin();
		if(!TextUtils.isEmpty(new UserInfo(context).getId())){
			mUser.setUid(Integer.valueOf(new UserInfo(context).getId()));
		}
		
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(mUser);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "signin/signin.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<UserSignin>>() {
		}.getType());
	}
	public WeiuuPageData<UserSignin> getsign(Context context) throws Exception {
		// Same body as signin, posted to querySignin.json to read the sign-in state.
		UserSignin mUser = new UserSignin();
		if(!TextUtils.isEmpty(new UserInfo(context).getId())){
			mUser.setUid(Integer.valueOf(new UserInfo(context).getId()));
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(mUser);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "signin/querySignin.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<UserSignin>>() {
		}.getType());
	}
	public WeiuuPageData<UserSignin> gettask(Context context,int type) throws Exception {
		// UserTask body with the caller's type and the stored user id; the reply is read as
		// UserSignin pages.
		UserTask mUser = new UserTask();
		if(!TextUtils.isEmpty(new UserInfo(context).getId())){
			mUser.setUserId(Integer.valueOf(new UserInfo(context).getId()));
		}
		mUser.setType(type);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(mUser);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "myWealth/queryMission.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<UserSignin>>() {
		}.getType());
	}
	
	public WeiuuPageData<LatestDomain> getGameRebate(Context context,int currentPage) throws Exception {
		// Empty LatestDomain filter with the page number, posted to rebateGame.json.
		LatestDomain latestDomain = new LatestDomain();
		WeiuuPageData<LatestDomain> headData = new WeiuuPageData<LatestDomain>();
		headData.setData(latestDomain);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/rebateGame.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<LatestDomain>>() {
		}.getType());
	}
	
	public WeiuuPageData<LatestDomain> gameDownloadRank(Context context,int currentPage) throws Exception {
		// Empty LatestDomain filter with the page number, posted to gameDownloadRank.json.
		LatestDomain latestDomain = new LatestDomain();
		WeiuuPageData<LatestDomain> headData = new WeiuuPageData<LatestDomain>();
		headData.setData(latestDomain);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/gameDownloadRank.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<LatestDomain>>() {
		}.getType());
	}
	
	public WeiuuPageData<GameNewDomain> getGameNewDomain(Context context,int currentPage,int gameType) throws Exception {
		// gameType comes from the caller and type is fixed at 0; the user id is set as a string
		// here, unlike the numeric ids elsewhere.
		GameNewDomain gameNewDomain = new GameNewDomain();
		gameNewDomain.setGameType(gameType);
		gameNewDomain.setType(0);
		String userID = new UserInfo(context).getId();
		if(!TextUtils.isEmpty(userID)){
			gameNewDomain.setUserId(userID);
		}
		
		WeiuuPageData<GameNewDomain> headData = new WeiuuPageData<GameNewDomain>();
		headData.setData(gameNewDomain);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/getGameListByType.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GameNewDomain>>() {
		}.getType());
	}
	
	public WeiuuPageData<LatestDomain> gameAttentionRank(Context context,int currentPage) throws Exception {
		// Empty LatestDomain filter with the page number, posted to gameAttentionRank.json.
		LatestDomain latestDomain = new LatestDomain();
		WeiuuPageData<LatestDomain> headData = new WeiuuPageData<LatestDomain>();
		headData.setData(latestDomain);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/gameAttentionRank.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<LatestDomain>>() {
		}.getType());
	}
	
	public WeiuuData<GiftDetail> getFollowGame(String userId,String gameId,int stauts) throws Exception {
		// Posts to the same followGame.json endpoint as followGame(), but with a JSON body
		// carrying a status instead of query parameters. Both ids must be numeric or parseInt
		// throws before sending.
		GiftTypeForSend giftType = new GiftTypeForSend();
		giftType.setGameId(Integer.parseInt(gameId));
		giftType.setUserId(Integer.parseInt(userId));
		giftType.setStatus(stauts);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(giftType);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/followGame.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GiftDetail>>() {
		}.getType());
	}
	
	public WeiuuData<GiftDetail> clickCrawlerGift(String userId,String giftid,String gameid) throws Exception {
		// gift id, game id and user id must all be numeric; the game id travels in the appId
		// field.
		GiftTypeForSend giftType = new GiftTypeForSend();
		giftType.setId(Integer.parseInt(giftid));
		giftType.setAppId(Integer.parseInt(gameid));
		giftType.setUserId(Integer.parseInt(userId));
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(giftType);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "user/clickCrawlerGift.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GiftDetail>>() {
		}.getType());
	}
	
	public WeiuuData<String> deletMyGift(String userId,String code,String giftid) throws Exception {
		// Removes a stored gift: gift id and user id must be numeric and the gift code is sent as
		// given.
		GiftTypeForSend giftType = new GiftTypeForSend();
		giftType.setId(Integer.parseInt(giftid));
		giftType.setUserId(Integer.parseInt(userId));
		giftType.setGiftCode(code);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(giftType);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "gift/removeMyGift.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<String>>() {
		}.getType());
	}
	
	public WeiuuData<GiftDetail> applyGift(String userId,String giftId) throws Exception {
		// Applies for a gift with the fixed pupchannelid 1; both ids must be numeric.
		GiftDetail giftDetail = new GiftDetail();
		giftDetail.setUserId(Integer.parseInt(userId));
		giftDetail.setGiftId(Integer.parseInt(giftId));
		giftDetail.setPupchannelid(1);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(giftDetail);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "gift/applyGift.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GiftDetail>>() {
		}.getType());
	}
	
	public WeiuuData<String> applyExitsGift(String giftId) throws Exception {
		// Only the gift id is sent, with no user id.
		GiftDetail giftDetail = new GiftDetail();
		giftDetail.setGiftId(Integer.parseInt(giftId));
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(giftDetail);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "gift/doApplyExitsGift.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<String>>() {}.getType());
	}
	
	
	/**
	 * weiuu手机账号注册
	 * @param context 上下文
	 * @param userName 用户名
	 * @param pwd 密码
	 * @param phone 电话
	 * @param imsi 序列号 
	 * @param chptcha 验证码
	 * @param handler 结果回调
	 */
	public void register(final Context context,String userName,final String pwd,String phone ,String imsi , String chptcha,final Handler handler){
		// Builds the JSON body; a put failure is printed and leaves whatever was already added, so
		// a partial body can still be sent.
		JSONObject JSONData = new JSONObject();	
		try {
			JSONData.put("username", userName);
			// A null password is left out of the body; otherwise only its MD5 is sent, while the
			// plain value is kept in pwd for the success handler.
			if(pwd!=null) {
				JSONData.put("pwd",MD5.GetMD5Code(pwd));
			}

			JSONData.put("phone", phone);
			JSONData.put("imsi", imsi);
			JSONData.put("imei", DeviceInfo.getIMEI(context));
			JSONData.put("mac", DeviceInfo.getMacAddress(context));
			JSONData.put("osVersion", DeviceInfo.getSDKVersion());
			JSONData.put("deviceName", DeviceInfo.getModel());
			JSONData.put("chptcha", chptcha);
			PackageManager manager = context.getPackageManager();
			// fromid stays empty when the package lookup fails, so inviteUid is then sent as the
			// empty string and packetId is omitted.
			String fromid = "";
			try {
				ApplicationInfo appinfo = manager.getApplicationInfo(context.getPackageName(), 0);
				// The inviting user id and the packet id are both read from the app's own APK file
				// through Until helpers.
				fromid = Until.getzip(appinfo.sourceDir);
				String packetid = Until.getPacketIdZip(appinfo.sourceDir,context);
				JSONData.put("packetId", packetid);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			JSONData.put("inviteUid", fromid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// If encoding fails the entity stays null and the request goes out with no body.
		StringEntity mStringEntity = null;
		try {
			mStringEntity = new StringEntity(JSONData.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(mStringEntity);
		// Asynchronous: the method returns at once and the outcome arrives only through messages
		// to handler.
		httpUtils.send(HttpRequest.HttpMethod.POST, BASE_URL+"sdkuser/register.json", params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("onSuccess");
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					int flag = object.getInt("statuscode");
					// Maps status codes to handler messages: 200 gives what 0 with a User, 1041
					// gives -5, 1055 gives -3 and 1080 gives -16, each of the last two with the
					// server message, and any other code gives -3 with no object. Example:
					// statuscode 1080 with message m sends what -16 and obj m.
					switch (flag) {
					case 200:
						JSONObject jSONObject = object.getJSONObject("data");
						com.renlania.weiuu.bean.User user = new com.renlania.weiuu.bean.User();
						// Account fields go to UserInfo storage and profile fields to the User
						// sent with message 0; the stored password is the one passed in.
						UserInfo vInfo = new UserInfo(context);
						vInfo.setUsername(jSONObject.getString("username"));
						vInfo.setPwd(pwd);
						vInfo.setPhone(jSONObject.getString("phone"));
						user.setNickName(jSONObject.getString("username"));
						user.setHead(jSONObject.getString("img"));
						user.setUserId(jSONObject.getString("id"));
						user.setUuId(jSONObject.getString("uuid"));
						// Overwrites the nickname just set from username, so the nickName field
						// wins.
						user.setNickName(jSONObject.getString("nickName"));
						vInfo.setToken(jSONObject.getString("token"));
						user.setSign(jSONObject.getString("sign"));
						
						user.setPhone(jSONObject.getString("phone"));
						// age and gender are optional: a missing or non-numeric value is skipped,
						// while any other missing field makes getString throw and ends in the
						// catch below.
						try {
							user.setAge(jSONObject.getInt("age"));
						} catch (Exception e) {
						}
						try {
							user.setGender(jSONObject.getInt("gender"));
						} catch (Exception e) {
						}
						user.setJob(jSONObject.getString("job"));
						user.setHaunted(jSONObject.getString("haunted"));
						user.setHobby(jSONObject.getString("hobby"));
						
						// Balance fields come from the nested userWealth object and are stored as
						// text in UserInfo.
						JSONObject userWealth = jSONObject.getJSONObject("userWealth");
						String umoney = userWealth.getString("umoney");
						String points = userWealth.getString("points");
						vInfo.setUb(umoney);
						vInfo.setJifen(points);

						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.obj = user;
						handler.sendMessage(msg);
						break;
					case 1041:	
						handler.sendEmptyMessage(-5);
						break;
					case 1055:
						Message failMsg = handler.obtainMessage();
						failMsg.what = -3;
						failMsg.obj = object.getString("message");
						failMsg.sendToTarget();
						break;
					case 1080:
						Message failMsg1 = handler.obtainMessage();
						failMsg1.what = -16;
						failMsg1.obj = object.getString("message");
						failMsg1.sendToTarget();
						break;
					default:
						handler.sendEmptyMessage(-3);
						break;
					}

				} catch (Exception e) {
					// Any failure while reading the reply, including a missing required key,
					// reports -3 with no object.
					handler.sendEmptyMessage(-3);
				}

			}

			@Override
			public void onFailure(HttpException error, String message) {
				System.out.println("onSuccess:"+error.toString());
				// Transport failures also send -3 with no object, the same message as an
				// unexpected status code.
				handler.sendEmptyMessage(-3);
			}
		});
	}
	
	public void login(final Context context,String userName,final String pwd,String phone ,final Handler handler){
		// The installed-app list is Base64-encoded before the JSON is built and sent as allApps.
		String apps = Base64.encodeToString(DeviceInfo.getAllAppsAsName(MyApplication.getInstance()).getBytes(), Base64.DEFAULT);
		JSONObject JSONData = new JSONObject();	
		try {
			JSONData.put("username", userName);
			// As in register, a null password is left out and a non-null one is sent only as its
			// MD5.
			if(pwd!=null){
				JSONData.put("pwd", MD5.GetMD5Code(pwd));
			}
			JSONData.put("phone", phone);
			JSONData.put("imsi", DeviceInfo.getIMSI(context));
			PackageManager manager = context.getPackageManager();
			// A failed package lookup only omits packetId; the rest of the body is still built.
			try {
				ApplicationInfo appinfo = manager.getApplicationInfo(context.getPackageName(), 0);
				String packetid = Until.getPacketIdZip(appinfo.sourceDir,context);
				JSONData.put("packetId", packetid);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			JSONData.put("imei", DeviceInfo.getIMEI(context));
			JSONData.put("mac", DeviceInfo.getMacAddress(context));
			JSONData.put("osVersion", DeviceInfo.getSDKVersion());
			JSONData.put("deviceName", DeviceInfo.getModel());
			JSONData.put("allApps", apps);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		StringEntity mStringEntity = null;
		try {
			mStringEntity = new StringEntity(JSONData.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(mStringEntity);
		// Asynchronous like register: results arrive only through handler messages.
		httpUtils.send(HttpRequest.HttpMethod.POST, BASE_URL+"sdkuser/login.json", params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int flag = jsonObject.optInt("statuscode");
					String message = jsonObject.optString("message");
					// Both 200 and 1024 count as success. optInt returns 0 when statuscode is
					// missing, which takes the failure branch with the server message or an empty
					// string.
					if(flag == 1024 || flag == 200 ){
						JSONObject jSONObjectData = jsonObject.getJSONObject("data");
						com.renlania.weiuu.bean.User user = new com.renlania.weiuu.bean.User();
						user.setHead(jSONObjectData.getString("img"));
						user.setUserId(jSONObjectData.getString("id"));
						user.setUuId(jSONObjectData.getString("uuid"));
						user.setNickName(jSONObjectData.getString("nickName"));
						user.setSign(jSONObjectData.getString("sign"));
						try {
							user.setAge(jSONObjectData.getInt("age"));
						} catch (Exception e) {
						}
						try {
							user.setGender(jSONObjectData.getInt("gender"));
						} catch (Exception e) {
						}
						user.setJob(jSONObjectData.getString("job"));
						user.setHaunted(jSONObjectData.getString("haunted"));
						user.setHobby(jSONObjectData.getString("hobby"));
						JSONObject userWealth = jSONObjectData.getJSONObject("userWealth");
						String umoney = userWealth.getString("umoney");
						String points = userWealth.getString("points");
						// Persists identity, token, balances and contact fields to UserInfo and
						// also copies the token to the application instance.
						UserInfo vInfo = new UserInfo(context);
						vInfo.setId(jSONObjectData.getString("id"));
						vInfo.setImg(jSONObjectData.getString("img"));
						vInfo.setNickName(jSONObjectData.getString("nickName"));
						vInfo.setToken(jSONObjectData.getString("token"));
						MyApplication.getInstance().setToken(jSONObjectData.getString("token"));
						vInfo.setUb(umoney);
						vInfo.setJifen(points);
						vInfo.setUsername(jSONObjectData.getString("username"));
						vInfo.setPwd(pwd);
						vInfo.setPhone(jSONObjectData.getString("phone"));
						vInfo.setUuid(jSONObjectData.getString("uuid"));
						vInfo.setQQ(jSONObjectData.getString("qq"));
						vInfo.setEmail(jSONObjectData.getString("email"));
						vInfo.setZfb(jSONObjectData.getString("zfb"));
						vInfo.setCft(jSONObjectData.getString("cft"));
						vInfo.setSign(jSONObjectData.getString("sign"));
						Message msg = handler.obtainMessage();
						msg.what = 0;
						msg.obj = user;
						handler.sendMessage(msg);
					}else {
						// Any other code sends what -7 with the server message as obj.
						Message msg = handler.obtainMessage();
						msg.what = -7;
						msg.obj = message;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					// A JSON error while reading the reply, including a missing required field,
					// reports -7 with no object.
					handler.sendEmptyMessage(-7);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				// Transport failure also sends -7, without a message.
				handler.sendEmptyMessage(-7);
			}

		});
	}

	/**
	 * Paged earn-points menu for the signed-in user; with nobody signed in, userId is left unset.
	 */
	public WeiuuPageData<GamePoDomain> getScore(int currentPage) throws Exception {
		Game gamePo = new Game();
		com.renlania.weiuu.bean.User u = MyApplication.getInstance().getUser_2();
		if (u != null) {
			gamePo.setUserId(Integer.parseInt(u.getUserId()));
		}
		WeiuuPageData<Game> headData = new WeiuuPageData<Game>();
		headData.setData(gamePo);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();

		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "myWealth/earnPointsMenu.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GamePoDomain>>() {
		}.getType());
	}

	/**
	 * No filter object is set on the page wrapper; only the page number is sent.
	 */
	public WeiuuPageData<GameStrategyDomain> getgonglue(int currentPage) throws Exception {
		WeiuuPageData<GameStrategyPo> headData = new WeiuuPageData<GameStrategyPo>();
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/gameStrategy.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GameStrategyDomain>>() {
		}.getType());
	}

	/**
	 * Requests the types under one strategy; id must be numeric and goes into gamestrategyId.
	 */
	public WeiuuPageData<GameStrategyTypeDomain> getgongluenext(int currentPage,String id) throws Exception {
		GameStrategyTypePo vGameStrategyTypePo = new GameStrategyTypePo();
		vGameStrategyTypePo.setGamestrategyId(Integer.valueOf(id));
		WeiuuPageData<GameStrategyTypePo> headData = new WeiuuPageData<GameStrategyTypePo>();
		headData.setData(vGameStrategyTypePo);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/gameStrategyType.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GameStrategyTypeDomain>>() {
		}.getType());
	}

	/**
	 * Requests the details under one strategy type; id must be numeric and goes into
	 * strategytypeId.
	 */
	public WeiuuPageData<GameStrategyDetailDomain> getgonglueend(int currentPage,String id) throws Exception {
		GameStrategyDetailPo vGameStrategyTypePo = new GameStrategyDetailPo();
		vGameStrategyTypePo.setStrategytypeId(Integer.valueOf(id));
		WeiuuPageData<GameStrategyDetailPo> headData = new WeiuuPageData<GameStrategyDetailPo>();
		headData.setData(vGameStrategyTypePo);
		headData.setCurrentPage(currentPage);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(headData);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/gameStrategyDetail.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<GameStrategyDetailDomain>>() {
		}.getType());
	}

	/**
	 * Combines device ids and the UMENG_CHANNEL packet id with the game id and the signed-in
	 * user's id; flag travels in the envelope's statuscode field.
	 */
	public WeiuuData<UserWealth> earnPoints(int gameid,int uid,int flag) throws Exception {
		WeiuuCollDomain<Game> weiuuCollDomain = new WeiuuCollDomain<Game>();
		weiuuCollDomain.setImei(DeviceInfo.getIMEI(MyApplication.getInstance()));
		weiuuCollDomain.setImsi(DeviceInfo.getIMSI(MyApplication.getInstance()));
		weiuuCollDomain.setMac(DeviceInfo.getMacAddress(MyApplication.getInstance()));
		weiuuCollDomain.setPacketId(Until.getMetaData(application, "UMENG_CHANNEL"));
		Game gamePo = new Game();
		com.renlania.weiuu.bean.User u = MyApplication.getInstance().getUser_2();
		if (u != null) {
			gamePo.setUserId(Integer.parseInt(u.getUserId()));
		}
		gamePo.setId(gameid);
		weiuuCollDomain.setData(gamePo);
		weiuuCollDomain.setStatuscode(flag);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();

		String pString = gson.toJson(weiuuCollDomain);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "myWealth/earnPoints.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<UserWealth>>() {
		}.getType());
	}
	/**
	 * Uses org.json instead of a bean; a null user id makes JSONObject.put remove the userId key,
	 * so the body then carries only scoreType.
	 */
	public WeiuuData<UserWealth> earnPointsNew(Context context,int scoreType) throws Exception {
		JSONObject JSONData = new JSONObject();	
		try {
			JSONData.put("userId", new UserInfo(context).getId());
			JSONData.put("scoreType", scoreType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		StringEntity mStringEntity = null;
		// If the entity cannot be built the request goes out with a null body.
		try {
			mStringEntity = new StringEntity(JSONData.toString());
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(mStringEntity);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String ret = post(BASE_URL + "myWealth/getScoreByType.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<UserWealth>>() {
		}.getType());
	}

	/**
	 * Requires a signed-in user, as getUser_2() is not checked; the wealth lookup is keyed by uid.
	 */
	public WeiuuData<User> getpoints() throws Exception{
		UserWealth u =new UserWealth();
		u.setUid(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(u);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "user/getUserWealth.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<User>>() {
		}.getType());
	}
	/**
	 * Sends the signed-in user's id and the highest message id stored in UserInfo; Integer.valueOf
	 * throws if that stored value is null or non-numeric.
	 */
	public WeiuuData<MenuMessagePo> getpoints_new() throws Exception{
		MenuMessagePo u =new MenuMessagePo();
		u.setUserId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		UserInfo vInfo = new UserInfo(application);
		u.setNumId(Integer.valueOf(vInfo.getMsgidmax()));
		WeiuuData<MenuMessagePo> data = new WeiuuData<MenuMessagePo>();
		data.setData(u);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(data);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "message/menuMessageStatus.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<MenuMessagePo>>() {
		}.getType());
	}

	/**
	 * Refreshes stored balances from getpoints_new: only a reply with statuscode 200 updates
	 * UserInfo, storing umoney, points, message status and pointsCount as strings. A null reply,
	 * as when post() returns empty text offline, changes nothing.
	 */
	public void refpoints() throws Exception {
		WeiuuData<MenuMessagePo> vData = getpoints_new();
		if(vData!=null && vData.getStatuscode()==200){
			UserInfo vInfo = new UserInfo(application);
			vInfo.setUb(vData.getData().getUserWealth().getUmoney()+"");
			vInfo.setJifen(vData.getData().getUserWealth().getPoints()+"");// 积分
			vInfo.setIshasmsg(vData.getData().getStatus()+"");
			vInfo.setPointsCount(vData.getData().getUserWealth().getPointsCount()+"");
		}
	}

	/**
	 * Lists score activities of the given type; the body is the bare ScoreActivityPo.
	 */
	public WeiuuData<List<ScoreActivityPo>> gethuodonglist(int type) throws Exception {
		ScoreActivityPo vPo = new ScoreActivityPo();
		vPo.setType(type);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vPo);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "user/getActivity.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<List<ScoreActivityPo>>>() {
		}.getType());
	}

	/**
	 * Lists the games of one activity; the activity id goes into the ScoreActivityPo id field.
	 */
	public WeiuuData<List<Game>> gethuodonggamelist(int id) throws Exception {
		ScoreActivityPo vPo = new ScoreActivityPo();
		vPo.setId(id);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vPo);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "user/getActivityGameList.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<List<Game>>>() {
		}.getType());
	}

	/**
	 * Searches users by nickname, 20 per page; the nickname is URL-encoded first, so a null name
	 * throws before sending.
	 */
	public WeiuuPageData<List<User>> searchweiyou(String nickname,int page) throws Exception{
		WeiuuPageData<User> mData = new WeiuuPageData<User>();
		User vPo = new User();
		vPo.setNickName(URLEncoder.encode(nickname,"utf-8"));
		mData.setData(vPo);
		//封装分页参数
		mData.setCurrentPage(page);
		mData.setPerPageCount(20);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(mData);
		Until.Log(pString);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);

		String ret = post(BASE_URL + "friend/search.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<List<User>>>() {
		}.getType());
	}

	/**
	 * Requires a signed-in user. ishas true adds the attention through addUserAttention.json,
	 * false removes it through delUserAttention.json, and status mirrors the same flag in the
	 * body.
	 */
	public WeiuuData<Integer> addUserAttention(int id,boolean ishas) throws Exception{
		UserAttention vPo = new UserAttention();
		vPo.setFriendId(id);
		vPo.setUserId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		vPo.setStatus(ishas);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vPo);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);

		String ret;
		if(ishas){
			ret = post(BASE_URL + "friend/addUserAttention.json", params);
		}else {
			ret = post(BASE_URL + "friend/delUserAttention.json", params);
		}

		return gson.fromJson(ret, new TypeToken<WeiuuData<Integer>>() {
		}.getType());
	}

	/**
	 * Lists the users the signed-in user follows; the body is logged before sending.
	 */
	public WeiuuData<List<User>> myweiyou() throws Exception {
		UserAttention vPo = new UserAttention();
		vPo.setUserId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vPo);
		Until.Log(pString);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "friend/selUserAttention.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<List<User>>>() {
		}.getType());
	}

	/**
	 * Pages the friends' game activity for the signed-in user, whose id goes into the User id
	 * field.
	 */
	public WeiuuPageData<List<UserOpenGameDynamic>> selUserDynamic(int page) throws Exception{
		WeiuuPageData<User> vdata = new WeiuuPageData<User>();
		User vPo = new User();
		vPo.setId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		vdata.setCurrentPage(page);
		vdata.setData(vPo);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vdata);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "friend/selUserDynamic.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<List<UserOpenGameDynamic>>>() {
		}.getType());
	}
	/**
	 * Pages the signed-in user's score log; same body shape as selUserDynamic.
	 */
	public WeiuuPageData<List<SocreRecordPo>> getpointlist(int page) throws Exception{
		WeiuuPageData<User> vdata = new WeiuuPageData<User>();
		User vPo = new User();
		vPo.setId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		vdata.setCurrentPage(page);
		vdata.setData(vPo);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vdata);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "user/getUserScoreLog.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<List<SocreRecordPo>>>() {
		}.getType());
	}

	/**
	 * The viewer's id is added when signed in; mUserId, the profile being viewed, must be numeric.
	 */
	public WeiuuData<Friend> refreshUserInfo(String mUserId) throws Exception {
		Friend vPo = new Friend();
		if(MyApplication.getInstance().getUser_2()!=null){
			vPo.setUserId(Integer.parseInt(MyApplication.getInstance().getUser_2().getUserId()));
		}
		vPo.setFriendId(Integer.parseInt(mUserId));
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vPo);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "user/friendProfile.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<Friend>>() {
		}.getType());
	}

	/**
	 * Reports the device: channel packet id, IMEI and IMSI from Until, and Build.MODEL as device
	 * name.
	 */
	public WeiuuData<Integer> collectTerminalInfo() throws Exception {
		TerminalColl vPo = new TerminalColl();
		vPo.setPacketId(Until.getMetaData(application, "UMENG_CHANNEL"));
		vPo.setImei(Until.getIMEI(application));
		vPo.setImsi(Until.getIMSI(application));
		vPo.setOsVersion(android.os.Build.VERSION.SDK);
		vPo.setDeviceName(android.os.Build.MODEL);
		// The second setOsVersion replaces the SDK string, so osVersion carries the value
		// Until.getVersion returns.
		vPo.setOsVersion(Until.getVersion(application));
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vPo);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String	ret = post(BASE_URL + "report/collectTerminalInfo.json", params);

		return gson.fromJson(ret, new TypeToken<WeiuuData<Integer>>() {
		}.getType());
	}
	/**
	 * Logs a page view of the caller's type with the channel packet id and device ids.
	 */
	public WeiuuData<Integer> collectInfo(int type) throws Exception {
		PvHomeLog vPo = new PvHomeLog();
		vPo.setPacketId(Until.getMetaData(application, "UMENG_CHANNEL"));
		vPo.setImei(Until.getIMEI(application));
		vPo.setImsi(Until.getIMSI(application));
		vPo.setType(type);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vPo);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String	ret = post(BASE_URL + "report/pvLog.json", params);

		return gson.fromJson(ret, new TypeToken<WeiuuData<Integer>>() {
		}.getType());
	}
	/**
	 * The game name is URL-encoded and the user id added when stored; the packet id here comes
	 * from Util.getPacketid, not the channel meta-data used by earnPoints and sendGameId.
	 */
	public WeiuuData<GameTaskDetailPo> getinfo(int gameid,String name,Context context) throws Exception {
		Game vGame2 = new Game();
		vGame2.setAppName(URLEncoder.encode(name,"utf-8"));
		vGame2.setId(gameid);
		WeiuuCollDomain<Game> params1 = new WeiuuCollDomain<Game>();
		params1.setImei(DeviceInfo.getIMEI(MyApplication.getInstance()));
		params1.setImsi(DeviceInfo.getIMSI(MyApplication.getInstance()));
		params1.setPacketId(Util.getPacketid(context));
		params1.setMac(DeviceInfo.getMacAddress(MyApplication.getInstance()));
		String userId = new UserInfo(context).getId();
		if(!TextUtils.isEmpty(userId)){
			vGame2.setUserId(Integer.parseInt(userId));
		}
		params1.setData(vGame2);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(params1);
		Until.Log(pString);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret  = post(BASE_URL + "myWealth/earnPointsGameTask.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<GameTaskDetailPo>>() {
		}.getType());
	}

	/**
	 * The caller's type travels in the envelope's statuscode field, next to the signed-in user's
	 * id when there is one.
	 */
	public WeiuuData<List<ScoreTypePo>> getNewRw(int type) throws Exception {
		Game vGame = new Game();
		WeiuuCollDomain<Game> params1 = new WeiuuCollDomain<Game>();
		if(MyApplication.getInstance().getUser_2()!=null){
			vGame.setUserId(Integer.parseInt(MyApplication.getInstance().getUser_2().getUserId()));
		}
		params1.setData(vGame);
		params1.setStatuscode(type);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(params1);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "myWealth/queryNewUserTask.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<List<ScoreTypePo>>>() {
		}.getType());
	}

	/**
	 * The check reads UserInfo's stored id, but the value sent comes from getUser_2(), so a stored
	 * id with no current user throws NullPointerException.
	 */
	public WeiuuData<List<User>> getMyInvate() throws Exception {
		User user = new User();
		String id = new UserInfo(MyApplication.getInstance()).getId();
		if(!TextUtils.isEmpty(id)){
			user.setId(Integer.parseInt(MyApplication.getInstance().getUser_2().getUserId()));
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(user);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "user/queryMyInvite.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<List<User>>>() {
		}.getType());
	}

	/**
	 * The body is the bare FeedBackPo; content is URL-encoded and the user id is added when signed
	 * in.
	 */
	public WeiuuData<FeedBackPo> feedback(String str) throws Exception {
		FeedBackPo vPo = new FeedBackPo();
		vPo.setContent(URLEncoder.encode(str,"utf-8"));
		if(MyApplication.getInstance().getUser_2()!=null){
			vPo.setUserId(Integer.parseInt(MyApplication.getInstance().getUser_2().getUserId()));
		}
		WeiuuData<FeedBackPo> vData = new WeiuuData<FeedBackPo>();
		vData.setData(vPo);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vPo);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "user/questionsReport.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<FeedBackPo>>() {
		}.getType());
	}

	/**
	 * Binds a username and password to an existing account; userId must be numeric, and an empty
	 * inviteUid is sent as 0.
	 */
	public WeiuuData<Integer> resetUserInfo(String userId,String userName,String pwd,String inviteUid) throws Exception {
		User user = new User();
		user.setId(Integer.parseInt(userId));
		user.setUsername(userName);
		user.setPwd(pwd);
		if(!TextUtils.isEmpty(inviteUid)){
			user.setInviteUid(Integer.parseInt(inviteUid));
		}else{
			user.setInviteUid(0);
		}
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(user);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "user/bindingUserName.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<Integer>>() {
		}.getType());
	}

	/**
	 * Pages the signed-in user's menu messages; the user id travels in the MenuMessagePo id field.
	 */
	public WeiuuPageData<List<MenuMessagePo>> getmsglist(int page) throws Exception{
		WeiuuPageData<MenuMessagePo> vdata = new WeiuuPageData<MenuMessagePo>();
		MenuMessagePo vPo = new MenuMessagePo();
		vPo.setId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		vdata.setCurrentPage(page);
		vdata.setData(vPo);
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vdata);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "message/queryMenuMessageList.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuPageData<List<MenuMessagePo>>>() {
		}.getType());
	}

	/**
	 * Requests an alert of the given type for the signed-in user, whose id goes into the AlertMsg
	 * id field.
	 */
	public WeiuuData<AlertMsg> getAlertmsg(int type) throws Exception {
		AlertMsg vPo = new AlertMsg();
		vPo.setType(type);
		vPo.setId(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(vPo);
		StringEntity retParams = new StringEntity(pString);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = post(BASE_URL + "game/getAlertMsg.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<AlertMsg>>() {
		}.getType());
	}

	/**
	 * Serializes the bet request, encrypts it with ThreeDES under the key string given below and
	 * sends the ciphertext as the single params query parameter instead of a JSON body; the reply
	 * itself is parsed as plain JSON.
	 */
	public WeiuuData<FruitTigerGameDomain> fruitTigerGame(char[] choiceIds,int[] betsArray,int baseScore) throws Exception {
		FruitTigerGameDomain tigerGameDomain = new FruitTigerGameDomain();
		tigerGameDomain.setChoiceIds(choiceIds);
		tigerGameDomain.setBetsArray(betsArray);
		tigerGameDomain.setBaseScore(baseScore);
		UserWealth userWealth = new UserWealth();
		// Requires a signed-in user; only the uid is filled in the UserWealth part.
		userWealth.setUid(Integer.valueOf(MyApplication.getInstance().getUser_2().getUserId()));
		tigerGameDomain.setUserWealth(userWealth);
		// An empty TigerGamePo is attached so Gson writes that field as an empty object rather
		// than omitting it.
		tigerGameDomain.setTigerGamePo(new TigerGamePo());
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		String pString = gson.toJson(tigerGameDomain);
		RequestParams params = new RequestParams();
		// 请求参数经3DES加密后提交
		params.addQueryStringParameter("params", new ThreeDES().desedeEncoder(pString, "YOUR_KEY"));
		String ret = post(BASE_URL + "smallgame/fruitTigerGame.json", params);
		return gson.fromJson(ret, new TypeToken<WeiuuData<FruitTigerGameDomain>>() {
		}.getType());
	}

	/**
	 * Uploads the accumulated hislog preference and clears it before sending. If the reply is
	 * empty, as when post() finds no network, or the post throws and ret stays null, the finally
	 * block writes the saved text back for the next attempt. Example: offline, log text abc is
	 * cleared, post returns empty text and abc is restored.
	 */
	public void hislog() throws Exception {
		PreferencesHelper vHelper = new PreferencesHelper(application);
		String str = vHelper.getValue("hislog", "");
		vHelper.setValue("hislog", "");
		Until.Log("hislog:" + str);
		// The stored log text is sent as the body as is, even when it is empty.
		StringEntity retParams = new StringEntity(str);
		RequestParams params = new RequestParams();
		params.setContentType("application/json");
		params.setBodyEntity(retParams);
		String ret = null;
		try {
			ret = post(BASE_URL + "/report/ActivityLog.json", params);
		} finally {
			if(TextUtils.isEmpty(ret)){
				vHelper.setValue("hislog", str);
			}
		}
	}

	// ---- Forum (UBa) replies, PHP protocol createReplyInterFace; callers read the raw JSON "status" ----

	/**
	 * 回复主题: PHP createReplyInterFace {titleid, userid, content[, img (base64)]}. Returns the raw
	 * response, {status, ...}, 200 on success.
	 */
	public String publishTopic(String titleid, String userid, String content, String img) throws Exception {
		// Text fields are query parameters from createReplyParams, while the image is added as a
		// body parameter; a null img omits it.
		RequestParams params = createReplyParams(titleid, userid, content);
		if (img != null) {
			params.addBodyParameter("img", img);
		}
		return post(BASE_URL_PHP, params);
	}

	/**
	 * 回复楼层: createReplyInterFace as publishTopic, plus the floor's reply id (pid) and the user
	 * replied to. Returns the raw response, {status, ...}.
	 */
	public String replyLandlord(String userid, String titleid, String content, String pid,
			String replieduserid) throws Exception {
		// Adds the floor's pid and the replied user's id after the shared fields; the request and
		// reply are otherwise the same as publishTopic.
		RequestParams params = createReplyParams(titleid, userid, content);
		params.addQueryStringParameter("pid", pid);
		params.addQueryStringParameter("replieduserid", replieduserid);
		return post(BASE_URL_PHP, params);
	}

	/**
	 * Shared parameters for both reply calls: protocol selects createReplyInterFace on the PHP
	 * base, and verifier is the MD5 of the packet id followed by weiuu, the same scheme
	 * getUBarList uses.
	 */
	private RequestParams createReplyParams(String titleid, String userid, String content) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("protocol", "createReplyInterFace");
		params.addQueryStringParameter("titleid", titleid);
		params.addQueryStringParameter("userid", userid);
		params.addQueryStringParameter("content", content);
		params.addQueryStringParameter("packetid", Util.getPacketid(application));
		params.addQueryStringParameter("verifier", MD5.GetMD5Code(Util.getPacketid(application) + "weiuu"));
		return params;
	}
}
