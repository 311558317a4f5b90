/*
 * Sends each integer code from the game to analytics as an event whose id is the code's decimal
 * text, e.g. 2500 becomes "2500".
 */
package com.umeng.comm;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class DaTingUtil {
	/** Reports the game's code as an analytics event. */
	public static void info(Activity act, int code) {
		MobclickAgent.onEvent(act, "" + code);
	}
}
