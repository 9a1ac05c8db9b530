/*
 * Writes log entries to Android logcat from one background thread. addLog joins the test code,
 * message, feature map (as pretty JSON) and stack trace info into one line and queues it. The
 * thread started in the constructor takes entries in order and prints each in pieces, at a logcat
 * priority chosen from the entry's level.
 */
package com.callalin.core.toylog.logger;

import android.util.Log;

import com.callalin.core.toylog.constant.NXToyLogLevel;
import com.callalin.core.toylog.model.NXToyLog;
import com.callalin.core.toylog.model.NXToyStackTraceInfo;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class NXToyLogcatLogger extends NXToyLogger {

    /**
     * Longest piece, in characters, passed to one Log call; longer lines are split across several
     * calls.
     */
    private final int LOG_CHUNK_SIZE = 2048;
    /**
     * Unbounded hand-off between addLog callers and the printing thread: add never blocks, and
     * take waits until an entry arrives.
     */
    private final BlockingQueue<NXToyLog> logBuffer = new LinkedBlockingQueue<>();
    private final String TOY_LOG_TAG = "[ToyLog]";
    private final String CONTINUE_DELIMITER = "!CONTINUE!";

    public NXToyLogcatLogger() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    NXToyLog toyLog;
                    try {
                        toyLog = logBuffer.take();

                    } catch (InterruptedException e) {
                        // An interrupt while waiting ends the loop and the thread; no other path
                        // stops it.
                        break;
                    }

                    String logString = toyLog.getLog();
                    final int length = logString.length();
                    // Example: a 5000-character line is printed as pieces at offsets 0, 2048 and
                    // 4096, of 2048, 2048 and 904 characters, and the last two get the delimiter
                    // prefix; an empty line prints nothing.
                    for (int i = 0; i < length; i += LOG_CHUNK_SIZE) {
                        String subLogString = logString.substring(i, Math.min(i + LOG_CHUNK_SIZE, length));
                        if (i > 0) {
                            subLogString = CONTINUE_DELIMITER + subLogString;
                        }

                        // DEVELOP and DEBUG both map to debug priority, and a level with no case
                        // falls back to verbose.
                        switch (toyLog.getLogLevel()) {
                            case DEVELOP:
                                Log.d(TOY_LOG_TAG, subLogString);
                                break;
                            case VERBOSE:
                                Log.v(TOY_LOG_TAG, subLogString);
                                break;
                            case DEBUG:
                                Log.d(TOY_LOG_TAG, subLogString);
                                break;
                            case INFO:
                                Log.i(TOY_LOG_TAG, subLogString);
                                break;
                            case ERROR:
                                Log.e(TOY_LOG_TAG, subLogString);
                                break;
                            default:
                                Log.v(TOY_LOG_TAG, subLogString);
                                break;
                        }
                    }
                }
            }
        }).start();

    }

    @Override
    public void addLog(final NXToyLogLevel logLevel, String integrationTestCode, final String message, final Map featureMap, final NXToyStackTraceInfo stackTraceInfo) {
        if (NXStringUtil.isNull(message)) {
            return;
        }
        // With no test code the line still starts with a space; otherwise the code is wrapped, as
        // in "<T1> msg ".
        String log = NXStringUtil.isNull(integrationTestCode) ? " " : "<" + integrationTestCode + "> ";
        log += message + " ";

        // featureMap and stackTraceInfo are used without null checks, so callers must pass both.
        if (featureMap.size() > 0) {
            log += NXJsonUtil.toPrettyPrintingJsonString(featureMap) + " ";
        }
        log += stackTraceInfo.toString();
        logBuffer.add(new NXToyLog(logLevel, log));
    }
}
