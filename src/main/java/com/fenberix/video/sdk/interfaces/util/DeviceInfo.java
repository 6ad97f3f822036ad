/*
 * Reports device, platform and SDK values as strings or ints; appId stays null until the game sets
 * it.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.fenberix.video.sdk.constant.VideoTroopsConstants;

public class DeviceInfo {

	public static String appId;		// 游戏的应用id，由游戏设置

	public static String getAppId() {
		return appId;
	}

	public static String getTerminalType() {
		return "1";
	}

	public static int getTerminalVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static int getVersion() {
		return VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION;
	}

	public static String getCpu() {
		// The number of processors the JVM sees, such as "8", not a CPU model.
		return String.valueOf(Runtime.getRuntime().availableProcessors());
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getMobileType() {
		return Build.MODEL;
	}

	public static String getImei(Context context) {
		String imei = null;
		try {
			// Without phone-state permission getDeviceId throws SecurityException; that case and a
			// null ID both fall back to ANDROID_ID.
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
		}
		return imei != null ? imei : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDisplay(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width then height in pixels, such as "1080*1920".
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}
}
