// Stand-in for Umeng's analytics service (not part of these sources): it logs each call with its
// arguments.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "Umeng";

	public static void start(Context context, String appkey, String channel) {
		Log.i(TAG, "start " + appkey + " " + channel);
	}

	/**
	 * Only logs; Umeng's MobclickAgent records the event for upload.
	 */
	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}
}
