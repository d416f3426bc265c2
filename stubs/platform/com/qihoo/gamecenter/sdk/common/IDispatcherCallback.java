package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the platform SDK's callback type (the platform's SDK can't be had): a screen's answer.
 */
public interface IDispatcherCallback {
	void onFinished(String data);
}
