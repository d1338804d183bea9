/*
 * Holds the int result codes for outcomes such as captcha, registration, login, password change,
 * phone binding, recharge channels, token, floating view and SMS. Each integer from -16 to 18 is
 * used by exactly one constant, so a code names one outcome, and a new constant needs a number not
 * yet taken.
 */
package com.renlania.weiuu.pay.util;

/**
 * The sign does not separate success from failure: BAND_PHONE_FIAL, CHANGE_PASSWORD_FIAL and
 * REGISTER_SAME_NAME are positive, so callers must compare against the exact constant.
 */
public class Status {

	/**
	 * 接口状态码
	 */
	public static final int SUCCESS = 0;

	/**
	 * Generic failure counterpart of SUCCESS, distinct from every operation-specific failure code
	 * below.
	 */
	public static final int FIAL = -1;
	/**
	 * 验证码获取成功
	 */
	public static final int CHPTCHA_SUCCESS = 1;

	/**
	 * 验证码错误
	 */
	public static final int CHPTCHA_FIAL = -2;
	/**
	 * 用户名或密码不合法
	 */
	public static final int REGISTER_FIAL_MSG = -3;
	/**
	 * 注册失败
	 */
	public static final int REGISTER_FIAL = -4;
	/**
	 * 验证失败
	 */
	public static final int CHECK_FIAL = -5;

	/**
	 * 验证成功
	 */
	public static final int CHECK_SUCCESS = 2;
	/**
	 * 密码修改成功
	 */
	public static final int RESET_SUCCESS = 3;
	/**
	 * 密码修改失败
	 */
	public static final int RESET_FIAL = -7;
	/**
	 * 获取充值渠道成功
	 */
	public static final int GET_SUPPORT_SUCCESS = 4;
	/**
	 * 获取充值渠道失败
	 */
	public static final int GET_SUPPORT_FAIL = -10;
	/**
	 * 充值成功
	 */
	public static final int PAY_SUCCESS = 5;

	/**
	 * 充值失败
	 */
	public static final int PAY_FAIL = -12;
	/**
	 * 提交充值信息成功
	 */
	public static final int SEND_TRADE_SUCCESS = 6;
	/**
	 * 提交充值信息失败
	 */
	public static final int SEND_TRADE_FAIL = -13;
	/**
	 * 获取token成功
	 */
	public static final int CPAY_GET_TOKEN_SUCCESS = 7;

	/**
	 * 获取token失败
	 */
	public static final int CPAY_GET_TOKEN_FAIL = -14;
	/**
	 * 获取悬浮球信息成功
	 */
	public static final int GET_FLOATVIEW_SUCCESS = 8;

	/**
	 * 获取悬浮球信息失败
	 */
	public static final int GET_FLOATVIEW_FAIL = -15;
	/**
	 * 发送短信成功
	 */
	public static final int SEND_SMS_SUCCESS = 9;
	/**
	 * 发送短信失败
	 */
	public static final int SEND_SMS_FAIL = -16;
	/**
	 * 请求超时
	 */
	public static final int TIMEOUT = 10;
	/**
	 * 消息action
	 */
	public static final int SEND_ACTION = 11;
	/**
	 * 用户名已存在
	 */
	public static final int REGISTER_SAME_NAME = 12;
	/**
	 * 绑定手机成功
	 */
	public static final int BAND_PHONE_SUCCESS = 13;

	/**
	 * 绑定手机失败
	 */
	public static final int BAND_PHONE_FIAL = 14;

	/**
	 * 密码修改失败
	 */
	public static final int CHANGE_PASSWORD_FIAL = 15;

	/**
	 * 密码修改为原始密码
	 */
	public static final int CHANGE_PASSWORD_FIAL2 = 17;

	/**
	 * 密码修改成功
	 */
	public static final int CHANGE_PASSWORD_SUCCESS = 16;
	/**
	 * 已经绑定手机
	 */
	public static final int BAND_PHONE_FIAL_ALREADY_BAND = 18;
	/**
	 * 登录失败
	 */
	public static final int LOGIN_FAIL = -8;
	/**
	 * 密码错误
	 */
	public static final int LOGIN_PWD_ERR = -9;
	/**
	 * token过期
	 */
	public static final int TOKEN_TIMEOUT = -11;
	/**
	 * 检验信息解析失败
	 */
	public static final int CHECK_ERROR = -6;
}
