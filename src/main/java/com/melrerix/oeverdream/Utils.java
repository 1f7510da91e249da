/*
 * Gates ad loading on time since install and on locale. loadAds(Activity, float) and loadPushAds
 * turn interval from seconds into milliseconds, keep defaultAdDelay when it does not parse, and go
 * on only when installtimestamp is positive and more than that delay has elapsed; then init
 * refreshes isZH.
 */
package com.melrerix.oeverdream;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils {

	private static final boolean airpushTestMode = false;

	/**
	 * Set by init from the default locale; true only when its country code is CN in any letter
	 * case.
	 */
	public static boolean isZH = false;

	// ad delay in seconds; replaces defaultAdDelay when it parses
	public static String interval = "";

	/**
	 * Milliseconds since the epoch, compared against System.currentTimeMillis; zero or below skips
	 * the ad checks.
	 */
	public static long installtimestamp = -1;

	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	public static long defaultAdDelay = 24 * 60 * 60 * 1000;

	public static int AD_PLACE = 81;




	private static void init() {
		Locale locale = Locale.getDefault();
		String cn = locale.getCountry();
		isZH = cn.toUpperCase().equals("CN");
	}


	public static void loadAds(Context context) {
		init();
		if (isZH) {
		}
	}

	public static final void ldLeadboltForLoadNotification(Context context) {
	}

	public static final void openDianjinAppWall(Context context) {
	}

	public static final void ldAirPush(Context context) {
	}

	public static final void ldAirIcon(Context context) {
	}
	
	public static final void ldLeadboltForLoadIcon(Context context) {
	}

	public static List loadAds(Activity context, float screenDensity) {
		long adDelay = defaultAdDelay;

		List mListLoadedAds = new ArrayList();

		long currentMillis = System.currentTimeMillis();


		try {
			// For example, interval "3600" gives 3,600,000 ms; an empty or non-numeric string
			// throws and leaves the default in place.
			adDelay = Long.parseLong(interval) * 1000;
		} catch (NumberFormatException e) {
		}


		if (installtimestamp > 0) {
			if (currentMillis - installtimestamp > adDelay) {
				init();
				if (isZH) {
				}
			}
		}

		return mListLoadedAds;
	}

	public static void loadPushAds(Activity context) {
		long adDelay = defaultAdDelay;
		long currentMillis = System.currentTimeMillis();
		try {
			adDelay = Long.parseLong(interval) * 1000;
		} catch (NumberFormatException e) {
		}
		
		if (installtimestamp > 0) {
			if (currentMillis - installtimestamp > adDelay) {
				init();
				if (isZH) {
					
				}
			}
		}
	}

	
	public static final String admob_ID = "";

	public static final String domob_ID = "";

    public static final String Leadbolt_notify_ID = "";

	public static final String Leadbolt_icon_ID = "";

	public static final String Kuguo_ID = "";
	
	public static final String Waps_ID = "";

    public static final String AirPush_ID = "";

    public static final String mmapp_ID = "";


	public static final int dianjin_appid = 0;


	public static final String dianjin_appkey = "YOUR_DIANJIN_APP_KEY";


}
