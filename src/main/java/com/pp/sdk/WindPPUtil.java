/*
 * Extends WindUtil with a startup path. InitUmeng reads the channel and starts analytics, and Init
 * keeps the splash interstitial id and passes the rest to WindUtil.Init. SplashInitBanner then
 * shows that interstitial and the banner, and onRequestPermissionsResult answers the request
 * DynamicPriv made. All state sits in public static fields shared with DynamicPriv and the tests,
 * so InitUmeng must run before a permission result arrives, or pkgname is still empty in the
 * settings link.
 */
package com.pp.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.brarofen.ads.sdk.Ads;
import com.brarofen.ads.sdk.WindUtil;
import com.umeng.analytics.MobclickAgent;

/** WindUtil in this version of the program: it adds the splash ad, analytics and permissions. */
public class WindPPUtil extends WindUtil {
	public static int version = 0;
	public static boolean needGetPriv = false;
	public static String pkgname = "";
	public static String canal_str = "";
	private static String id_kai = "";

	/**
	 * An enum with one constant whose value, read through getValue, is 2.
	 */
	public enum GDTVERSION {
		V_V2_0(2);

		private final int value;

		GDTVERSION(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** Reads the package name and the UMENG_CHANNEL channel, then starts analytics with them. */
	public static void InitUmeng(Activity act, String appkey) {
		pkgname = act.getPackageName();
		try {
			// With no meta-data in the manifest, metaData is null and getString throws; the catch
			// keeps canal_str as it was, empty at first, and start below still runs with that
			// value.
			canal_str = act.getPackageManager().getApplicationInfo(pkgname,
					PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		MobclickAgent.start(act, appkey, canal_str);
	}

	/** This version has no secret key and no wall id; appid is also Baidu's app id. */
	public static void Init(Activity act, String appid, String bannerid, String chaid,
			String kaiid, int tday) {
		id_kai = kaiid;
		WindUtil.Init(act, appid, "", chaid, "", appid, bannerid, tday);
	}

	public static void SplashInitBanner(Activity act) {
		// When canShow is false, neither the interstitial nor the banner appears.
		if (!canShow()) return;
		Ads.showInterstitial(act, id_kai);
		ShowBanner(act, isIsbannerTop(), isbannerFull);
	}

	/** A refused permission opens the app's page in the system settings. */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults, Activity act) {
		// Results for other request codes are ignored, so only DynamicPriv's request can open the
		// settings page.
		if (requestCode != DynamicPriv.REQUEST_CODE) return;
		// One refused entry is enough: the loop starts a single settings screen and returns, and
		// an empty result array starts nothing.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				act.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.parse("package:" + pkgname)));
				return;
			}
		}
	}
}
