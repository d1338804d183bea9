/*
 * Wraps a list of present records, stored and returned without copying.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class PresentDomain {
	private List<PresentPo> presentList;

	public List<PresentPo> getPresentList() {
		return presentList;
	}

	public void setPresentList(List<PresentPo> presentList) {
		this.presentList = presentList;
	}
	
}
