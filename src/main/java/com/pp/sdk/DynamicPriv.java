/*
 * Asks at run time for each permission a package declares but does not yet hold, only when
 * WindPPUtil.needGetPriv is set and the device runs Android 6.0 or later; the answer reaches the
 * activity under REQUEST_CODE.
 */
package com.pp.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class DynamicPriv {
	public static final int REQUEST_CODE = 1;

	/** Asks for the package's requested permissions that are not granted yet. */
	public static void PopPriv(Activity act, String pkgname) {
		if (!WindPPUtil.needGetPriv || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
		try {
			String[] requested = act.getPackageManager().getPackageInfo(pkgname,
					PackageManager.GET_PERMISSIONS).requestedPermissions;
			List<String> ask = new ArrayList<String>();
			// A package that declares no permissions gives a null array, so the loop throws, the
			// catch below prints it and nothing is asked.
			for (String p : requested) {
				if (act.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) ask.add(p);
			}
			if (!ask.isEmpty()) act.requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
