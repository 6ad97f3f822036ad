/*
 * Holds the update server address, the expected signer digest and the current jar name and version
 * as mutable statics, plus the player-facing text for each failure.
 */
package com.fenberix.video.sdk.constant;

public class VideoTroopsConstants {

	public static final String RESULT_REQ_OK = "0";
	// 由游戏设置：更新服务器地址，更新jar签名证书的SHA-256
	public static String UPDATE_SERVER_URL = "YOUR_UPDATE_SERVER_URL";
	public static String LOCAL_SIGNATRUE_VALUE = "YOUR_JAR_SIGNATURE";
	public static String jarFileName = "fenberix_voice_sdk.jar";
	public static int FENBERIX_VOICE_SDK_VERSION = 210;

	/**
	 * Matches on the enum's name; DOWNLOAD_FAIL and unknown names get the generic message.
	 */
	public static String getVersionUpdateMsgCache(String errorTypeName) {
		switch (errorTypeName) {
		case "DOWNLOAD_NETWORK_ERROR":
			return "网络异常，更新下载失败";
		case "OUT_RECONNECT_TIMES":
			return "下载多次中断，请稍后重试";
		case "NO_HAS_AVAILABLE_MEMORY":
			return "存储空间不足，无法下载更新";
		default:
			return "更新下载失败";
		}
	}
}
