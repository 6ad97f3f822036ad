/*
 * Sends the request as JSON to the update server and posts exactly one GetDownInfoResp per call.
 * The calling thread is blocked while the exchange lasts.
 */
package com.fenberix.video.sdk.interfaces.logic.net;

import com.fenberix.video.sdk.common.log.Logger;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateRequestSender {

	public static void send(JsonReqRespObj jsonReqRespObj) {
		GetDownInfoResp getDownInfoResp = null;
		try {
			HttpURLConnection conn = open(VideoTroopsConstants.UPDATE_SERVER_URL);
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(new Gson().toJson(jsonReqRespObj).getBytes("UTF-8"));
			}
			// An error status makes getInputStream throw, and an empty body makes Gson return
			// null; both end in the empty response.
			getDownInfoResp = new Gson().fromJson(new InputStreamReader(conn.getInputStream(), "UTF-8"), GetDownInfoResp.class);
		} catch (Exception e) {
			Logger.error("UpdateRequestSender", e.toString());
		}
		EventBus.getDefault().post(getDownInfoResp != null ? getDownInfoResp : new GetDownInfoResp());
	}

	/**
	 * Only configures the connection. It connects on the first request or response call, and both
	 * the connect and read waits are capped at 15 seconds.
	 */
	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}
}
