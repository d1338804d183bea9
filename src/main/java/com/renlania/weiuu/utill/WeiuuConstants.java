/*
 * Holds DebugMode, a public static flag that starts as true and can be reassigned at run time.
 */
package com.renlania.weiuu.utill;

public class WeiuuConstants {

	public static boolean DebugMode = true;

}
