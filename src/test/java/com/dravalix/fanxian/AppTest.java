/*
 * Base of the app's Robolectric tests. Before each test it clears the static singletons of
 * UnCaughtException and ThirdPartDK and C2Java's web view. It then runs FanXian through setup, so
 * each test begins from a fresh onCreate, signed in. assertRestarted checks what a game restart
 * must leave.
 */
package com.dravalix.fanxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.baidu.gamesdk.BDGameSDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;

/** Each test starts the app as a new process would, so the app's singletons are dropped first. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	FanXian activity;
	File log;

	@Before
	public void startApp() throws Exception {
		// Reflection nulls the private static instance fields, because otherwise an instance from
		// an earlier test would carry over.
		for (Field field : new Field[] { UnCaughtException.class.getDeclaredField("instance"),
				com.dravalix.fanxian.dk.ThirdPartDK.class.getDeclaredField("g_instance") }) {
			field.setAccessible(true);
			field.set(null, null);
		}
		C2Java.s_webView = null;
		activity = Robolectric.buildActivity(FanXian.class).setup().get();
		// The crash log folder under the storage root the activity recorded.
		log = new File(FanXian.sdcardPath + FanXian.sdRoot + "Log");
	}

	void assertRestarted() {
		assertFalse(BDGameSDK.isLogined());
		Intent launch = shadowOf(activity).getNextStartedActivity();
		assertEquals(FanXian.class.getName(), launch.getComponent().getClassName());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// Clearing the kill record lets a later check in the same test see only a new kill.
		ShadowProcess.clearKilledProcesses();
	}
}
