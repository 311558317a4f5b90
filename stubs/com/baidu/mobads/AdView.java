// Stand-in for Baidu's banner view (the ad service is not part of these sources): a plain solid
// box that logs each call and, once attached to a window, tells its listener it is ready and shown.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

public class AdView extends View {
	private static final String TAG = "AdView";
	private AdViewListener listener;

	public AdView(Context context, String adPlaceId) {
		super(context);
		setBackgroundColor(Color.rgb(255, 160, 0));
		Log.i(TAG, "new AdView " + adPlaceId);
	}

	public static void setAppSid(Context context, String appSid) {
		Log.i(TAG, "setAppSid " + appSid);
	}

	public static void setAppSec(Context context, String appSec) {
		Log.i(TAG, "setAppSec " + appSec);
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Fires ready and shown on each attach without making any request, while Baidu's view
		// first loads an ad over the network.
		if (listener != null) {
			listener.onAdReady(this);
			listener.onAdShow(new JSONObject());
		}
	}
}
