/*
 * Shows a message with one OK button, which only dismisses the dialog.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {

	public static void showMessage(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}
}
