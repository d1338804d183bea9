/*
 * Wraps a list of present-order records in a field called presentList, stored without copying.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class PresentOrderDomain {
	private List<PresentOrderPo> presentList;

	public List<PresentOrderPo> getPresentList() {
		return presentList;
	}

	public void setPresentList(List<PresentOrderPo> presentList) {
		this.presentList = presentList;
	}
	
}
