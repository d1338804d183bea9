package com.renlania.weiuu.bean.hr;

/**
 * 接口返回数据的外壳 {statuscode, message, data}；请求时也用它包装 data
 */
public class WeiuuData<T> {
	private int statuscode;// 状态码，200成功
	private String message;// 提示信息
	private T data;// 数据

	public int getStatuscode() {
		return statuscode;
	}

	public void setStatuscode(int statuscode) {
		this.statuscode = statuscode;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

}
