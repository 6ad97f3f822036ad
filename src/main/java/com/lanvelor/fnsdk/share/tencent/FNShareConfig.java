/*
 * Holds the QQ share plugin's app id, plugin id and tag as mutable statics.
 */
package com.lanvelor.fnsdk.share.tencent;

public class FNShareConfig {
	
	public static String qqAppId = "YOUR_QQ_APP_ID";		// qq appid
	public static String fn_pluginId = "10";			// 插件id
	public static String fn_pluginTag = "tencent";		// 插件标识
}
