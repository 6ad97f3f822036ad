/*
 * Read-only server answer filled by Gson by field name; OBJ must match the JSON key.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

public class JsonUpdateInfoRespObj {

	private String result;
	private String msg;
	private UpdateInfoResp OBJ;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public UpdateInfoResp getOBJ() {
		return OBJ;
	}
}
