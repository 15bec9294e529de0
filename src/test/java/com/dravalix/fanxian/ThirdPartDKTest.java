/*
 * Checks ThirdPartDK against the SDK's recorded calls. It covers the order a payment builds, how
 * amounts parse, the restart on an account switch or session end, and the digits-only check. Each
 * test uses the instance that the sign-in during setup made.
 */
package com.dravalix.fanxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.dravalix.fanxian.dk.ThirdPartDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThirdPartDKTest extends AppTest {
	@Test
	public void payHandsTheOrderInCentsToBilling() {
		ThirdPartSdk.CP_ORDERID = "CP-77";
		// An amount of 6 becomes 600 cents at ratio 1; the product name and notify URL are fixed,
		// and extInfo carries the caller's string.
		ThirdPartDK.getInstance(activity).doSdkPayDK("role=3", 6);
		PayOrderInfo order = BDGameSDK.order;
		assertEquals("CP-77", order.cooperatorOrderSerial);
		assertEquals("金币", order.productName);
		assertEquals(600, order.totalPriceCent);
		assertEquals(1, order.ratio);
		assertEquals("role=3", order.extInfo);
		assertEquals("http://pay.game.example/bd/notify", BDGameSDK.notifyUrl);
	}

	@Test
	public void emptyAmountIsZeroAndNonDigitAmountThrows() throws Exception {
		// buildOrderInfo is private, so it is reached by reflection, and InvocationTargetException
		// wraps whatever it throws.
		Method build = ThirdPartDK.class.getDeclaredMethod("buildOrderInfo", String.class, String.class);
		build.setAccessible(true);
		ThirdPartDK dk = ThirdPartDK.getInstance(activity);
		// An empty amount gives 0 cents, while an amount with a non-digit character fails parsing.
		assertEquals(0, ((PayOrderInfo) build.invoke(dk, "", "")).totalPriceCent);
		try {
			build.invoke(dk, "6元", "");
			fail();
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof NumberFormatException);
		}
	}

	@Test
	public void accountSwitchAndSessionEndRestartTheGame() {
		IResponse<Void> switched = BDGameSDK.changeAccountListener, ended = BDGameSDK.sessionInvalidListener;
		// Non-zero codes are ignored: the only toast is the start-up one, and the player stays
		// signed in.
		switched.onResponse(1, "", null);
		ended.onResponse(-1, "", null);
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(BDGameSDK.isLogined());
		// Code 0 from either listener shows its toast and restarts the game.
		switched.onResponse(0, "", null);
		assertEquals("账号切换，重启游戏中", ShadowToast.getTextOfLatestToast());
		assertRestarted();
		ended.onResponse(0, "", null);
		assertEquals("账号登陆时间太长，需要重新登陆，重启游戏中", ShadowToast.getTextOfLatestToast());
		assertRestarted();
	}

	@Test
	public void isNumericTakesDigitsOnly() {
		ThirdPartDK dk = ThirdPartDK.getInstance(activity);
		assertTrue(dk.isNumeric("600"));
		// The empty string passes, and a dot fails, so decimal amounts are rejected.
		assertTrue(dk.isNumeric(""));
		assertFalse(dk.isNumeric("6.0"));
	}
}
