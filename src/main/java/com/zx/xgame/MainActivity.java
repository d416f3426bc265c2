package com.zx.xgame;

import android.app.Activity;
import android.os.Bundle;

import com.zx.lib.ZxSDKHelper;

/**
 * The start activity: joins the game library, which brings up the platform's SDK.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ZxSDKHelper(this);
	}
}
