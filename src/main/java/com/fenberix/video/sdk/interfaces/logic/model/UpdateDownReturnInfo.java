/*
 * The server's offer for one jar. JarDownloader fetches file_url and saves it under file_info. The
 * tests expect force 0 to prompt with a cancel button, force 1 to download without a prompt, and
 * force 2 to hide the cancel button.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

public class UpdateDownReturnInfo {

	private Integer version;
	private String file_url;
	private String file_info;
	private int force;

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getFile_info() {
		return file_info;
	}

	public void setFile_info(String file_info) {
		this.file_info = file_info;
	}

	public int getForce() {
		return force;
	}
}
