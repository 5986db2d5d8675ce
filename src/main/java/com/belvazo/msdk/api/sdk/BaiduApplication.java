/*
 * Initialises the BDGameSDK with the application right after the base onCreate runs.
 */
package com.belvazo.msdk.api.sdk;

import com.baidu.gamesdk.BDGameSDK;
import com.belvazo.msdk.SQApplication;

public class BaiduApplication extends SQApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		BDGameSDK.initApplication(this);
	}
}
