package com.callalin.core.toylog;

import android.content.pm.PackageManager;

import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.toylog.constant.NXToyLogLevel;
import com.callalin.core.toylog.logger.NXToyLogcatLogger;
import com.callalin.core.toylog.logger.NXToyLogger;
import com.callalin.core.toylog.model.NXToyStackTraceInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 로그의 진입점. 메시지와 key/value 쌍, 호출 위치를 등록된 logger 들에 전달한다.
 */
public class ToyLog {
    private static final List<NXToyLogger> loggers = new CopyOnWriteArrayList<>();
    private static NXToyLogcatLogger logcatLogger;

    private ToyLog() {
    }

    /**
     * Logcat logger 를 한 번 등록한다.
     */
    public static synchronized void setupLogcatLogger(PackageManager packageManager) {
        if (logcatLogger == null) {
            logcatLogger = new NXToyLogcatLogger();
            loggers.add(logcatLogger);
        }
    }

    public static void dd(String message, Object... keyValues) {
        log(NXToyLogLevel.DEVELOP, null, message, keyValues);
    }

    public static void d(String message, Object... keyValues) {
        log(NXToyLogLevel.DEBUG, null, message, keyValues);
    }

    public static void i(String message, Object... keyValues) {
        log(NXToyLogLevel.INFO, null, message, keyValues);
    }

    public static void e(String message, Object... keyValues) {
        log(NXToyLogLevel.ERROR, null, message, keyValues);
    }

    public static void it(NXToyIntegrationTestCode code, String message, Object... keyValues) {
        log(NXToyLogLevel.INFO, code == null ? null : code.name(), message, keyValues);
    }

    private static void log(NXToyLogLevel level, String integrationTestCode, String message, Object[] keyValues) {
        if (loggers.isEmpty()) {
            return;
        }

        Map<String, Object> featureMap = new LinkedHashMap<>();
        if (keyValues != null) {
            for (int i = 0; i < keyValues.length; i += 2) {
                Object value = i + 1 < keyValues.length ? keyValues[i + 1] : null;
                featureMap.put(String.valueOf(keyValues[i]), value);
            }
        }

        NXToyStackTraceInfo stackTraceInfo = getCaller();
        for (NXToyLogger logger : loggers) {
            logger.addLog(level, integrationTestCode, message, featureMap, stackTraceInfo);
        }
    }

    private static NXToyStackTraceInfo getCaller() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : elements) {
            String className = element.getClassName();
            if (!className.equals(ToyLog.class.getName()) && !className.equals(Thread.class.getName())
                    && !className.startsWith("dalvik.system.")) {
                return new NXToyStackTraceInfo(className, element.getMethodName(), element.getLineNumber());
            }
        }
        return new NXToyStackTraceInfo("", "", 0);
    }
}
