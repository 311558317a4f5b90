/*
 * Hosts a Cocos2d-x game view and passes requests from the game to the WindPPUtil and DaTingUtil
 * libraries. onCreate stores the instance in the static _activity field, then configures and
 * initializes WindPPUtil. The static methods info, backButtonClicked and getOpenday depend on that
 * field being set first. Codes sent to info below 2000 go through a Handler that shows or hides
 * the banner. The icount field is shared by that handler and the lifecycle callbacks, and it
 * decides when sound is muted and restored.
 */
package com.alvono.zljpark;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pp.sdk.DynamicPriv;
import com.pp.sdk.PrivActivity;
import com.pp.sdk.WindPPUtil;
import com.umeng.comm.DaTingUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class JurActivity extends Cocos2dxActivity {
	public static Activity _activity;

//================广告id
	
	private static final String qid_ = "YOUR_QID";

	private static final String mid = "YOUR_MID";
	
	private static final String qidcha = "YOUR_QIDCHA";
	private static final String midcha = "YOUR_MIDCHA";
    
    private static final String qidkai = "YOUR_QIDKAI";
	private static final String midkai = "YOUR_MIDKAI";

	private static final String qidbanner_ = "YOUR_QIDBANNER";
	private static final String midbanner_= "YOUR_MIDBANNER";

	private static final String qidbanner_2 = "YOUR_QIDBANNER_2";
	
	private static final String qidcha2 = "YOUR_QIDCHA_2";

	
    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

	public static native void ControlSound(int bOpen);
						
	@Override
	public void onBackPressed() {
		backButtonClicked();
	}
	
	public static void backButtonClicked() {
		// Posts the dialog to the UI thread, so the static method can be called from any thread.
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WindPPUtil.dialog(_activity,R.drawable.icon);
			}
		});
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every static method here reads _activity, so it must be set before anything else.
		_activity = this;

		WindPPUtil.InitUmeng(_activity,"YOUR_UMENG_APP_KEY");
		WindPPUtil.version = WindPPUtil.GDTVERSION.V_V2_0.getValue();
		WindPPUtil.needGetPriv = true;
		PrivActivity.COMP_TYPE = 0;
		DynamicPriv.PopPriv(_activity, WindPPUtil.pkgname);
        WindPPUtil.LogOnOff(true);		
		WindPPUtil.BannerFull(false);
		WindPPUtil.Init(this,qid_,qidbanner_2,qidcha2,qidkai,20200404);
	}

	/**
	 * Codes of 2000 and above go straight to DaTingUtil. Codes from 1000 to 1999 are posted
	 * unchanged, and lower codes become 1000. For example, info(5) posts 1000 and info(1001) posts
	 * 1001.
	 */
	public static void info(int code) {
		if (code >= 2000) {
			DaTingUtil.info(_activity, code);
		} else {
			Message msg = aHandler.obtainMessage();
			if(code < 1000){
				msg.what = 1000;
			}else{
				msg.what = code;
			}
	        msg.sendToTarget();		
		}
	}
	
	private static Handler aHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:// banner
				// Resetting icount makes the next onPause skip muting.
				icount = 0;
				WindPPUtil.ProcessAd(_activity);
				WindPPUtil.HidBanner(false);
				break;
			case 1001:
				WindPPUtil.HidBanner(true);
				break;
			case 1002:
				WindPPUtil.HidBanner(false);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns 0 unless canShow() is false or the channel is "mi". Either of those cases gives the
	 * same fixed value.
	 */
	public static int getOpenday(){
		int openday = 0;
		if (!WindPPUtil.canShow()){
			openday = 30201025;
		}
		if("mi".equals(WindPPUtil.canal_str)){
    		openday = 30201025;
    	}
		return openday;
}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		WindPPUtil.onRequestPermissionsResult(requestCode, permissions,
				grantResults,this);
	}

	private static int icount = 0;
	@Override
	protected void onPause() {
		super.onPause();
		// Muting runs only when icount was above 0 before this increment.
		if (icount++ > 0)
			JurActivity.ControlSound(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume after launch finds icount at 0. It only increments it and returns,
		// skipping the banner and sound calls.
		if (icount++ < 1)
			return;
		WindPPUtil.SplashInitBanner(_activity);
		JurActivity.ControlSound(1);
	}
   
}
