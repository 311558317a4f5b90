/*
 * Gates all output behind one static flag, off by default, so setIsdebug(true) must be called
 * before i, w or e write anything under the WindUtil tag.
 */
package com.brarofen.ads.sdk;

import android.util.Log;

public class WindLogUtil {
	private static final String TAG = "WindUtil";
	private static boolean isdebug = false;

	public static void setIsdebug(boolean debug) {
		isdebug = debug;
	}

	public static void i(String msg) {
		if (isdebug) Log.i(TAG, msg);
	}

	public static void w(String msg) {
		if (isdebug) Log.w(TAG, msg);
	}

	public static void e(String msg) {
		if (isdebug) Log.e(TAG, msg);
	}
}
