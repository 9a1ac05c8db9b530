/*
 * Holds a configuration document mapped by Gson. Each @SerializedName ties a field to its
 * hyphenated JSON key, so renaming a Java field leaves the wire format unchanged, but editing an
 * annotation changes it. The top-level object groups three sections, each a nested class reached
 * through its getter. Two sections are server lists with a default protocol. The third is a block
 * of timing and size settings.
 */
package com.callalin.nexonanalyticssdk.vo;

import com.google.gson.annotations.SerializedName;

public class NxConfigVo {

	@SerializedName("config-server")
	private ConfigServerVo configSever;

	@SerializedName("log-server")
	private LogServerVo logServer;

	@SerializedName("environment")
	private EnvironmentVo environment;

	public ConfigServerVo getConfigSever() {
		return configSever;
	}

	public void setConfigSever(ConfigServerVo configSever) {
		this.configSever = configSever;
	}

	public LogServerVo getLogServer() {
		return logServer;
	}

	public void setLogServer(LogServerVo logServer) {
		this.logServer = logServer;
	}

	public EnvironmentVo getEnvironment() {
		return environment;
	}

	public void setEnvironment(EnvironmentVo environment) {
		this.environment = environment;
	}

	/**
	 * Config-server section: a default protocol plus a list of addresses. Both stay null when the
	 * JSON leaves them out.
	 */
	public class ConfigServerVo {
		@SerializedName("default-protocol")
		private String protocol;

		@SerializedName("address-list")
		private String[] addressList;

		public String getProtocol() {
			return protocol;
		}

		public void setProtocol(String protocol) {
			this.protocol = protocol;
		}

		public String[] getAddressList() {
			return addressList;
		}

		public void setAddressList(String[] addressList) {
			this.addressList = addressList;
		}
	}

	/**
	 * Log-server section: the same JSON shape as the config-server section, but a separate type.
	 */
	public class LogServerVo {
		@SerializedName("default-protocol")
		private String protocol;

		@SerializedName("address-list")
		private String[] addressList;

		public String getProtocol() {
			return protocol;
		}

		public void setProtocol(String protocol) {
			this.protocol = protocol;
		}

		public String[] getAddressList() {
			return addressList;
		}

		public void setAddressList(String[] addressList) {
			this.addressList = addressList;
		}

	}

	/**
	 * Environment section. The three periods are kept as raw strings, so whoever reads these
	 * getters must parse any number or unit. The chunk count and storage capacity are ints and
	 * stay 0 when their keys are absent.
	 */
	public class EnvironmentVo {
		@SerializedName("reloading-period")
		private String reloadPeriod;

		@SerializedName("snapshot-period")
		private String snapshotPeriod;

		@SerializedName("m-log-period")
		private String logPeriod;

		@SerializedName("m-chunk-count")
		private int chunkCount;

		@SerializedName("m-storage-capacity")
		private int storageCapacity;

		public String getReloadPeriod() {
			return reloadPeriod;
		}

		public void setReloadPeriod(String reloadPeriod) {
			this.reloadPeriod = reloadPeriod;
		}

		public String getSnapshotPeriod() {
			return snapshotPeriod;
		}

		public void setSnapshotPeriod(String snapshotPeriod) {
			this.snapshotPeriod = snapshotPeriod;
		}

		public String getLogPeriod() {
			return logPeriod;
		}

		public void setLogPeriod(String logPeriod) {
			this.logPeriod = logPeriod;
		}

		public int getChunkCount() {
			return chunkCount;
		}

		public void setChunkCount(int chunkCount) {
			this.chunkCount = chunkCount;
		}

		public int getStorageCapacity() {
			return storageCapacity;
		}

		public void setStorageCapacity(int storageCapacity) {
			this.storageCapacity = storageCapacity;
		}
	}
}
