package com.renlania.weiuu.bean.hr;

/**
 * 带设备信息的请求 {imei, imsi, mac, packetId, start, statuscode, data}
 */
public class WeiuuCollDomain<T> {
	private String imei;
	private String imsi;
	private String mac;
	private String packetId;// 渠道号
	private String start;
	private Integer statuscode;// 请求类型标记，不设则不发送
	private T data;

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setStatuscode(Integer statuscode) {
		this.statuscode = statuscode;
	}

	public void setData(T data) {
		this.data = data;
	}

}
