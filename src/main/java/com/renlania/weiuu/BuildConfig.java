package com.renlania.weiuu;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
