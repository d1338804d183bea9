/*
 * Integer result codes that separate success, a generic failure and an unknown-user case.
 */
package com.renlania.weiuu.config;

public class StatusCode {

    public static final int SUCCESS = 200;

    public static final int FAILURE = -100;

    public static final int NOT_EXIST_USER = 10001;

}
