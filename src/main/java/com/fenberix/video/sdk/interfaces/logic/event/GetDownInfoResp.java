/*
 * Extends the response model so Gson fills result, msg and OBJ directly; the getter returns the
 * event itself.
 */
package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;

// 更新服务器的响应；请求失败时result为空
public class GetDownInfoResp extends JsonUpdateInfoRespObj {

	public JsonUpdateInfoRespObj getJsonUpdateInfoRespObj() {
		return this;
	}
}
