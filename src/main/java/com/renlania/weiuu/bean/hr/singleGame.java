package com.renlania.weiuu.bean.hr;

/**
 * 单机游戏
 */
public class singleGame {
	private String name;
	private String img;
	private String description;
	private String packageName;
	private String packageFile;
	private int status;// 安装状态

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getDescription() {
		return description;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPackageFile() {
		return packageFile;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
