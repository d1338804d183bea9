/*
 * Wraps a list of TestGame records, which is null until set and is shared with the caller.
 */
package com.renlania.weiuu.bean.hr;

import java.util.List;

public class TestGameDomain {
	private List<TestGame> testGameList;

	public List<TestGame> getTestGameList() {
		return testGameList;
	}

	public void setTestGameList(List<TestGame> testGameList) {
		this.testGameList = testGameList;
	}
	
}
