/*
 * Wires an interstitial and app-wall service (Ads) and a Baidu banner into an Activity, keeping
 * all settings and progress in static fields. Init stores the ids and the minimum yyyyMMdd date,
 * then Loaddata runs LoadWandoudata once on a background task, which bumps a saved launch counter
 * and initialises and preloads the ads; when the task reports success it may attach the banner.
 * The show paths first check canShow, so nothing appears before that date, and the show_* switches
 * from showOnOf gate each kind of ad. ProcessAd spaces interstitials at least 300 seconds apart.
 */
package com.brarofen.ads.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class WindUtil {
    /**
     * Compared as an integer with today's date formatted yyyyMMdd; because the digits run from
     * year to day, numeric order matches calendar order. Init overwrites it.
     */
    private static int minDate = 20160807;
    /**
     * Set once by the background task and never cleared here, so later Loaddata runs return false
     * and do not attach another banner.
     */
    private static boolean load = false;
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Millisecond time of the last interstitial shown; a value below 1 means none yet, so the next
     * ProcessAd shows at once without waiting.
     */
    private static long firsttime = 0;
    private static String ADS_APP_ID = "";
    private static String ADS_SECRET_KEY = "";
    private static String id_chaping = "";
    private static String id_wall = "";
    private static String id_baidu_appid = "";
    private static String id_baidu_banner = "";
    /**
     * Minus one means the saved launch counter has not been read in this process yet.
     */
    private static int logintimes = -1;
    private static boolean show_chaping = true;
    private static boolean show_banner = true;
    private static boolean show_wall = true;
    protected static boolean isbannerFull = true;
    private static boolean isbannerAutoshow = true;
    private static boolean isbannerTop = true;
    /**
     * Container made by the two-argument ShowBanner and toggled by HidBanner; it stays null until
     * a banner has been attached.
     */
    public static RelativeLayout rlMain0 = null;
    /**
     * Only stores the arguments before loading starts, so the background task reads whatever ids
     * are set here.
     */
    public static void Init(final Activity act, final String wd_appid,
            final String wd_appkey, final String wd_chaid,
            final String wd_wallid, final String bd_appid,
            final String bd_bannerid,final int tday) {
        ADS_APP_ID = wd_appid;
        ADS_SECRET_KEY = wd_appkey;
        id_chaping = wd_chaid;
        id_wall = wd_wallid;
        id_baidu_appid = bd_appid;
        id_baidu_banner = bd_bannerid;
        minDate=tday;
        Loaddata(act);
    }
    /**
     * The chaping and wall flags are read when the background load preloads, so they should be set
     * before Init to affect preloading.
     */
    public static void showOnOf(boolean chaping,boolean banner,boolean wall){
    	  show_chaping=chaping;
    	  show_banner=banner;
    	  show_wall=wall;    	  
    }
    public static void BannerFull(boolean full){
    	isbannerFull=full;
    }
    public static void LogOnOff(boolean isDebug){WindLogUtil.setIsdebug(isDebug);}
    public static boolean isIsbannerTop() {
		return isbannerTop;
	}
	public static void setIsbannerTop(boolean isbannerTop) {
		WindUtil.isbannerTop = isbannerTop;
	}
	public static void setIsbannerAutoshow(boolean isbannerAutoshow) {
		WindUtil.isbannerAutoshow = isbannerAutoshow;
	}
	/**
	 * Any formatting or parsing exception leaves the result false, which suppresses every ad path
	 * that checks it.
	 */
	public static boolean canShow() {
    	boolean ret =false;
    	try{
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		int date=Integer.parseInt(sdf.format(new Date()));
	    if (date >= minDate){ ret = true;}
    	}catch(Exception ex){}
		return ret;	
    }  
    /**
     * The first call before loading only starts the load and shows nothing. Afterwards, with
     * firsttime 1000 and now 250000, (249000)/1000 is 249, below 300, so it returns; from 301000
     * on it shows and records the new time.
     */
    public static void ProcessAd(final Activity act) {    	
    	WindLogUtil.i("pad:");
    	if(!show_chaping)return;
    	if(!canShow())return;    	
		try {
			if (!load) {
				Loaddata(act);
			} else {
				long timenow = System.currentTimeMillis();
				if (firsttime < 1){
				}else{
				   try {
					if ((timenow - firsttime) / 1000 < 300 ) { return; }
				   } catch (Exception ex) {
					WindLogUtil.e(ex.getMessage());
				   }
				}
				firsttime=timenow;
				WindLogUtil.i("pad::");
				Ads.showInterstitial(act, id_chaping);
			}
		} catch (Exception ex) {
			WindLogUtil.e(ex.getMessage());
			ex.printStackTrace();
		}
	}

    @SuppressLint("NewApi")
    private static void Loaddata(final Activity act) {
        // doInBackground runs on a worker thread, while onPostExecute runs on the UI thread, where
        // adding banner views is allowed.
        new AsyncTask<Void, Void, Boolean>() {
	    @Override
	    protected Boolean doInBackground(Void... params) {
		if (!canShow()) return false;
		if (!load) {
		    // Set before loading so that any later run returns false and skips the banner.
		    load = true;
		    LoadWandoudata(act);	
		    return true;
		} else {
		    return false;
		}
	    }
	    
	    @Override
            protected void onPostExecute(Boolean success) {
		if (success && isbannerAutoshow) {
		    ShowBanner(act, isbannerTop, isbannerFull);
		}
	    }
	}.execute();
    }
    
    private static void LoadWandoudata(final Activity act) {
		if(!canShow())return;
    	// Read once per process: the stored string is parsed and incremented, so a saved "4"
    	// becomes 5 and is written back; an unparsable value restarts the count at 0.
    	if (logintimes < 0) {
			try {
				logintimes = Integer.parseInt(GetData(act,"logintimes", "0"));
				logintimes++;
			} catch (Exception ex) {
				logintimes = 0;
			}
			SaveData(act,"logintimes", "" + logintimes);
		}
    	// Failures here are only printed, so the load still counts as successful and the banner
    	// step still runs.
    	try {
			Ads.init(act, ADS_APP_ID, ADS_SECRET_KEY);
			AdView.setAppSid(act, id_baidu_appid);
			AdView.setAppSec(act, id_baidu_appid);
			if(show_chaping)Ads.preLoad(id_chaping, Ads.AdFormat.interstitial);
		    if(show_wall)Ads.preLoad(id_wall, Ads.AdFormat.appwall);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * INVISIBLE keeps the banner's space in the layout; nothing happens when no container exists
     * or the date check fails.
     */
    public static void HidBanner(boolean ishide) {
		if(!canShow())return;
	    if (rlMain0 != null) {
		if (ishide) {
		    rlMain0.setVisibility(View.INVISIBLE);
		} else {
		    rlMain0.setVisibility(View.VISIBLE);
		}
	    }
	}

    /**
     * Hides the supplied layout first so it stays GONE when banners are switched off or the date
     * has not been reached; each call adds another AdView to it.
     */
    public static void ShowBanner(Activity act, RelativeLayout rl, 
	    boolean isfull) {
    	
	rl.setVisibility(View.GONE);
	if (!show_banner)return; 
	if (!canShow())return;	    
        rl.setVisibility(View.VISIBLE);		
		try {
		    AdView adView = new AdView(act, id_baidu_banner);
		    adView.setListener(new AdViewListener() {
			@Override
			public void onAdSwitch() {
			    WindLogUtil.w("onAdSwitch");
			}

			public void onAdShow(JSONObject info) {
			    WindLogUtil.w("onAdShow " + info.toString());
			}

			public void onAdReady(AdView adView) {
			    WindLogUtil.w("onAdReady " + adView);
			}

			public void onAdFailed(String reason) {
			    WindLogUtil.w("onAdFailed " + reason);
			}

			public void onAdClick(JSONObject info) {
			    WindLogUtil.w("onAdClick " + info.toString());
			}

			public void onVideoStart() {
			    WindLogUtil.w("onVideoStart");
			}

			public void onVideoFinish() {
			    WindLogUtil.w("onVideoFinish");
			}

			public void onVideoClickAd() {
			    WindLogUtil.w("onVideoFinish");
			}

			public void onVideoClickClose() {
			    WindLogUtil.w("onVideoFinish");
			}

			public void onVideoClickReplay() {
			    WindLogUtil.w("onVideoFinish");
			}

			public void onVideoError() {
			    WindLogUtil.w("onVideoFinish");
			}

			@Override
			public void onAdClose(JSONObject json) {
			    WindLogUtil.w("onAdClose");
			}

		    });
		    if (!isfull) {
		        DisplayMetrics dm = new DisplayMetrics();   
			    act.getWindowManager().getDefaultDisplay().getMetrics(dm);          
			    int width = dm.widthPixels; 
			    // Integer maths: for width 1080 the banner is 607x67 with a 421 px left margin.
			    RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(width*720/1280, 
						width*80/1280);
				lp0.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp0.setMargins(width*500/1280, 0, 0,0);
				 
				// Without the bottom rule the banner stays at the container's top.
				if (!isbannerTop)lp0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rl.addView(adView, lp0);
			} else {
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				if (!isbannerTop)lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rl.addView(adView, lp1);				
			}
		    
		} catch (Exception ex) {
		    ex.printStackTrace();
		} 
	}
    /**
     * Creates a fresh full-width container each call and overlays it on the Activity content at
     * the top or bottom, then fills it through the other overload.
     */
    protected static void ShowBanner(Activity act, 
	    boolean istop, boolean isfull) {
    	if (!show_banner)return;
    	if (!canShow())return;
		try {
			rlMain0 = new RelativeLayout(act);

			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if(istop){lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			}else{lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);}
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			act.addContentView(rlMain0, lp1);
			ShowBanner(act, rlMain0, isfull);
		} catch (Exception ex) {
		    ex.printStackTrace();
		}   
    }

	public static void ShowBaiduChaping(final Activity act) {
	}
	/**
	 * The confirm button silences other playback by taking transient audio focus, finishes the
	 * Activity and kills the process; the other button opens the app wall when the date check
	 * passes and walls are enabled, and otherwise just closes.
	 */
	public static void dialog(final Activity act, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setIcon(icon);
        builder.setTitle("离开");
        builder.setMessage("确定退出吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logintimes=-1;
				firsttime=-1;
		       muteAudioFocus(act, true);
			   act.finish();
			   android.os.Process.killProcess(android.os.Process.myPid());	
            }
        });
        
        
        if(canShow() && show_wall){
        	builder.setNegativeButton("更多游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
        		   try {
						Ads.showAppWall(act, id_wall);
					}catch (Exception e) {
					}  
                }
            });            
        }else{
        	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }
	
	@SuppressLint("NewApi")
    private static boolean muteAudioFocus(Context context, boolean bMute) {
        boolean granted = false;
        try{
        if (context == null) {
            Log.d("ANDROID_LAB", "context is null.");
            return granted;
        }
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (bMute) {
            granted = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            granted = am.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } 
        Log.d("ANDROID_LAB", "pauseMusic bMute=" + bMute + " result=" + granted);
        }catch(Exception ex){}
        return granted;
    }
    
   
    /**
     * commit writes synchronously, which is acceptable here because LoadWandoudata calls this from
     * the background task; getPreferences is scoped to the Activity's class, so each Activity
     * keeps its own counter.
     */
    private static void SaveData(Activity act,String key,String value){
        SharedPreferences.Editor editor = act.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    private static String GetData(Activity act,String key,String defaultValue){
    	return act.getPreferences(Context.MODE_PRIVATE).getString(key,defaultValue);
    }
 	/**
 	 * Returns the app label followed by "[wb]" and the version name; if a lookup fails it returns
 	 * whatever label was read so far, possibly an empty string.
 	 */
 	public static String getUMengName(Activity act) {
 		String appname = "";
 		try{
 		PackageManager manager = act.getPackageManager();
 		ApplicationInfo applicationInfo = manager.getApplicationInfo(
 				act.getPackageName(), 0);
 		appname = (String) manager.getApplicationLabel(applicationInfo);
 		PackageInfo info = manager.getPackageInfo(act.getPackageName(), 0);
 		String version = info.versionName;
 		WindLogUtil.i("getUMengName:"+appname+","+version);
 		appname+="[wb]"+version;}catch(Exception ex){ex.printStackTrace();WindLogUtil.i("getUMengName:"+appname);}
 		return appname;
 	}
}
