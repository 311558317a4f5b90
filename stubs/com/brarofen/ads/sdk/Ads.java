// Stand-in for the interstitial and app-wall ad SDK (the ad service is not part of these sources):
// it logs each call with its arguments.
package com.brarofen.ads.sdk;

import android.app.Activity;
import android.util.Log;

public class Ads {
	private static final String TAG = "Ads";

	public enum AdFormat {
		interstitial, appwall
	}

	public static void init(Activity act, String appId, String secretKey) {
		Log.i(TAG, "init " + appId + " " + secretKey);
	}

	public static void preLoad(String id, AdFormat format) {
		Log.i(TAG, "preLoad " + format + " " + id);
	}

	public static void showInterstitial(Activity act, String id) {
		Log.i(TAG, "showInterstitial " + id);
	}

	public static void showAppWall(Activity act, String id) {
		Log.i(TAG, "showAppWall " + id);
	}
}
