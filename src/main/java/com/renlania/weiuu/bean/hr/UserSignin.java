package com.renlania.weiuu.bean.hr;

import java.util.List;

/**
 * 签到（请求与返回）
 */
public class UserSignin {
	private Integer uid;
	private boolean isSignin;// 今天是否已签到
	private int pointsFlag;// 连续签到天数
	private String memo;
	private List<ScoreTypePo> scoreTypePo;
	private int pPoints;// 签到后的积分
	private int spoints;// 本次获得

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public boolean getIsSignin() {
		return isSignin;
	}

	public int getPointsFlag() {
		return pointsFlag;
	}

	public String getMemo() {
		return memo;
	}

	public List<ScoreTypePo> getScoreTypePo() {
		return scoreTypePo;
	}

	public int getpPoints() {
		return pPoints;
	}

	public int getSpoints() {
		return spoints;
	}

}
