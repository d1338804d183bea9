/*
 * Serializable payload of home data: a list of AD entries in AdData, a list of HotGame items in
 * data, and a count. It has only fields with getters and setters, and the setters store the lists
 * they are given.
 */
package com.renlania.weiuu.bean;

import com.renlania.weiuu.bean.hr.AD;

import java.io.Serializable;
import java.util.ArrayList;

public class BigData implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<AD> AdData;
	private ArrayList<HotGame> data;
	/**
	 * Boxed Integer, so it reads null until set rather than 0.
	 */
	private Integer count;

	public ArrayList<AD> getAdData() {
		return AdData;
	}

	public void setAdData(ArrayList<AD> adData) {
		AdData = adData;
	}

	public ArrayList<HotGame> getData() {
		return data;
	}

	public void setData(ArrayList<HotGame> data) {
		this.data = data;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

}
