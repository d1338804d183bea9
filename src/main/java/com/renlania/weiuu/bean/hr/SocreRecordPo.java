package com.renlania.weiuu.bean.hr;

/**
 * 积分记录
 */
public class SocreRecordPo {
	private String typeDesc;
	private Integer scoreVal;
	private long createTime;

	public String getTypeDesc() {
		return typeDesc;
	}

	public Integer getScoreVal() {
		return scoreVal;
	}

	public long getCreateTime() {
		return createTime;
	}

}
