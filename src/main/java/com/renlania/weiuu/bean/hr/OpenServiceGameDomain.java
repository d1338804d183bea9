/*
 * Wraps a list of OpenServiceGame records, which is null until setList is called.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class OpenServiceGameDomain {
	private List<OpenServiceGame> list;

	public List<OpenServiceGame> getList() {
		return list;
	}

	public void setList(List<OpenServiceGame> list) {
		this.list = list;
	}

}
