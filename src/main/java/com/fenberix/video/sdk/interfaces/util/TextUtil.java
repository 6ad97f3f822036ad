/*
 * True unless the text is null or empty.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.text.TextUtils;

public class TextUtil {

	public static boolean isNotEmpty(String text) {
		return !TextUtils.isEmpty(text);
	}
}
