package com.renlania.weiuu.bean;

/**
 * PHP接口返回 {statuscode}
 */
public class ResponseDataPhp {
	private int statuscode;

	public int getStatuscode() {
		return statuscode;
	}

}
