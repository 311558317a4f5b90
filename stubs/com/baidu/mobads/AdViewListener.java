// Stand-in for Baidu's banner listener (the ad service is not part of these sources).
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdReady(AdView adView);

	void onAdShow(JSONObject info);

	void onAdSwitch();

	void onAdClose(JSONObject info);
}
