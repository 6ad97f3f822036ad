/*
 * Wraps the device info under the JSON key xUpdateInfo.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

public class UpdateInfoReq {

	private UpdateDownInfo xUpdateInfo;

	public void setxUpdateInfo(UpdateDownInfo xUpdateInfo) {
		this.xUpdateInfo = xUpdateInfo;
	}
}
