/*
 * Command number and payload, written by Gson as cmd and obj keys.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

public class JsonReqRespObj {

	private int cmd;
	private Object obj;

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
