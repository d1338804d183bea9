package com.renlania.weiuu.bean.hr;

/**
 * 游戏截图
 */
public class relatedIMG {
	private String relatedIMG;

	public String getRelatedIMG() {
		return relatedIMG;
	}

	public void setRelatedIMG(String relatedIMG) {
		this.relatedIMG = relatedIMG;
	}

}
