/*
 * Holds app-wide constants: the server URLs taken from WeiUUConfig, the request-signing values,
 * the default page size and paths on external storage.
 */
package com.renlania.weiuu.config;

import android.os.Environment;

public class Constant {
    // 网站服务器路径 Http
    public static final String serverUrl = WeiUUConfig.BASE_URL_PHP;
    
     public static final String remoteUrl = WeiUUConfig.BASE_URL;
    public static final String verifier = "weiuu";
    public static final int pageSize = 10;
    public static final String packageId = "1";
    /**
     * Evaluated once when the class loads, with a trailing slash added so that subfolder paths can
     * be appended directly.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory() + "/";
    public static final String CAMERA_PATH = SDPATH + "Weiuu/Camera/";

}
