/*
 * Holds a static flag that the game sets before an update check.
 */
package com.fenberix.video.sdk;

public class FenberixVideoTroops {

	public static boolean isCloseProgressDialog;		// 由游戏设置：检查更新时是否显示进度框
}
