/*
 * Immutable pairing of a log message with its NXToyLogLevel, both fixed at construction and read
 * through getters.
 */
package com.callalin.core.toylog.model;

import com.callalin.core.toylog.constant.NXToyLogLevel;

public class NXToyLog {
	private final String log;
	private final NXToyLogLevel logLevel;

	public NXToyLog(NXToyLogLevel logLevel, String log) {
		this.log = log;
		this.logLevel = logLevel;
	}

	public String getLog() {
		return log;
	}

	public NXToyLogLevel getLogLevel() {
		return logLevel;
	}
}
