/*
 * Serializable response envelope with the same shape as AmazingDate but a BigData payload: an int
 * error plus msgResult, statuscode and message strings. statuscode is a String here, while the
 * parse methods elsewhere read it from JSON as an int. It has only getters and setters.
 */
package com.renlania.weiuu.bean;

import java.io.Serializable;

/**
 * 首页数据
 *
 */
public class HomeDate implements Serializable {
	private static final long serialVersionUID = 1L;
	private int error;
	private String msgResult;
	private String statuscode;
	private String message;
	private BigData data;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getMsgResult() {
		return msgResult;
	}

	public void setMsgResult(String msgResult) {
		this.msgResult = msgResult;
	}

	public String getStatuscode() {
		return statuscode;
	}

	public void setStatuscode(String statuscode) {
		this.statuscode = statuscode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public BigData getData() {
		return data;
	}

	public void setData(BigData data) {
		this.data = data;
	}

}
