package com.renlania.weiuu.pay.util;

import android.content.Context;

/**
 * Looks a resource id up by its type ("layout", "id", ...) and name in the app's package.
 * Returns 0 when there is no such resource.
 */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
