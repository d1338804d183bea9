package com.renlania.weiuu.bean.hr;

/**
 * 首页、游戏列表与分享得分的请求条件
 */
public class HomeData {
	private Integer type;
	private Integer userId;
	private String appName;// 已安装应用名（base64）
	private Integer scoreType;
	private Integer applyId;// 分享平台
	private Integer clientType;

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setScoreType(Integer scoreType) {
		this.scoreType = scoreType;
	}

	public void setApplyId(Integer applyId) {
		this.applyId = applyId;
	}

	public void setClientType(Integer clientType) {
		this.clientType = clientType;
	}

}
