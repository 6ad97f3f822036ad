/*
 * Outcomes of one jar download; only DOWNLOAD_SUCCESS keeps the downloaded jar.
 */
package com.fenberix.video.sdk.constant;

public enum UpdateErrorType {
	DOWNLOAD_SUCCESS, DOWNLOAD_FAIL, DOWNLOAD_NETWORK_ERROR, OUT_RECONNECT_TIMES, NO_HAS_AVAILABLE_MEMORY
}
