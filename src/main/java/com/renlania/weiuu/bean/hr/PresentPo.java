package com.renlania.weiuu.bean.hr;

/**
 * 礼品
 */
public class PresentPo {
	private Integer conversionType;
	private Integer presentType;

	public void setConversionType(Integer conversionType) {
		this.conversionType = conversionType;
	}

	public void setPresentType(Integer presentType) {
		this.presentType = presentType;
	}

}
