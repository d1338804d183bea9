package com.renlania.weiuu.bean.hr;

/**
 * 访问统计
 */
public class PvHomeLog {
	private String packetId;
	private String imei;
	private String imsi;
	private Integer type;

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
