/*
 * Connects the game's ZxSDKHelper interface to the 360 Matrix SDK. Each action (login, account
 * switch, payment, quit, forum) becomes an Intent aimed at ContainerActivity, with a function_code
 * and options in a Bundle, and is launched through Matrix with an IDispatcherCallback. The
 * callbacks parse the returned JSON string and report back through ZxSDKHelper's static native
 * notify methods. Login and account switch share one path: parseAuthorizationCode, then
 * onGotAuthorizationCode.
 */
package com.zx.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.zx.lib.SDKErrorCode;
import com.zx.lib.SDKUserInfo;
import com.zx.lib.ZxSDKHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKImp implements ZxSDKHelper.ZxSDKImp{
	/**
	 * Sent as response_type by the login and switch-account intents; the code that comes back is
	 * what parseAuthorizationCode extracts.
	 */
	protected static final String RESPONSE_TYPE_CODE = "code";
	
	/**
	 * Passed as pay_type_definition in sdkCharge; PAY_TYPE_DES holds labels in the same order,
	 * index for index.
	 */
	private static final String[] PAY_TYPE_VAL = new String[]{"CREDIT_QUICKPAY", //信用卡
															  "zfb", //支付宝
															  "MOBILE_CARD", //充值卡
															  "JCARD", //骏网卡
															  "360bi", //360币
															  "MOBILE_PAYPALM", //储蓄卡
															  "CREDIT_MO9"}; //先玩后付
	private static final String[] PAY_TYPE_DES = new String[]{"信用卡", "支付宝", "充值卡", "骏网卡", "360币", "储蓄卡", "先玩后付"};
	/**
	 * Activity used as the Context for every Intent, toast and Matrix call; set once in the
	 * constructor.
	 */
	private Activity mContext = null;
	private ZxSDKHelper mSDKHelper = null;
	public SDKImp(Activity context, ZxSDKHelper sdkHelper)
	{
		mContext = context;
		mSDKHelper = sdkHelper;
	}
	/**
     * 从返回字符串中获取授权码
     */
    private String parseAuthorizationCode(String result) {
    	// Stays null unless result is JSON with errno 0 and a data object holding code. A missing
    	// key throws JSONException, which is printed and leaves null. Example:
    	// {"errno":0,"data":{"code":"ab12"}} gives "ab12", while errno 1 gives null.
    	String code = null;
        if( !TextUtils.isEmpty(result) ) {
        	try {
	        	JSONObject jsonRes = new JSONObject(result);
	        	int errno = jsonRes.getInt("errno");
	        	if ( errno == 0 ) {
	        		JSONObject data = jsonRes.getJSONObject("data");
		        	if ( data != null ) {
		        		code = data.getString("code");
		        	} 
	        	} 
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
        }
        
        return code;
    }
    public void onGotAuthorizationCode(String code){
    	// A non-empty code becomes the user token on ZxSDKHelper's SDKUserInfo and is reported as
    	// success. Null or empty reports SDK_ERROR_LOGIN_FAIL, which is distinct from the
    	// SDK_ERROR_CLOSE_LOGIN the callbacks send when no data returns.
    	if( !TextUtils.isEmpty(code) && code!=null) {
		SDKUserInfo userInfo=ZxSDKHelper.getUserInfo();
		userInfo.setUserToken(code);
		ZxSDKHelper.nativeonLoginSuccess(userInfo);
		}
		else
		{
			ZxSDKHelper.nativeonLoginFailedNotify("登陆失败", SDKErrorCode.SDK_ERROR_LOGIN_FAIL, -1);
		}
    	
    }
    
	@Override
	public void initSDK() {
		// The init callback ignores its result, so no readiness signal reaches the game from here.
		Matrix.init(mContext, true, new IDispatcherCallback(){

			@Override
			public void onFinished(String data) {
			}
    		
    	});
	}
	@Override
	public void sdkDoLogin()
	{
		Intent intent = getLoginIntent(true, true);
    	Matrix.invokeActivity(mContext, intent, mLoginCallback);
    	 
	}
	/**
	 * Empty data is treated as the user closing login (SDK_ERROR_CLOSE_LOGIN). Non-empty data
	 * takes the same parse-and-notify path as mAccountSwitchCallback, which reports a switched
	 * account as a fresh login.
	 */
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback(){
		@Override
		public void onFinished(String data) {
			if( !TextUtils.isEmpty(data) ) {
				String code = parseAuthorizationCode(data);
				onGotAuthorizationCode(code);
				}
				else
				{
					ZxSDKHelper.nativeonLoginFailedNotify("登陆失败", SDKErrorCode.SDK_ERROR_CLOSE_LOGIN, -1);	
				}	
		}
	};
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback(){
		@Override
		public void onFinished(String data) {
			if( !TextUtils.isEmpty(data) ) {
				String code = parseAuthorizationCode(data);
				onGotAuthorizationCode(code);
			}
    		else
    		{
    			ZxSDKHelper.nativeonLoginFailedNotify("登陆失败", SDKErrorCode.SDK_ERROR_CLOSE_LOGIN, -1);	
    		}		
		}
	};
    
	
	@Override
	public void sdkShowSprite() {
	    
	}

	@Override
	public void sdkHideSprite() {
	 
	}
	/**
	 * 360支付：从 strExtra 中解析 sdk_token、sdk_name、sdk_id 并拉起支付界面
	 */
	@Override
	public void sdkCharge(String order, String serverURL, String callBack, int count,String strExtra) {
    	// Each value is the last sdk_token=, sdk_name= or sdk_id= match in strExtra, letters and
    	// digits only, or "" when absent. Example: "sdk_token=ab1&sdk_id=42" gives token "ab1", id
    	// "42" and name "".
    	String access_token = getMatcher("sdk_token=([0-9a-zA-Z]+)",strExtra);
    	String userName = getMatcher("sdk_name=([0-9a-zA-Z]+)",strExtra);
    	String userID = getMatcher("sdk_id=([0-9a-zA-Z]+)",strExtra);
    	QihooPayInfo qihooPay = new QihooPayInfo();
		 
    	qihooPay.setAccessToken(access_token);
		qihooPay.setQihooUserId(userID);
		// Amount is count times 10 as a string, sent with a fixed rate of "10"; for count 6 the
		// amount is "60".
		qihooPay.setMoneyAmount(""+count*10);
		qihooPay.setExchangeRate("10");
		qihooPay.setProductName("元宝");
		qihooPay.setProductId("10001");
		qihooPay.setNotifyUri(serverURL);
		qihooPay.setAppName("醉梦江湖");
		qihooPay.setAppUserName(userName);
		qihooPay.setAppUserId(userID);
		qihooPay.setAppExt1(callBack);
		qihooPay.setAppOrderId(order);
		
    	Intent intent = getPayIntent(true,true,qihooPay);
    	Bundle bundle = new Bundle();
		bundle.putStringArray("pay_type_definition", PAY_TYPE_VAL);
		// Sends an empty string while mDefaultPayType is null.
		bundle.putString("pay_type_default", mDefaultPayType==null?"":mDefaultPayType);
		intent.putExtras(bundle);
    	// getPayIntent sets no function_code, so it is added here; putExtras merges the pay-type
    	// bundle into the existing extras rather than replacing them.
    	intent.putExtra("function_code", 2);
    	Matrix.invokeActivity(mContext, intent, mPayCallback);
	}
	private String mDefaultPayType;
	
	/**
	 * Maps error_code to charge notifications: 0 sends SDK_ERROR_CHARGE_SUCCESS, -1 sends
	 * SDK_ERROR_CHARGE_CLOSE, and any other code sends SDK_ERROR_CHARGE_FAIL, with the raw code as
	 * the last argument. Bad JSON, a missing error_code, or a missing error_msg in the default
	 * branch throws before any notify, and the exception is only printed.
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback(){ 
		@Override
		public void onFinished(String data) {
			try {
				JSONObject jsonRes = new JSONObject(data);
				int errorCode = jsonRes.getInt("error_code"); 
				switch(errorCode){
				case 0: //支付成功
					ZxSDKHelper.nativeonChargeNotify("支付成功", SDKErrorCode.SDK_ERROR_CHARGE_SUCCESS, errorCode);
					break;
				case -1: //支付界面未完成支付流程，窗口被用户关闭
					ZxSDKHelper.nativeonChargeNotify("支付成功", SDKErrorCode.SDK_ERROR_CHARGE_CLOSE, errorCode);
					break;
				default: //支付失败
					jsonRes.getString("error_msg");
					ZxSDKHelper.nativeonChargeNotify("支付失败", SDKErrorCode.SDK_ERROR_CHARGE_FAIL, errorCode);
					break;
				}
			} 
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	

	@Override
	public void sdkExit() {
		 // The quit callback calls this before nativeonSdkQuitApp.
		 Matrix.destroy(mContext);
	}

	@Override
	public void sdkLoginOut()
	{
		
	}
	
	@Override
	public void sdkChangeAccount() {
		Intent intent = getSwitchAccountIntent(true, true);
    	Matrix.invokeActivity(mContext, intent, mAccountSwitchCallback);
    	 
	}


	
	
	/**
	 * sdkExtraProcess and the lifecycle hooks below have empty bodies, so no Matrix call runs for
	 * them.
	 */
	public void sdkExtraProcess(Intent intent) {
		 
	}
	
	public void sdkOnStop() {
		 
	}

	

	
	public void sdkOnResume() {
	 
	}

	 
	
	public void sdkOnDestroy() {
		 
	}
	 
	
	public void sdkOnPause() {
		 
	}
	/**
	 * A missing which defaults to -1, which falls into default and quits like choice 2. Choice 0
	 * returns to the game with no notification, and choice 1 opens the forum in landscape. A JSON
	 * failure still quits the app, but that path skips Matrix.destroy.
	 */
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback(){

		@Override
		public void onFinished(String data) {
			try {
				JSONObject json = new JSONObject(data);
				int which = json.optInt("which", -1);	//默认值为-1
				json.optString("label"); 				//默认为空字符串
				switch(which) {
					case  0: //which为0表示用户点击的继续游戏
						break;
					case  1: //which为1表示用户点击进入论坛
						doSdkBBS(true);
						break;
					case  2: //which为2表示用户点击退出游戏
						 
						sdkExit();
						ZxSDKHelper.nativeonSdkQuitApp();
						break;
					default:
						sdkExit();
						ZxSDKHelper.nativeonSdkQuitApp();
						break;
				}
			} catch (JSONException e) { 
				e.printStackTrace();
				ZxSDKHelper.nativeonSdkQuitApp();
			}
		}
    	
    };
    
	
	
	
	/**
	 * Keeps group 1 of the last match, so a repeated key resolves to its final occurrence, and
	 * returns "" when nothing matches. The regex must contain a capture group, or group(1) throws.
	 */
	public static String getMatcher(String regex, String source){
		String result = "";
	    Pattern pattern = Pattern.compile(regex);
	    Matcher matcher = pattern.matcher(source);
	    while(matcher.find()){
	           result = matcher.group(1);
	    }
	    return  result; 
	}
	

	
	
	
	
	
	@Override
	public void sdkQuitApp() {
		//弹出游戏退出界面
		Intent intent = getQuitIntent(true);
		Matrix.invokeActivity(mContext, intent, mQuitCallback);
	}
	
	//获取SDK自带的退出游戏界面的intent
	private Intent getQuitIntent(boolean isLandScape){
		// Like every builder here, targets ContainerActivity; the builders differ only in bundle
		// keys and function_code (9 here).
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 9);
		Intent intent = new Intent(mContext, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	};
	private IDispatcherCallback mRealNameRegisterCallback = new IDispatcherCallback(){

		@Override
		public void onFinished(String data) {
		}
    	
    };
	
 
	/**
	 * 跳转到实名注册界面
	 */
	private Intent getRealNameRegisterIntent(boolean isLandScape, boolean isBgTransparent, String qihooUserId) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
    	bundle.putBoolean("login_bg_transparent", isBgTransparent);
    	bundle.putString("qihoo_user_id", qihooUserId); 
    	bundle.putInt("function_code", 10);
    	Intent intent = new Intent(mContext, ContainerActivity.class);
    	intent.putExtras(bundle);
    	return intent;
	}
 
	/**
	 * Uses Matrix.execute rather than invokeActivity and reports only by toast, never to
	 * ZxSDKHelper; empty data shows nothing.
	 */
	protected void doSdkAntiAddictionQuery(String qihooUserId, String access_token) {
		Intent intent = getAntiAddictionIntent(qihooUserId, access_token);
    	Matrix.execute(mContext, intent, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
	    		try {
		    		if( !TextUtils.isEmpty(data) ) {
			    		JSONObject json = new JSONObject(data);
			    		int errorCode = json.getInt("error_code");
			    		if( errorCode == 0 ) {
			    			JSONObject contentJson = json.getJSONObject("content");
			    			// Only the first ret entry is read. Statuses 0, 1 and 2 each show a
			    			// toast and any other status shows none. An empty ret array throws
			    			// into the exception toast.
			    			JSONObject retJson = contentJson.getJSONArray("ret").getJSONObject(0);
			    			int status = retJson.getInt("status");
			    			if( status == 0 ) {
			    				Toast.makeText(mContext, "查询结果:无此用户数据", Toast.LENGTH_LONG).show();
			    			} else if ( status == 1 ) {
			    				Toast.makeText(mContext, "查询结果:未成年", Toast.LENGTH_LONG).show();
			    			} else if ( status == 2 ) {
			    				Toast.makeText(mContext, "查询结果:已成年", Toast.LENGTH_LONG).show();
			    			}
			    		} else { //查询失败
			    			Toast.makeText(mContext, json.getString("error_msg"), Toast.LENGTH_SHORT).show();
			    		}
		    		} 
	    		} catch (JSONException e) {
	    			Toast.makeText(mContext, "查询出现异常", Toast.LENGTH_LONG).show();
	    			e.printStackTrace();
	    		}
			} 
    	});
	}
	
	/**
	 * Differs from getSwitchAccountIntent only by function_code, 1 versus 14.
	 */
	private Intent getLoginIntent(boolean isLandScape,boolean isBgTransparent)
	{
		Bundle bundle=new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent", isBgTransparent);
		bundle.putString("response_type", RESPONSE_TYPE_CODE);
		bundle.putInt("function_code", 1);
		Intent intent = new Intent(mContext, ContainerActivity.class); 
    	intent.putExtras(bundle);
    	return intent;
	}
	private Intent getSwitchAccountIntent(boolean isLandScape,boolean isBgTransparent)
	{
		Bundle bundle=new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent", isBgTransparent);
		bundle.putString("response_type", RESPONSE_TYPE_CODE);
		bundle.putInt("function_code", 14);
		Intent intent = new Intent(mContext, ContainerActivity.class); 
    	intent.putExtras(bundle);
    	return intent;
	}
	
	/**
	 * Copies each QihooPayInfo field into its bundle key; sdkCharge adds function_code and the
	 * pay-type extras afterwards.
	 */
	protected Intent getPayIntent(boolean isLandScape,boolean isFixed,QihooPayInfo qihooPay) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("access_token", qihooPay.getAccessToken());
		bundle.putString("qihoo_user_id", qihooPay.getQihooUserId());
		bundle.putString("amount", qihooPay.getMoneyAmount());
		bundle.putString("rate", qihooPay.getExchangeRate());
		bundle.putString("product_name", qihooPay.getProductName());
		bundle.putString("product_id", qihooPay.getProductId());
		bundle.putString("notify_uri", qihooPay.getNotifyUri());
		bundle.putString("app_name", qihooPay.getAppName());
		bundle.putString("app_user_name", qihooPay.getAppUserName());
		bundle.putString("app_user_id", qihooPay.getAppUserId());
		bundle.putString("app_ext_1", qihooPay.getAppExt1()); 
		bundle.putString("app_ext_2", qihooPay.getAppExt2());
		bundle.putString("app_order_id", qihooPay.getAppOrderId());
		Intent intent = new Intent(mContext, ContainerActivity.class); 
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * 跳转到防沉迷查询界面
	 * @param qihooUserId	用于匹配查询对象
	 */
	private Intent getAntiAddictionIntent(String qihooUserId, String access_token) {
		// Unlike the other builders, carries no screen_orientation.
		Bundle bundle = new Bundle();
		bundle.putString("access_token", access_token);
		bundle.putString("qihoo_user_id", qihooUserId);
		bundle.putInt("function_code", 11);
		Intent intent = new Intent(mContext, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
 private Intent getBBSIntent(boolean isLandScape){
    	
    	Bundle bundle = new Bundle();
    	bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putInt("function_code", 8);
    	Intent intent = new Intent(mContext, ContainerActivity.class);
    	intent.putExtras(bundle);
    	return intent;
    };
    
	public void doSdkBBS(boolean isLandScape){
		//弹出论坛界面
		Intent intent = getBBSIntent(isLandScape);
    	// The null callback means no result from the forum screen is handled.
    	Matrix.invokeActivity(mContext, intent, null);
	}


}
