/*
 * Serializable holder for one server response: an int error, msgResult, statuscode and message
 * strings, and an AmazingInfo payload in data. It has only fields with plain getters and setters.
 */
package com.renlania.weiuu.bean;

import com.renlania.weiuu.bean.hr.AmazingInfo;

import java.io.Serializable;

public class AmazingDate implements Serializable {
	/**
	 * A fixed serialVersionUID of 1 keeps serialized instances readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int error;
	private String msgResult;
	private String statuscode;
	private String message;
	private AmazingInfo data;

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

	public AmazingInfo getData() {
		return data;
	}

	public void setData(AmazingInfo data) {
		this.data = data;
	}

}
