/*
 * Holds app-wide constants: a page size, storage paths under external storage, and remote endpoint
 * prefixes with page paths appended to them. The final values are fixed when the class is first
 * loaded. The plain static strings and flags can be reassigned at runtime, but any value already
 * built from them keeps the old text.
 */
package com.renlania.weiuu.config;

import android.os.Environment;

public class WeiUUConfig {

    public static final String verifier = "weiuu";
    public static final int pageSize = 6;
    /**
     * Evaluated once, when the class loads, from the external storage root plus a trailing slash.
     * That trailing slash lets CAMERA_PATH be appended directly, and a later change of storage
     * root is not seen here.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory() + "/";
    public static final String CAMERA_PATH = SDPATH + "Weiuu/Camera/";
    public static final String BASE_APP_DOWNLOAD_URL = "http://www.appvendor.example/client.apk";
    public static final String CLOUD_APP_DOWNLOAD_URL = "http://www.appvendor.example/test/client1.apk";
    /**
     * Relative paths that end in a query parameter name and an equals sign, so the caller appends
     * the id value.
     */
    public static final String DOWNLOAD_PAGE = "game/toDownloadPage.json?gameId=";
    public static final String DYNAMIC_PAGE = "game/toDynamicPage.json?id=";
    public static final String STRATEGY_PAGE = "game/toStrategyPage.json?id=";

    public static String BASE_URL = "http://service.appvendor.example/service/";
    public static String BASE_URL_WAP = "http://m.mobilesite.example/";
    public static String BASE_URL_PHP = "http://203.0.113.10/index.php/Interface/";
    public static String WX_API_URL = "https://api.weixin.qq.com/";
    public static String UPDATE_APK_URL = "http://www.app-download.example/Weiuu.apk";
    public static String TENPAY_URL = "https://www.tenpay.com/app/mpay/";

    public static final String CLOUD_BASE_URL = "http://203.0.113.20:8080/service/";
    public static final String CLOUD_BASE_URL_PHP = "php接口";

    public static String DEBUG_BASE_URL = "http://203.0.113.20:8080/service/";
    public static String DEBUG_BASE_URL_PHP = "php接口";

    /**
     * Built from BASE_URL_WAP when the class loads; reassigning BASE_URL_WAP later does not update
     * these five values.
     */
    public static final String CONSULTATION = BASE_URL_WAP + "Consultation/index.html?id=";
    public static final String ABOUTUS = BASE_URL_WAP + "appstatic/about.html";
    public static final String PASSWORD = BASE_URL_WAP + "appstatic/findpassword.html";
    public static final String SPEC = BASE_URL_WAP + "user/spec.html";
    public static final String XIEYI = BASE_URL_WAP + "user/xieyi";

    public static boolean debug = false;

    public static boolean isDownVersion = true;

}
