/*
 * Persists one update record as JSON in private SharedPreferences. Every call needs
 * VoiceUpdateManager's context set, and save writes synchronously through commit.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.fenberix.video.sdk.interfaces.update.VoiceUpdateManager;
import com.google.gson.Gson;

public class LocalUpdateStore {

	public static LocalStroeUpdateInfo load(String storeName, String storeKey) {
		// An absent key gives null, which Gson turns into a null record.
		return new Gson().fromJson(preferences(storeName).getString(storeKey, null), LocalStroeUpdateInfo.class);
	}

	// 调用方先传key后传name
	public static void save(String storeKey, String storeName, LocalStroeUpdateInfo info) {
		preferences(storeName).edit().putString(storeKey, new Gson().toJson(info)).commit();
	}

	private static SharedPreferences preferences(String storeName) {
		return VoiceUpdateManager.getInstance().context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
	}
}
