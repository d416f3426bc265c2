package com.zx.lib;

/**
 * The logged-in user, as handed to the game's native side.
 */
public class SDKUserInfo {
	private String mUserToken = null;

	public void setUserToken(String userToken) {
		mUserToken = userToken;
	}

	public String getUserToken() {
		return mUserToken;
	}
}
