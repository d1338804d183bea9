/*
 * Holds app-wide mutable values and resolves two working directories. Each resolver prefers a
 * folder under external storage, creating it if absent, and falls back to the app's private cache
 * directory when external storage is not mounted. Callers get a plain path string and must cope
 * with both locations.
 */
package com.renlania.weiuu.untilb;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Config {

    /**
     * Shared static state with no synchronization; any class can read or overwrite it, and it
     * starts as false and empty strings.
     */
    public static boolean isupdate = false;
    public static String id = "";
    public static String name = "";

    public static String getSDCardPath(Context ctx) {
        String path = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            StringBuilder sdPathBuilder = new StringBuilder();
            sdPathBuilder.append(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
            // No trailing slash here, and the cache-dir fallback has none either, so callers must
            // add a separator before a file name.
            sdPathBuilder.append("/.weiuu");

            path = sdPathBuilder.toString();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            path = ctx.getCacheDir().getAbsolutePath();
        }

        return path;
    }
    public static String getSDCardDown(Context ctx) {
        String path = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            StringBuilder sdPathBuilder = new StringBuilder();
            sdPathBuilder.append(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
            // This path ends with a slash but the cache-dir fallback does not, so appended file
            // names must handle both forms.
            sdPathBuilder.append("/Weiuu/Down/");

            path = sdPathBuilder.toString();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            path = ctx.getCacheDir().getAbsolutePath();
        }

        return path;
    }
}
