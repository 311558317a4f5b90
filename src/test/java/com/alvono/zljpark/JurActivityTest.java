/*
 * Robolectric tests that drive JurActivity through launch, back, game codes sent to info,
 * permission results, pause and resume. They read the outcome from shadows. The Ads and
 * MobclickAgent stubs log every call, so count() tallies log lines, and ShadowJurActivity records
 * each sound switch. Each test starts from launch(). It resets WindUtil's private statics by
 * reflection, because they outlive one test in the same JVM. It also runs AsyncTasks inline and
 * idles the main looper, so posted work is done before any assertion.
 */
package com.alvono.zljpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.brarofen.ads.sdk.WindUtil;
import com.pp.sdk.WindPPUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class JurActivityTest {
	private ActivityController<JurActivity> controller;
	private JurActivity act;

	/** Launches as Android does, with the app's static state as a new process has it. */
	@Before
	public void launch() throws Exception {
		set(WindUtil.class, "load", false);
		set(WindUtil.class, "logintimes", -1);
		set(WindUtil.class, "firsttime", 0L);
		set(JurActivity.class, "icount", 0);
		// Switches all three ads on; the third argument controls the app wall, as
		// theWallSwitchedOffGivesACancelButton shows.
		WindUtil.showOnOf(true, true, true);
		// The list is static, so without this, sound switches from earlier tests would remain in
		// it.
		ShadowJurActivity.sound.clear();
		// AsyncTask work then runs on the calling thread, so a single idle() is enough to see its
		// result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(JurActivity.class);
		// Runs the full lifecycle up to visible, so resume and window attachment happen as on a
		// device.
		act = controller.create().start().resume().visible().get();
		idle();
	}

	@Test
	public void launchShowsTheGameAsksPermissionsCountsTheLoginAndShowsABanner() {
		ViewGroup content = act.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(Arrays.asList(shadowOf(act).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.READ_PHONE_STATE));
		// The count is stored as a string in the activity's own preferences.
		assertEquals("1", act.getPreferences(Context.MODE_PRIVATE).getString("logintimes", null));
		// The banner container is the content view's second child, right after the game view.
		assertSame(WindUtil.rlMain0, content.getChildAt(1));
		assertEquals(View.VISIBLE, WindUtil.rlMain0.getVisibility());
		View banner = WindUtil.rlMain0.getChildAt(0);
		assertTrue(banner instanceof AdView);
		// not full: 720/1280 of the 320 px wide screen, 80/1280 high, 500/1280 from the left
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		// Worked numbers: 320 × 720 / 1280 = 180 wide, 320 × 80 / 1280 = 20 high, 320 × 500 / 1280
		// = 125 from the left, so the height also scales with the screen width.
		assertEquals(Arrays.asList(180, 20, 125), Arrays.asList(lp.width, lp.height, lp.leftMargin));
	}

	@Test
	public void backAsksToLeaveThenExitsOrOpensTheWall() {
		AlertDialog dialog = back();
		assertEquals("离开", shadowOf(dialog).getTitle().toString());
		assertEquals("确定退出吗?", shadowOf(dialog).getMessage().toString());
		assertEquals("更多游戏", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The stub logs each showAppWall call, so one matching line means the negative button
		// opened the wall once.
		assertEquals(1, count("Ads", "showAppWall"));
		dialog = back();
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		AudioManager am = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
		// Leaving takes transient audio focus, then finishes the activity and kills the process.
		assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(am).getLastAudioFocusRequest().durationHint);
		assertTrue(act.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void infoCodesShowInterstitialsToggleTheBannerAndReportEvents() throws Exception {
		set(WindUtil.class, "load", false);
		info(5); // only starts loading
		assertEquals(0, count("Ads", "showInterstitial"));
		// The second 5 finds the ad loaded and shows it; the banner stays visible.
		info(5);
		assertEquals(1, count("Ads", "showInterstitial"));
		assertEquals(View.VISIBLE, WindUtil.rlMain0.getVisibility());
		info(999); // within 300 s of the last one
		assertEquals(1, count("Ads", "showInterstitial"));
		// 1001 hides the banner and 1002 shows it again; 2500 is only reported to analytics.
		info(1001);
		assertEquals(View.INVISIBLE, WindUtil.rlMain0.getVisibility());
		info(1002);
		assertEquals(View.VISIBLE, WindUtil.rlMain0.getVisibility());
		info(2500);
		assertEquals(1, count("Umeng", "onEvent 2500"));
	}

	@Test
	public void opendayIsZeroAsShippedAndSetForTheMiChannel() {
		// The result depends on WindPPUtil.canal_str: 0 as shipped and 30201025 for the mi
		// channel.
		assertEquals(0, JurActivity.getOpenday());
		WindPPUtil.canal_str = "mi";
		assertEquals(30201025, JurActivity.getOpenday());
	}

	@Test
	public void aRefusedPermissionOpensTheAppSettings() {
		PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
		shadowOf(act).getNextStartedActivity(); // the request itself
		// A new int[] holds only zeros, which equals PERMISSION_GRANTED, so this first call grants
		// everything and opens nothing.
		int[] results = new int[request.requestedPermissions.length];
		act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		assertNull(shadowOf(act).getNextStartedActivity());
		// A single denial among grants is enough to open the app's details page.
		results[1] = PackageManager.PERMISSION_DENIED;
		act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		// The package comes from pkgname, which InitUmeng set during launch.
		assertEquals("package:com.alvono.zljpark", intent.getDataString());
	}

	@Test
	public void laterPausesAndResumesSwitchSoundAndShowTheSplashAndAFreshBanner() {
		// The resume during launch switches no sound; only later pauses and resumes do.
		assertTrue(ShadowJurActivity.sound.isEmpty());
		RelativeLayout first = WindUtil.rlMain0;
		controller.pause();
		assertEquals(Arrays.asList(0), ShadowJurActivity.sound);
		controller.resume();
		idle();
		assertEquals(Arrays.asList(0, 1), ShadowJurActivity.sound);
		assertEquals(1, count("Ads", "showInterstitial YOUR_QIDKAI"));
		// Each later resume builds a new banner container and places it in the parent that held
		// the old one.
		assertNotSame(first, WindUtil.rlMain0);
		assertSame(first.getParent(), WindUtil.rlMain0.getParent());
		// After code 1000, the next pause leaves the sound alone, as the unchanged list shows.
		info(1000);
		controller.pause();
		assertEquals(Arrays.asList(0, 1), ShadowJurActivity.sound);
	}

	@Test
	public void noAdBeforeTheStartDate() {
		// Adding one to today's yyyyMMdd number always gives a larger number, even where the
		// result is no real date.
		int tomorrow = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())) + 1;
		WindPPUtil.Init(act, "a", "b", "c", "d", tomorrow);
		RelativeLayout rl = new RelativeLayout(act);
		WindUtil.ShowBanner(act, rl, false);
		// Before the start day the container is hidden with GONE and gets no AdView.
		assertEquals(View.GONE, rl.getVisibility());
		assertEquals(0, rl.getChildCount());
		info(5);
		assertEquals(0, count("Ads", "showInterstitial"));
		assertEquals(30201025, JurActivity.getOpenday());
	}

	@Test
	public void theWallSwitchedOffGivesACancelButton() {
		WindUtil.showOnOf(true, true, false);
		assertEquals("取消", back().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void umengNameIsLabelAndVersion() {
		// The name joins the app label, "[wb]" and the version name.
		assertEquals("zljpark[wb]1.0", WindUtil.getUMengName(act));
	}

	private AlertDialog back() {
		act.onBackPressed();
		// The dialog is not returned by onBackPressed, so the shadow's latest one is read.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void info(int code) {
		JurActivity.info(code);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static long count(String tag, String msg) {
		// Matches by prefix, so "showInterstitial" counts calls with any id.
		return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(msg)).count();
	}

	/**
	 * Writes a static field, private ones too; the value must box to the field's type, e.g. 0L for
	 * a long.
	 */
	private static void set(Class<?> c, String name, Object value) throws Exception {
		Field field = c.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
