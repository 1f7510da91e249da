/*
 * Tests the static ad gating in Utils, using isZH as a probe for whether a load call ran its
 * locale check. The interval and install time are set before each call. tearDown restores the
 * three static fields, because they outlive a single test.
 */
package com.melrerix.oeverdream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@After
	public void tearDown() {
		// Static fields persist across tests in the same JVM, so they are restored here.
		Utils.isZH = false;
		Utils.interval = "";
		Utils.installtimestamp = -1;
	}

	@Test
	public void loadAdsSetsIsZHForCountryCN() {
		Locale.setDefault(Locale.CHINA);
		Utils.loadAds(RuntimeEnvironment.getApplication());
		assertTrue(Utils.isZH);
		Locale.setDefault(Locale.US);
		Utils.loadAds(RuntimeEnvironment.getApplication());
		assertFalse(Utils.isZH);
	}

	@Test
	public void adsWaitForIntervalSinceInstall() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		Locale.setDefault(Locale.CHINA);
		// In every case the load must still return an empty result.
		Runnable loadAds = () -> assertTrue(Utils.loadAds(activity, 1f).isEmpty());
		Runnable loadPushAds = () -> Utils.loadPushAds(activity);
		// With an interval of "60", no install time and 30 000 ms both skip the check, while 90
		// 000 ms runs it.
		assertFalse(checksLocale("60", -1, loadAds));
		assertFalse(checksLocale("60", 30_000, loadAds));
		assertTrue(checksLocale("60", 90_000, loadAds));
		// The "soon" interval for push ads is not reached at 90 s but is passed at 25 hours.
		assertFalse(checksLocale("soon", 90_000, loadPushAds));
		assertTrue(checksLocale("soon", 25 * 60 * 60 * 1000, loadPushAds));
	}

	// whether load re-ran the locale check, sinceInstall ms after install (-1: no install time)
	private static boolean checksLocale(String interval, long sinceInstall, Runnable load) {
		// Starting false means a true result can only come from the load call itself.
		Utils.isZH = false;
		Utils.interval = interval;
		// The timestamp is placed so that now minus it equals sinceInstall.
		Utils.installtimestamp = sinceInstall < 0 ? -1 : System.currentTimeMillis() - sinceInstall;
		load.run();
		return Utils.isZH;
	}
}
