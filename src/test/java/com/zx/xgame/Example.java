package com.zx.xgame;

import com.qihoopay.insdk.matrix.Matrix;
import com.zx.lib.ZxSDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): Robolectric plays Android and launches the start activity, this class
 * plays the game and the player's answers on the platform's screens, and the game's native stand-in
 * prints what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		Robolectric.buildActivity(MainActivity.class).setup();
		System.out.println("game -> sdkDoLogin");
		ZxSDKHelper.sdkDoLogin();
		Matrix.answer("{\"errno\":0,\"data\":{\"code\":\"AUTH42\"}}");
		System.out.println("game -> sdkCharge 6 yuan");
		ZxSDKHelper.sdkCharge("order-1", "http://localhost/notify", "cb", 6, "sdk_token=AUTH42&sdk_name=player&sdk_id=1001");
		Matrix.answer("{\"error_code\":0,\"error_msg\":\"\"}");
		System.out.println("game -> sdkQuitApp");
		ZxSDKHelper.sdkQuitApp();
		Matrix.answer("{\"which\":2,\"label\":\"quit\"}");
	}
}
