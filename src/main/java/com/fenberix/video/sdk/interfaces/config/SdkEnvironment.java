/*
 * Singleton naming where update jars and the update record live; getJarDir needs
 * VoiceUpdateManager's context set first.
 */
package com.fenberix.video.sdk.interfaces.config;

import android.content.Context;

import com.fenberix.video.sdk.interfaces.update.VoiceUpdateManager;

public class SdkEnvironment {

	private static final SdkEnvironment instance = new SdkEnvironment();

	public static SdkEnvironment getInstance() {
		return instance;
	}

	public String getJarDir() {
		// getDir creates the private directory if needed and adds Android's app_ prefix to its
		// name.
		return VoiceUpdateManager.getInstance().context.getDir("fenberix_jar", Context.MODE_PRIVATE).getAbsolutePath();
	}

	public String getUpdateStoreName() {
		return "fenberix_update";
	}

	public String getUpdateStoreKey() {
		return "update_info";
	}
}
