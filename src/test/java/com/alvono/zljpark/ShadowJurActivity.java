/*
 * Replaces JurActivity's static ControlSound so tests run without the native library; each call is
 * logged and appended to the shared sound list, which each test must clear itself.
 */
package com.alvono.zljpark;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Sees the calls of the game's native ControlSound, which has no library here. */
@Implements(JurActivity.class)
public class ShadowJurActivity extends ShadowActivity {
	public static final List<Integer> sound = new ArrayList<Integer>();

	@Implementation
	protected static void ControlSound(int bOpen) {
		Log.i("JurActivity", "ControlSound " + bOpen);
		sound.add(bOpen);
	}
}
