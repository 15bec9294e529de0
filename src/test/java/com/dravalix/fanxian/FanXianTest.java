/*
 * Checks what start-up leaves behind: the view order, the cover hidden after sign-in, the crash
 * handler installed, the dump upload started, and the SDK orientation taken from preferences. It
 * also checks how a refused sign-in is shown without losing the earlier login.
 */
package com.dravalix.fanxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.dravalix.fanxian.dk.ThirdPartDK;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FanXianTest extends AppTest {
	@Test
	public void startShowsTheGameAndSignsIn() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The game view sits first and the cover above it; the cover is GONE because the sign-in
		// during setup already reached startGame.
		assertSame(Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceView, content.getChildAt(0));
		assertSame(FanXian.s_coverImageView, content.getChildAt(1));
		assertEquals(View.GONE, FanXian.s_coverImageView.getVisibility());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UnCaughtException);
		// The service gets the res root with its trailing slash, and appends Log/ to it.
		Intent dump = shadowOf(activity).getNextStartedService();
		assertEquals(DumpUploadServer.class.getName(), dump.getComponent().getClassName());
		assertEquals(FanXian.sdcardPath + "/fanxian/res/", dump.getStringExtra("uploadSdcard"));
		// With no stored ORIENTATION preference the orientation is landscape, and a stored 1 gives
		// portrait.
		assertEquals(BDGameSDKSetting.Orientation.LANDSCAPE, BDGameSDK.setting.orientation);
		String uid = BDGameSDK.getLoginUid();
		// The name part is expected to equal the uid, so s_loginResult reads uid,uid,token.
		assertEquals(uid + "," + uid + "," + BDGameSDK.getLoginAccessToken(), FanXian.s_loginResult);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedOrientationOneIsPortrait() {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("ORIENTATION", 1).commit();
		Robolectric.buildActivity(FanXian.class).setup();
		assertEquals(BDGameSDKSetting.Orientation.PORTRAIT, BDGameSDK.setting.orientation);
	}

	@Test
	public void refusedLoginShowsTheFloatingWindowHint() {
		String signedIn = FanXian.s_loginResult;
		// The code -21 makes the next login fail without signing in.
		BDGameSDK.setNextLoginResult(-21);
		ThirdPartDK.getInstance(activity).doSdkLoginDK();
		// Three toasts in all, counting the start-up one: the hint, then an empty one last, and
		// the earlier login result is kept.
		assertEquals(3, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("login failed 是否禁用了悬浮窗？"));
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertSame(signedIn, FanXian.s_loginResult);
	}
}
