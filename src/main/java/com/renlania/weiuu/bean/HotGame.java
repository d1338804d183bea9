package com.renlania.weiuu.bean;

import java.io.Serializable;

/**
 * 热门游戏（悠吧，本地表 T_INDEX2）
 */
public class HotGame implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String app_name;// 游戏名称
	private String logo;
	private String description;
	private String package_file;// 安装文件
	private String package_name;// 包名
	private String homeIMG;// 首页图片
	private String titleListStr;// 话题列表

	public String getId() {
		return id;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getLogo() {
		return logo;
	}

	public String getDescription() {
		return description;
	}

	public String getPackage_file() {
		return package_file;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getHomeIMG() {
		return homeIMG;
	}

	public String getTitleListStr() {
		return titleListStr;
	}

}
