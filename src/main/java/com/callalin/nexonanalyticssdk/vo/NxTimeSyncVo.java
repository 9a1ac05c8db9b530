/*
 * Holds a time-sync reply mapped by Gson: a flag, a log server, the synced time and an IP address,
 * each read from the hyphenated JSON key on its annotation.
 */
package com.callalin.nexonanalyticssdk.vo;

import com.google.gson.annotations.SerializedName;

public class NxTimeSyncVo {

	/**
	 * If the JSON has no "nxlog-flag" key, this stays false and the string fields stay null.
	 */
	@SerializedName("nxlog-flag")
	private boolean nxlogFlag;

	@SerializedName("log-server")
	private String logServer;

	@SerializedName("time")
	private String syncedTime;

	@SerializedName("ip-address")
	private String ipAddress;

	public boolean isNxlogFlag() {
		return nxlogFlag;
	}

	public void setNxlogFlag(boolean nxlogFlag) {
		this.nxlogFlag = nxlogFlag;
	}

	public String getLogServer() {
		return logServer;
	}

	public void setLogServer(String logServer) {
		this.logServer = logServer;
	}

	public String getSyncedTime() {
		return syncedTime;
	}

	public void setSyncedTime(String syncedTime) {
		this.syncedTime = syncedTime;
	}
	
	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
}
