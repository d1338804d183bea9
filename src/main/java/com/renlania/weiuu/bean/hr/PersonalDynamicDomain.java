/*
 * Wraps a list of personal dynamic records; the getter hands back the stored list itself.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class PersonalDynamicDomain {
	private List<PersonalDynamic> dynamicList;

	public List<PersonalDynamic> getDynamicList() {
		return dynamicList;
	}

	public void setDynamicList(List<PersonalDynamic> dynamicList) {
		this.dynamicList = dynamicList;
	}

}
