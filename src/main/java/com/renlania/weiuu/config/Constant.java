package com.renlania.weiuu.config;

import android.os.Environment;

public class Constant {
    // 网站服务器路径 Http
    public static final String serverUrl = "http://203.0.113.1/index.php/Interface/";
    
     public static final String remoteUrl = "http://203.0.113.1:8080/service/";
    public static final String verifier = "weiuu";
    public static final int pageSize = 10;
    public static final String packageId = "1";
    public static final String SDPATH = Environment.getExternalStorageDirectory() + "/";
    public static final String CAMERA_PATH = SDPATH + "Weiuu/Camera/";

}
