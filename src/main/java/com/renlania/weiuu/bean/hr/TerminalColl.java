package com.renlania.weiuu.bean.hr;

/**
 * 终端信息
 */
public class TerminalColl {
	private String packetId;
	private String imei;
	private String imsi;
	private String osVersion;
	private String deviceName;

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

}
