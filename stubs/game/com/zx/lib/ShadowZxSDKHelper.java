package com.zx.lib;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native side (the C++ game can't be had): a Robolectric shadow of ZxSDKHelper
 * that records and prints each native callback. Registered in robolectric.properties.
 */
@Implements(ZxSDKHelper.class)
public class ShadowZxSDKHelper {
	public static final List<String> sCalls = new ArrayList<String>();

	private static void record(String call) {
		sCalls.add(call);
		System.out.println("game <- " + call);
	}

	@Implementation
	protected static void nativeonLoginSuccess(SDKUserInfo userInfo) {
		record("nativeonLoginSuccess " + userInfo.getUserToken());
	}

	@Implementation
	protected static void nativeonLoginFailedNotify(String msg, int errorCode, int extra) {
		record("nativeonLoginFailedNotify " + msg + " " + errorCode + " " + extra);
	}

	@Implementation
	protected static void nativeonChargeNotify(String msg, int errorCode, int extra) {
		record("nativeonChargeNotify " + msg + " " + errorCode + " " + extra);
	}

	@Implementation
	protected static void nativeonSdkQuitApp() {
		record("nativeonSdkQuitApp");
	}
}
