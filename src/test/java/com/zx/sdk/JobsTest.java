package com.zx.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qihoopay.insdk.activity.ContainerActivity;
import com.zx.lib.ShadowZxSDKHelper;
import com.zx.lib.ZxSDKHelper;
import com.zx.xgame.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private MainActivity mActivity;

	@Before
	public void setUp() {
		ShadowZxSDKHelper.sCalls.clear();
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Intent opened(int functionCode) {
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(functionCode, intent.getIntExtra("function_code", 0));
		return intent;
	}

	@Test
	public void startJoinsTheGameToThePlatform() {
		ZxSDKHelper.sdkDoLogin();
		assertEquals("code", opened(1).getStringExtra("response_type"));
	}
}
