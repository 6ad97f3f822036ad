/*
 * Device description written into an update request; Gson uses these field names as JSON keys, so
 * renaming a field changes what is sent. It has only setters because it is only ever written.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

public class UpdateDownInfo {

	private int appid;
	private String phone_uuid;
	/**
	 * DeviceInfo gives terminal type and CPU count as strings and versions as ints, so a caller
	 * converts them to these byte and short fields, whose largest values are 127 and 32767.
	 */
	private byte terminal_type;
	private short terminal_version;
	private short version;
	private byte cpu;
	private String manufacturer;
	private String mobile_type;
	private String imei;
	private String display;
	private Integer gameId;

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public void setPhone_uuid(String phone_uuid) {
		this.phone_uuid = phone_uuid;
	}

	public void setTerminal_type(byte terminal_type) {
		this.terminal_type = terminal_type;
	}

	public void setTerminal_version(short terminal_version) {
		this.terminal_version = terminal_version;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public void setCpu(byte cpu) {
		this.cpu = cpu;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setMobile_type(String mobile_type) {
		this.mobile_type = mobile_type;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public void setGameId(Integer gameId) {
		this.gameId = gameId;
	}
}
