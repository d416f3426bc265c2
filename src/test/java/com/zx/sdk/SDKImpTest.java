/*
 * Drives the static ZxSDKHelper calls as the game would, on a Robolectric activity. Each test
 * reads which platform screen was opened and with what extras, then hands that screen an answer
 * with Matrix.answer. Finally it compares the native callbacks recorded in
 * ShadowZxSDKHelper.sCalls with the expected strings.
 */
package com.zx.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.zx.lib.SDKErrorCode;
import com.zx.lib.ShadowZxSDKHelper;
import com.zx.lib.ZxSDKHelper;
import com.zx.xgame.MainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKImpTest {
	/**
	 * Expected strings follow the recorder's pattern of name, message, code and extra, so
	 * LOGIN_FAIL reads "nativeonLoginFailedNotify 登陆失败 1 -1".
	 */
	private static final String LOGIN_FAIL = "nativeonLoginFailedNotify 登陆失败 " + SDKErrorCode.SDK_ERROR_LOGIN_FAIL + " -1";
	private static final String LOGIN_CLOSED = "nativeonLoginFailedNotify 登陆失败 " + SDKErrorCode.SDK_ERROR_CLOSE_LOGIN + " -1";
	private static final String QUIT = "nativeonSdkQuitApp";
	private MainActivity mActivity;

	@Before
	public void setUp() {
		ShadowZxSDKHelper.sCalls.clear();
		// Matrix and the recorded calls are static and outlive a test, so both are reset before
		// start() builds a new MainActivity and brings the SDK up again.
		Matrix.destroy(null);
		start();
	}

	private void start() {
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Pops the next started activity and checks that it is the container screen for the given
	 * function code; a missing code reads as 0 and fails the check. The codes used are 1 for
	 * login, 14 for account switch, 2 for pay, 9 for quit and 8 for forum.
	 */
	private Intent opened(int functionCode) {
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(functionCode, intent.getIntExtra("function_code", 0));
		return intent;
	}

	/**
	 * Compares the whole list in order, then clears it, so each step sees only its own callbacks;
	 * called with no arguments, it asserts that nothing was called.
	 */
	private void assertCalls(String... calls) {
		assertEquals(Arrays.asList(calls), ShadowZxSDKHelper.sCalls);
		ShadowZxSDKHelper.sCalls.clear();
	}

	@Test
	public void startJoinsTheGameToThePlatform() {
		ZxSDKHelper.sdkDoLogin();
		assertEquals("code", opened(1).getStringExtra("response_type"));
	}

	@Test
	public void loginReportsTheTokenOrWhyItFailed() {
		ZxSDKHelper.sdkDoLogin();
		Intent intent = opened(1);
		assertEquals(true, intent.getBooleanExtra("screen_orientation", false));
		assertEquals(true, intent.getBooleanExtra("login_bg_transparent", false));
		Matrix.answer("{\"errno\":0,\"data\":{\"code\":\"T1\"}}");
		assertCalls("nativeonLoginSuccess T1");
		assertEquals("T1", ZxSDKHelper.getUserInfo().getUserToken());
		// A nonzero errno, malformed JSON and data without a code each count as a failed login,
		// while the empty answer below counts as a closed screen.
		for (String answer : new String[]{"{\"errno\":5,\"data\":{\"code\":\"T2\"}}", "{oops", "{\"errno\":0,\"data\":{}}"}) {
			ZxSDKHelper.sdkDoLogin();
			Matrix.answer(answer);
			assertCalls(LOGIN_FAIL);
		}
		ZxSDKHelper.sdkDoLogin();
		Matrix.answer("");
		assertCalls(LOGIN_CLOSED);
	}

	@Test
	public void switchAccountLogsTheNewAccountIn() {
		ZxSDKHelper.sdkChangeAccount();
		assertEquals("code", opened(14).getStringExtra("response_type"));
		Matrix.answer("{\"errno\":0,\"data\":{\"code\":\"T3\"}}");
		assertCalls("nativeonLoginSuccess T3");
		ZxSDKHelper.sdkChangeAccount();
		Matrix.answer("");
		assertCalls(LOGIN_CLOSED);
	}

	@Test
	public void payOpensTheOrderAndReportsItsOutcome() {
		// The test expects amount 60 for count 6 beside rate 10. The access token comes from
		// sdk_token, and the repeated sdk_id yields its last value, I2. The absent sdk_name leaves
		// app_user_name empty.
		ZxSDKHelper.sdkCharge("O1", "http://localhost/notify", "cb", 6, "sdk_token=T1&sdk_id=I1&sdk_id=I2");
		Intent intent = opened(2);
		String[][] extras = {{"amount", "60"}, {"rate", "10"}, {"product_name", "元宝"}, {"product_id", "10001"},
				{"notify_uri", "http://localhost/notify"}, {"app_ext_1", "cb"}, {"app_order_id", "O1"},
				{"access_token", "T1"}, {"app_user_name", ""}, {"qihoo_user_id", "I2"}, {"app_user_id", "I2"},
				{"pay_type_default", ""}};
		for (String[] extra : extras) {
			assertEquals(extra[0], extra[1], intent.getStringExtra(extra[0]));
		}
		assertArrayEquals(new String[]{"CREDIT_QUICKPAY", "zfb", "MOBILE_CARD", "JCARD", "360bi", "MOBILE_PAYPALM", "CREDIT_MO9"},
				intent.getStringArrayExtra("pay_type_definition"));
		// error_code 0 reports success with extra 0, and -1 reports a close with the same message.
		// Any other code reports a failure with that code as extra, and malformed JSON reports
		// nothing.
		Matrix.answer("{\"error_code\":0}");
		assertCalls("nativeonChargeNotify 支付成功 " + SDKErrorCode.SDK_ERROR_CHARGE_SUCCESS + " 0");
		ZxSDKHelper.sdkCharge("O2", "u", "cb", 1, "");
		Matrix.answer("{\"error_code\":-1}");
		assertCalls("nativeonChargeNotify 支付成功 " + SDKErrorCode.SDK_ERROR_CHARGE_CLOSE + " -1");
		ZxSDKHelper.sdkCharge("O3", "u", "cb", 1, "");
		Matrix.answer("{\"error_code\":4009,\"error_msg\":\"no\"}");
		assertCalls("nativeonChargeNotify 支付失败 " + SDKErrorCode.SDK_ERROR_CHARGE_FAIL + " 4009");
		ZxSDKHelper.sdkCharge("O4", "u", "cb", 1, "");
		Matrix.answer("{oops");
		assertCalls();
	}

	@Test
	public void quitGoesOnOrQuitsAsAnswered() {
		ZxSDKHelper.sdkQuitApp();
		opened(9);
		Matrix.answer("{\"which\":0}");
		assertCalls();
		assertNull(shadowOf(mActivity).getNextStartedActivity());
		// Each answer restarts the activity first, since which 2 destroys the SDK. A malformed
		// answer, a missing which and which 2 all report quit.
		for (String answer : new String[]{"{oops", "{}", "{\"which\":2}"}) {
			start();
			ZxSDKHelper.sdkQuitApp();
			Matrix.answer(answer);
			assertCalls(QUIT);
		}
		// which 2 destroyed the SDK: no screen opens any more
		shadowOf(mActivity).clearNextStartedActivities();
		ZxSDKHelper.sdkDoLogin();
		assertNull(shadowOf(mActivity).getNextStartedActivity());
	}

	@Test
	public void forumOpensFromTheQuitScreenWithoutCallback() {
		ZxSDKHelper.sdkQuitApp();
		opened(9);
		// which 1 opens the forum screen. Matrix.answer reaches only the latest screen's callback,
		// so the later which 2 goes to the forum, which reports nothing.
		Matrix.answer("{\"which\":1}");
		assertEquals(true, opened(8).getBooleanExtra("screen_orientation", false));
		Matrix.answer("{\"which\":2}");
		assertCalls();
	}

	@Test
	public void antiAddictionQueryToastsTheResult() {
		// The helper is null here because this query toasts its result rather than calling the
		// game.
		SDKImp sdk = new SDKImp(mActivity, null);
		String[][] answers = {{"{\"error_code\":0,\"content\":{\"ret\":[{\"status\":0}]}}", "查询结果:无此用户数据"},
				{"{\"error_code\":0,\"content\":{\"ret\":[{\"status\":1}]}}", "查询结果:未成年"},
				{"{\"error_code\":0,\"content\":{\"ret\":[{\"status\":2}]}}", "查询结果:已成年"},
				{"{\"error_code\":1,\"error_msg\":\"busy\"}", "busy"},
				{"{\"error_code\":0,\"content\":{\"ret\":[]}}", "查询出现异常"}};
		// Status 0, 1 and 2 map to three result toasts, and a nonzero error_code toasts error_msg.
		// An empty ret list toasts the error text, and an empty answer shows no toast at all.
		for (String[] answer : answers) {
			sdk.doSdkAntiAddictionQuery("I1", "T1");
			Matrix.answer(answer[0]);
			assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
		}
		int shown = ShadowToast.shownToastCount();
		sdk.doSdkAntiAddictionQuery("I1", "T1");
		Matrix.answer("");
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void skipButtonIdsResolveToPackedDrawables() {
		// Each skip-button id must name an entry called normal, pressed or focused, in that order,
		// and must load as a drawable.
		int[] ids = {ResPlatformUtil.iSkipButtonNormalID, ResPlatformUtil.iSkipButtonPressedID, ResPlatformUtil.iSkipButtonFocusID};
		String[] names = {"normal", "pressed", "focused"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(names[i], mActivity.getResources().getResourceEntryName(ids[i]));
			assertNotNull(mActivity.getDrawable(ids[i]));
		}
	}
}
