/*
 * Cancel button handler: it ignores the manager and posts UpdateSuccessEvent, so the check ends
 * without downloading.
 */
package com.fenberix.video.sdk.interfaces.update;

import android.content.DialogInterface;

import com.fenberix.video.sdk.interfaces.logic.event.UpdateSuccessEvent;

import de.greenrobot.event.EventBus;

public class NegativeClickListener implements DialogInterface.OnClickListener {

	public NegativeClickListener(VoiceUpdateManager manager) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventBus.getDefault().post(new UpdateSuccessEvent());
	}
}
