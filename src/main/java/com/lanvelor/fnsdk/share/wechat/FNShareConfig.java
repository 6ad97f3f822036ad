/*
 * Holds the WeChat share plugin's app key, plugin id and tag as mutable statics.
 */
package com.lanvelor.fnsdk.share.wechat;

public class FNShareConfig {

	public static String wxAppKey = "YOUR_WECHAT_APP_KEY";				// 微信平台注册的app key
	public static String fn_pluginId = "8";			// 插件id
	public static String fn_pluginTag = "wechat";		// 插件标识
}
