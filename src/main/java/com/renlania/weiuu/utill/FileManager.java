/*
 * Builds the save directory from CommonUtil's root path plus a fixed subfolder; it ends with a
 * slash only when an SD card is present.
 */
package com.renlania.weiuu.utill;

/**
 * @Description: 文件管理类
 */
public class FileManager {
    /**
     * 获取保存文件的根目录地址
     */
    public static String getSaveFilePath() {
        return CommonUtil.hasSDCard() ? CommonUtil.getRootFilePath()
                + "com.jingwan/files/" : CommonUtil.getRootFilePath()
                + "com.jingwan/files";
    }
}
