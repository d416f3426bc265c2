/*
 * Connects the game to the platform SDK through static state. The constructor saves the activity,
 * builds SDKImp with this helper and starts it. After that, each static sdk* call queues its
 * ZxSDKImp method on the UI thread and returns at once. Results come back through the native
 * methods, and a login fills the single shared SDKUserInfo. sActivity stays null until the
 * constructor has run.
 */
package com.zx.lib;

import android.app.Activity;

import com.zx.sdk.SDKImp;

/**
 * The game library's bridge: the game calls the static sdk* methods from its own thread, they run on
 * the activity's UI thread, and the platform's outcomes go back to the game through the native callbacks.
 */
public class ZxSDKHelper {
	public interface ZxSDKImp {
		void initSDK();
		void sdkDoLogin();
		void sdkShowSprite();
		void sdkHideSprite();
		void sdkCharge(String order, String serverURL, String callBack, int count, String strExtra);
		void sdkExit();
		void sdkLoginOut();
		void sdkChangeAccount();
		void sdkQuitApp();
	}

	/**
	 * These are static, so a second construction replaces the activity and SDK instance that every
	 * later sdk* call uses.
	 */
	private static Activity sActivity = null;
	private static ZxSDKImp sSDKImp = null;
	private static SDKUserInfo sUserInfo = new SDKUserInfo();

	public ZxSDKHelper(Activity activity) {
		sActivity = activity;
		sSDKImp = new SDKImp(activity, this);
		sSDKImp.initSDK();
	}

	public static SDKUserInfo getUserInfo() {
		return sUserInfo;
	}

	public static void sdkDoLogin() {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sSDKImp.sdkDoLogin();
			}
		});
	}

	public static void sdkChangeAccount() {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sSDKImp.sdkChangeAccount();
			}
		});
	}

	/**
	 * The parameters are final so that the Runnable can capture them; the charge starts only when
	 * the UI thread runs it.
	 */
	public static void sdkCharge(final String order, final String serverURL, final String callBack, final int count, final String strExtra) {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sSDKImp.sdkCharge(order, serverURL, callBack, count, strExtra);
			}
		});
	}

	public static void sdkQuitApp() {
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sSDKImp.sdkQuitApp();
			}
		});
	}

	public static native void nativeonLoginSuccess(SDKUserInfo userInfo);

	public static native void nativeonLoginFailedNotify(String msg, int errorCode, int extra);

	public static native void nativeonChargeNotify(String msg, int errorCode, int extra);

	public static native void nativeonSdkQuitApp();
}
