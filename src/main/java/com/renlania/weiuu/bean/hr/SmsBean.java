package com.renlania.weiuu.bean.hr;

/**
 * 短信验证码请求
 */
public class SmsBean {
	private Integer sendType;// 2找回密码 3绑定 4验证原手机 5注册/登录
	private String phone;
	private String chptcha;

	public void setSendType(Integer sendType) {
		this.sendType = sendType;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setChptcha(String chptcha) {
		this.chptcha = chptcha;
	}

}
