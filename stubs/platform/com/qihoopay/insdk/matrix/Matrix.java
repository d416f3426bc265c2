package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * Stand-in for the platform SDK's entry point (the platform's sign-in and payment service can't be had).
 * It opens the asked screen and keeps its callback; nothing answers by itself: the example or a test
 * hands the screen's answer with {@link #answer(String)}. Before init and after destroy it opens nothing.
 */
public class Matrix {
	private static Context sContext = null;
	private static IDispatcherCallback sCallback = null;

	public static void init(Activity activity, boolean isLandscape, IDispatcherCallback callback) {
		sContext = activity;
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		if (sContext == null) {
			return;
		}
		context.startActivity(intent);
		sCallback = callback;
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		if (sContext != null) {
			sCallback = callback;
		}
	}

	public static void destroy(Context context) {
		sContext = null;
	}

	/** Hands the open screen's answer to its callback and closes the screen. */
	public static void answer(String data) {
		IDispatcherCallback callback = sCallback;
		sCallback = null;
		if (callback != null) {
			callback.onFinished(data);
		}
	}
}
