package com.qihoopay.insdk.activity;

import android.app.Activity;

/**
 * Stand-in for the platform SDK's screen host (the platform's SDK can't be had): a plain activity.
 */
public class ContainerActivity extends Activity {
}
