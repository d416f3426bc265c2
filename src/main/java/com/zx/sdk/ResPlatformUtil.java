/*
 * Constants for the 360 platform build: SDK id and interface style, platform and resource-folder
 * names, and drawable ids for a skip button's normal, pressed and focused states.
 */
package com.zx.sdk;

import com.zx.xgame.R;

public class ResPlatformUtil
{
    public static final String sResRootFolderName = "zmjh_QiHoo";
//    360 平台 ID
	public static final int iSDKID = 1002;
//	  定义 SDK的接口是哪种样式
	public static final int iSDKInterface = 3;
	
//	 * SDK标识
	public static final String sSDKName = "QiHoo";
 
	
	
	public static final int iSkipButtonNormalID = R.drawable.normal;
	public static final int iSkipButtonPressedID = R.drawable.pressed;
	public static final int iSkipButtonFocusID = R.drawable.focused;
}
