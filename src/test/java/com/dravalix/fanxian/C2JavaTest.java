/*
 * Checks C2Java's static calls against the started activity and its system services, which
 * Robolectric shadows let each test set. It covers logout, restart and exit, the web page with its
 * close button, network state, the device id fallbacks, and phone info codes. Each test starts
 * signed in, from AppTest's setup.
 */
package com.dravalix.fanxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

public class C2JavaTest extends AppTest {
	@Test
	public void hideSpriteLogsOut() {
		// Start-up leaves the player signed in, so this check shows that the call itself logged
		// out.
		assertTrue(BDGameSDK.isLogined());
		C2Java.hideSprite();
		assertFalse(BDGameSDK.isLogined());
	}

	@Test
	public void restartGameDestroysTheSdkAndRelaunches() {
		// restartGame is expected to destroy the SDK, which nulls its listeners, and then relaunch
		// and kill as assertRestarted checks.
		C2Java.restartGame();
		assertNull(BDGameSDK.changeAccountListener);
		assertRestarted();
	}

	@Test
	public void exitGameKillsTheProcess() {
		C2Java.exitGame();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		ShadowProcess.clearKilledProcesses();
	}

	@Test
	public void openWebShowsOneWebViewThatCloseHidesAndReopenReuses() {
		C2Java.openWeb("http://127.0.0.1/a");
		// The cover's parent is the content FrameLayout, where the web view and the close button
		// are expected to be added as well.
		FrameLayout layout = (FrameLayout) FanXian.s_coverImageView.getParent();
		WebView web = C2Java.s_webView;
		assertSame(layout, web.getParent());
		assertSame(layout, C2Java.s_closeButton.getParent());
		assertEquals("X", C2Java.s_closeButton.getText());
		assertEquals("http://127.0.0.1/a", shadowOf(web).getLastLoadedUrl());
		// Closing hides both views rather than removing them, and the second open must reuse them.
		C2Java.s_closeButton.performClick();
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.GONE, C2Java.s_closeButton.getVisibility());
		C2Java.openWeb("http://127.0.0.1/b");
		assertSame(web, C2Java.s_webView);
		// Four children are the game view and the cover plus one web view and one button, so
		// reopening added nothing.
		assertEquals(4, layout.getChildCount());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.VISIBLE, C2Java.s_closeButton.getVisibility());
		assertEquals("http://127.0.0.1/b", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void networkStateFollowsTheActiveNetwork() {
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// A connected Wi-Fi network is made the active one; then null stands for no network, which
		// gives false and -1.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(C2Java.isNetworkConnected(activity));
		assertEquals(ConnectivityManager.TYPE_WIFI, FanXian.getConnectedType());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(C2Java.isNetworkConnected(activity));
		assertEquals(-1, FanXian.getConnectedType());
		// A null context is expected to report not connected rather than throw.
		assertFalse(C2Java.isNetworkConnected(null));
	}

	@Test
	public void deviceIdFallsBackFromImeiToMacToTime() {
		// The device id comes first; when it is null the Wi-Fi MAC is used; when that is null too,
		// the result is thirteen digits.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860001");
		assertEquals("860001", C2Java.getIMEI());
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(null);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(info);
		shadowOf(info).setMacAddress("0a:1b:2c:3d:4e:5f");
		assertEquals("0a:1b:2c:3d:4e:5f", C2Java.getIMEI());
		shadowOf(info).setMacAddress(null);
		assertTrue(C2Java.getIMEI().matches("\\d{13}"));
	}

	@Test
	public void phoneStateCodesAndUsedSdcardSpace() {
		// 1024 blocks with 256 free leaves 768 used, and the assertion expects 3 MB, which means
		// 4096-byte blocks.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 256, 256);
		assertEquals(3, C2Java.getUsedSdcardSpace());
		// Codes 1 to 3 give the CPU ABI, the Android release and the model, code 5 matches the 3
		// MB just registered, and code 6 gives an empty string.
		assertEquals(Build.CPU_ABI, C2Java.getPhoneState(1));
		assertEquals(Build.VERSION.RELEASE, C2Java.getPhoneState(2));
		assertEquals(Build.MODEL, C2Java.getPhoneState(3));
		assertEquals("1", C2Java.getPhoneState(4));
		assertEquals("3", C2Java.getPhoneState(5));
		assertEquals("", C2Java.getPhoneState(6));
	}
}
