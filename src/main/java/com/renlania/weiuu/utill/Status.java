/*
 * Numeric result codes for server replies. Zero is generic success, and every failure code is
 * negative, from -1 down to -16. Most success codes are positive, but TIMEOUT and SEND_ACTION are
 * positive as well. Each value from -16 to 11 is used exactly once, so a code maps back to one
 * constant. Success and failure codes for the same operation are not mirror images, for example
 * PAY_SUCCESS is 5 while PAY_FAIL is -11.
 */
package com.renlania.weiuu.utill;

/**
 * @Description:返回错误代码,与服务器用java匹配
 */  
public class Status {

	public static final int SEND_ACTION = 11;
	/**
	 * Positive like the success codes, so a check such as greater than zero would count it as
	 * success.
	 */
	public static final int TIMEOUT = 10; 
	/**
	 * 发送短信的状态，成功
	 */
	public static final int SEND_SMS_SUCCESS = 9;
	
	/**
	 * 接口处理成功
	 */
	public static final int SUCCESS = 0;
	
	
	public static final int CPAY_GET_TOKEN_SUCCESS = 7;
	
	
	public static final int SEND_TRADE_SUCCESS = 6;

	
	public static final int PAY_SUCCESS = 5;
	
	/**
	 * 获取支付方式的状态，成功
	 */
	public static final int GET_SUPPORT_SUCCESS = 4;
	
	/**
	 * 修改密码的状态，成功。
	 */
	public static final int RESET_SUCCESS = 3;
	
	/**
	 * 验证用户名密码的状态，成功。
	 */
	public static final int CHECK_SUCCESS = 2;
	
	/**
	 * 生成验证码的状态，成功。
	 */
	public static final int CHPTCHA_SUCCESS = 1;
	/**
	 * 接口处理失败
	 */
	public static final int FIAL = -1;  
	
	/**
	 * Failure codes are not ordered by operation; always compare against the named constant.
	 */
	public static final int REGISTER_FIAL = -3;
	
	public static final int CHECK_FIAL = -4;
	
	public static final int RESET_FIAL = -6;
	
	public static final int CHPTCHA_FIAL = -2;
	
	public static final int TOKEN_TIMEOUT = -10;
	
	public static final int GET_SUPPORT_FAIL = -9;
		
	public static final int LOGIN_PWD_ERR = -8;
	
	public static final int LOGIN_FAIL = -7;
	
	public static final int CHECK_ERROR = -5;
	
	public static final int PAY_FAIL = -11;
	
	public static final int SEND_TRADE_FAIL = -12;
	
	public static final int CPAY_GET_TOKEN_FAIL = -13;
	
	public static final int SEND_SMS_FAIL = -15;

    public static final int USER_BAN_AUTHORITY = -16;
	
	public static final int GET_FLOATVIEW_SUCCESS = 8;
	
	public static final int GET_FLOATVIEW_FAIL = -14;
	
}
