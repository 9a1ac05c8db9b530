/*
 * Common base for log sinks; each subclass receives the level, test code, message, feature map and
 * call-site info through addLog.
 */
package com.callalin.core.toylog.logger;

import com.callalin.core.toylog.constant.NXToyLogLevel;
import com.callalin.core.toylog.model.NXToyStackTraceInfo;

import java.util.Map;

abstract public class NXToyLogger {
    public abstract void addLog(final NXToyLogLevel logLevel, final String integrationTestCode, final String message, final Map featureMap, final NXToyStackTraceInfo stackTraceInfo);
}
