package com.zx.lib;

/**
 * Codes that the game's native side receives with each login and charge notification.
 */
public class SDKErrorCode {
	public static final int SDK_ERROR_LOGIN_FAIL = 1;
	public static final int SDK_ERROR_CLOSE_LOGIN = 2;
	public static final int SDK_ERROR_CHARGE_SUCCESS = 3;
	public static final int SDK_ERROR_CHARGE_CLOSE = 4;
	public static final int SDK_ERROR_CHARGE_FAIL = 5;
}
