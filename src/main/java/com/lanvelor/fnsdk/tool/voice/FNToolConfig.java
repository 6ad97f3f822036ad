/*
 * Holds the voice tool plugin's id and tag, OAuth key and game tag as mutable statics.
 */
package com.lanvelor.fnsdk.tool.voice;

/**
 * 工具插件配置 
 */
public class FNToolConfig {
	
	public static String fn_pluginId = "20";			// 插件id
	public static String fn_pluginTag = "voice";		// 插件标识
	
	public static String oauthKey = "YOUR_OAUTH_KEY";
	public static String gameTag = "gsdzz";
}
