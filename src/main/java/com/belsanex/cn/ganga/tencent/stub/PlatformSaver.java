/*
 * Stores the number in the private preferences file "ysdk_login" under the key "platform". apply
 * writes to disk later, but a read in the same process sees the new value at once. With nothing
 * saved, getPlatform returns 0.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.content.Context;

/**
 * Keeps the platform of the last successful login across runs: 1 QQ, 2 WeChat, 0 none.
 */
public final class PlatformSaver {
	private static final String PREFS = "ysdk_login";
	private static final String KEY = "platform";

	public static void save(Context context, int platform) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, platform).apply();
	}

	public static int getPlatform(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, 0);
	}
}
