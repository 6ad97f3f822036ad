/*
 * Holds the server's offer; null when the JSON omits xUpdateDown.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

public class UpdateInfoResp {

	private UpdateDownReturnInfo xUpdateDown;

	public UpdateDownReturnInfo getxUpdateDown() {
		return xUpdateDown;
	}
}
