/*
 * Wraps a list of present-type records, returned as the same reference given to the setter.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class PresentMenuDomain {
	private List<PresentTypePo> presentTypeList;

	public List<PresentTypePo> getPresentTypeList() {
		return presentTypeList;
	}

	public void setPresentTypeList(List<PresentTypePo> presentTypeList) {
		this.presentTypeList = presentTypeList;
	}
	
}
