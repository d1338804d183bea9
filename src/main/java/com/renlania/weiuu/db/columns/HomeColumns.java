/*
 * Key names for a home screen entry: a title list, a logo and home image, and the app name,
 * description, package name and package file.
 */
package com.renlania.weiuu.db.columns;

public class HomeColumns extends BaseColumns {
    public static final String TITLELIST = "titleList";
    public static final String LOGO = "logo";
    public static final String HOMEIMG = "homeIMG";
    public static final String APP_NAME = "app_name";
    public static final String DESCRIPTION = "description";
    public static final String PACKAGE_NAME = "package_name";
    public static final String PACKAGE_FILE = "package_file";

}
