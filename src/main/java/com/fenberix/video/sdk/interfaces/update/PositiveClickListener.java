/*
 * Accept button handler: each click posts a request to download the jar the manager currently
 * offers.
 */
package com.fenberix.video.sdk.interfaces.update;

import android.content.DialogInterface;

import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarReq;

import de.greenrobot.event.EventBus;

public class PositiveClickListener implements DialogInterface.OnClickListener {

	private final VoiceUpdateManager manager;

	public PositiveClickListener(VoiceUpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BeginToDownUpdateJarReq beginToDownUpdateJarReq = new BeginToDownUpdateJarReq();
		// Read at click time, so the latest offer is used; a null offer is passed on unchanged.
		beginToDownUpdateJarReq.setUpdateDownReturnInfo(manager.downReturnInfo);
		EventBus.getDefault().post(beginToDownUpdateJarReq);
	}
}
