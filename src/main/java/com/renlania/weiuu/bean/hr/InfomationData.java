/*
 * Wraps a list of game information entries, kept as the caller's reference without copying.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class InfomationData {
	private List<GameInformation> informationList;

	public List<GameInformation> getInformationList() {
		return informationList;
	}

	public void setInformationList(List<GameInformation> informationList) {
		this.informationList = informationList;
	}

}
