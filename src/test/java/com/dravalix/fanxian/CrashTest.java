/*
 * Covers crash handling. A native crash is expected to leave one log, with device and resource
 * details, and one screenshot. The screenshot's pixel conversion is checked, and a Java crash must
 * be logged and passed to the earlier handler. The upload service must post files to a local dump
 * server and delete them, and analytics must start. read decodes a whole file as UTF-8 for these
 * checks.
 */
package com.dravalix.fanxian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;
import com.tendcloud.tenddata.TalkingDataGA;

import dump.DumpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

public class CrashTest extends AppTest {
	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void nativeCrashKeepsOnlyTheNewLogAndScreenshot() throws Exception {
		// An old log that the crash must remove, and two version files two levels above Log: the
		// report is expected to quote one and note that the other exists.
		log.mkdirs();
		new File(log, "log-19990101000000").createNewFile();
		Files.write(new File(log.getParentFile().getParentFile(), "localVersion.xml").toPath(), "<version>1.2</version>\n".getBytes());
		new File(log.getParentFile().getParentFile(), "RecourceVersion.xml").createNewFile();
		C2Java.onNativeCrashed();
		String[] names = log.list();
		Arrays.sort(names);
		// Only the new pair remains: sorting puts crash…png first, and "crash" is 5 characters
		// long, so substring(5, 19) is the 14-digit stamp that the log's name must share.
		assertEquals(2, names.length);
		assertTrue(names[0].matches("crash\\d{14}\\.png"));
		assertEquals("log-" + names[0].substring(5, 19), names[1]);
		String text = read(new File(log, names[1]));
		assertTrue(text.contains("MAC:  ") && text.contains("Net work type : ") && text.contains("Used Memory:  "));
		assertTrue(text.contains("<version>1.2</version>\nRecourceVersion file exist"));
	}

	@Test
	public void screenshotFlipsRowsAndSwapsRedAndBlue() {
		// args[6] is glReadPixels's IntBuffer, filled with GL's row 0 first, and GL's row 0 is the
		// screen's bottom.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				((IntBuffer) args[6]).put(new int[] { 0xFF112233, 0xFF112233, 0xFF445566, 0xFF445566 });
				return null;
			}
		});
		Bitmap shot = C2Java.savePixelsOnScreen(0, 0, 2, 2, gl, new File(activity.getCacheDir(), "shot.png").getPath());
		// Pixel 0xFF112233 from GL row 0 lands in bitmap row 1 with its lowest and third bytes
		// swapped, giving 0xFF332211.
		assertEquals(0xFF332211, shot.getPixel(1, 1));
		assertEquals(0xFF665544, shot.getPixel(0, 0));
	}

	@Test
	public void javaCrashIsLoggedAndHandedOn() throws Exception {
		final Throwable[] handed = new Throwable[1];
		// Set before init, so UnCaughtException is expected to find this as the earlier handler to
		// pass crashes to.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				handed[0] = ex;
			}
		});
		UnCaughtException.getInstance().init(activity);
		final IllegalStateException crash = new IllegalStateException("boom");
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				throw crash;
			}
		});
		// The handler runs on the dying thread before it ends, so join guarantees the log and the
		// hand-on exist before the asserts.
		thread.start();
		thread.join();
		assertSame(crash, handed[0]);
		// The log holds only the exception's toString.
		assertEquals(crash.toString(), read(log.listFiles()[0]));
	}

	@Test
	public void dumpUploadPostsEachCrashFileAndDeletesIt() throws Exception {
		log.mkdirs();
		Files.write(new File(log, "log-20261216000000").toPath(), "crash text".getBytes());
		File received = new File(activity.getCacheDir(), "received");
		received.mkdirs();
		// The dump server listens on port 18089 and stores bodies in received, and the app's
		// upload URL resource must point there.
		HttpServer server = DumpServer.start(18089, received);
		try {
			// Built from the intent FanXian started during setup, so the uploadSdcard extra is the
			// one the app sends.
			DumpUploadServer service = Robolectric.buildService(DumpUploadServer.class,
					shadowOf(activity).getNextStartedService()).create().startCommand(0, 1).get();
			// Polls up to 100 times at 100 ms, so 10 s in all, for the worker thread's stopSelf.
			for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
				Thread.sleep(100);
			}
			assertTrue(shadowOf(service).isStoppedBySelf());
		} finally {
			server.stop(0);
		}
		// The accepted file is gone from Log, and its bytes are stored under the same name.
		assertArrayEquals(new String[0], log.list());
		assertEquals("crash text", read(new File(received, "log-20261216000000")));
	}

	@Test
	public void analyticsStartsWithTheAppsIdAndChannel() {
		// Start-up is expected to have started analytics with the activity itself.
		assertSame(activity, TalkingDataGA.context);
		assertEquals(activity.getString(R.string.talkingdata_app_id), TalkingDataGA.appId);
		assertEquals(activity.getString(R.string.talkingdata_channel), TalkingDataGA.channelId);
	}
}
