/*
 * Derives a name-based UUID from manufacturer, model and build fingerprint; identical builds share
 * it.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.os.Build;

import java.util.UUID;

public class PhoneIdUtil {

	public static String getPhoneUuid() {
		return UUID.nameUUIDFromBytes((Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT).getBytes()).toString();
	}
}
