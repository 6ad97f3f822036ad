/*
 * Immutable event that JarDownloader posts after each download, pairing the outcome,
 * DOWNLOAD_SUCCESS or a failure kind, with the info it was given.
 */
package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.constant.UpdateErrorType;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;

public class BeginToDownUpdateJarResp {

	private final UpdateErrorType msg;
	private final UpdateDownReturnInfo updateDownReturnInfo;

	public BeginToDownUpdateJarResp(UpdateErrorType msg, UpdateDownReturnInfo updateDownReturnInfo) {
		this.msg = msg;
		this.updateDownReturnInfo = updateDownReturnInfo;
	}

	public UpdateErrorType getMsg() {
		return msg;
	}

	public UpdateDownReturnInfo getUpdateDownReturnInfo() {
		return updateDownReturnInfo;
	}
}
