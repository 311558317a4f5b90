/*
 * Launches JurActivity under Robolectric and then replays the steps from the whitespace-separated
 * steps property, printing what each one causes. Numbers go to JurActivity.info, back opens the
 * leave dialog, and yes and no click its buttons. pause and resume drive the lifecycle, grant and
 * deny answer the last permission request, and openday prints getOpenday. After every step the
 * main looper is idled, then any started activity and any finishing state are printed. Logs go to
 * standard output, so the calls to the stub ads and analytics appear in the trace.
 */
package com.alvono.zljpark;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.pp.sdk.WindPPUtil;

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

/** Runs the app as Android and the game would: mvn -q test -Dtest=Start -Dsteps="5 1001 back no". */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<JurActivity> controller = Robolectric.buildActivity(JurActivity.class);
		JurActivity act = controller.create().start().resume().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("permissions asked " + java.util.Arrays.toString(shadowOf(act).getLastRequestedPermission().requestedPermissions));
		// Discards the permission request's own intent, so the first step reports only what it
		// started.
		shadowOf(act).getNextStartedActivity();
		// Without the property, "" splits into one empty step, which prints "> " and then "unknown
		// step".
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			System.out.println("> " + step);
			// Read before the step, so yes or no clicks the dialog that an earlier back step
			// opened; yes or no needs such a step first.
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			// Accepts signed integers such as -3 or 1001; a value outside the int range makes
			// parseInt throw.
			if (step.matches("-?\\d+")) {
				JurActivity.info(Integer.parseInt(step));
				shadowOf(Looper.getMainLooper()).idle();
				// Checked for null because no banner container may exist yet.
				if (WindPPUtil.rlMain0 != null) System.out.println("banner " + (WindPPUtil.rlMain0.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
			} else if (step.equals("openday")) {
				System.out.println("getOpenday " + JurActivity.getOpenday());
			} else if (step.equals("back")) {
				act.onBackPressed();
				dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
				System.out.println("dialog " + shadowOf(dialog).getTitle() + " / "
						+ shadowOf(dialog).getMessage() + " [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
						+ "] [" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
			} else if (step.equals("yes") || step.equals("no")) {
				dialog.getButton(step.equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			} else if (step.equals("pause")) {
				controller.pause();
			} else if (step.equals("resume")) {
				controller.resume();
			} else if (step.equals("grant") || step.equals("deny")) {
				PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
				int[] results = new int[request.requestedPermissions.length];
				// Every entry gets the same answer; a deny then leads to the app settings screen,
				// which the started line below prints.
				java.util.Arrays.fill(results, step.equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
				act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
			} else {
				System.out.println("unknown step " + step);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(act).getNextStartedActivity();
			if (started != null) System.out.println("started " + started.getAction() + " " + started.getData());
			if (act.isFinishing()) System.out.println("finishing, process killed " + ShadowProcess.wasKilled(android.os.Process.myPid()));
		}
	}
}
