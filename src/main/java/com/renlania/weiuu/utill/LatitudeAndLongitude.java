package com.renlania.weiuu.utill;

/**
 * 纬度、经度实体
 */
public class LatitudeAndLongitude {

	/**
	 * Both values are held as strings, so callers parse them before doing arithmetic.
	 */
	public String latitude;//纬度
	public String longitude;//经度
}
