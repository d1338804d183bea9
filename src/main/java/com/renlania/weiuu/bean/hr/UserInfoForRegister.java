package com.renlania.weiuu.bean.hr;

/**
 * 注册/登录请求
 */
public class UserInfoForRegister {
	private String username;
	private String pwd;// md5
	private String phone;
	private String chptcha;// 验证码
	private String nickName;
	private String img;
	private Integer quickLoginUser;// 1 QQ 2 微信
	private String openId;
	private String packetId;
	private String osVersion;
	private String mac;
	private String inviteUid;// 邀请人
	private String imsi;
	private String imei;
	private String deviceName;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setChptcha(String chptcha) {
		this.chptcha = chptcha;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setQuickLoginUser(Integer quickLoginUser) {
		this.quickLoginUser = quickLoginUser;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setInviteUid(String inviteUid) {
		this.inviteUid = inviteUid;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

}
