/*
 * Turns SDK exceptions into JSON records, keeps them through NxExceptionFileManager, and later
 * hands them back for sending. writeException builds a record with createExceptionMessage and
 * appends it to the file. readException parses all stored records and deletes the file once there
 * are some. Both lock on the class object, so an append can't slip in between a read and the
 * delete that follows it.
 */
package com.callalin.nexonanalyticssdk;

import android.os.SystemClock;

import com.google.gson.Gson;
import com.callalin.nexonanalyticssdk.exception.NxDatabaseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 내에서 발생된 Exception 들을 관리한다.
 * Exception 메세지를 Json array 형태로 변환한다.
 * Exception 메세지를 file 에 쓰고 읽고 지우는 관리를 한다.
 */
public class NxExceptionManager {
    // json key
    // json array 형태로 보낸다.
    public static final String EXCEPTION_ARRAY_KEY = "crashdumps";
    // sdk 내 예외 처리 시 전송
    public static final String TYPE_SDK_EXCEPTION = "NXLog_Exception";
    // exception 발생 기준 시간 sync 여부
    public static final String EXCEPTION_TIMESYNC_KEY = "exceptiontimesync";
    // exception 발생 시간
    public static final String EXCEPTION_OCCURREDTIME_KEY = "occurredtime";
    // 발생시간의 exception 메세지
    public static final String EXCEPTION_MESSAGE_KEY = "exceptionmessage";
    // sdk 가 켜져있던 시간
    public static final String EXCEPTION_SDKPLAYTIME_KEY = "sdkplaytime";
    // exception stack trace message
    public static final String EXCEPTION_STACKTRACE_KEY = "stacktrace";

    /**
     * Exception 의 StackTrace 메세지를 얻는다.
     *
     * @param e
     * @return 에러 메세지 String
     */
    public String getStackTraceMessage(Exception e) {
        StackTraceElement[] ste = e.getStackTrace();
        StringBuilder strBuilder = new StringBuilder();
        for (StackTraceElement stackTrace : ste) {
            // One frame per line in the exception's own order, innermost first; frames of any
            // cause are not included.
            strBuilder.append(stackTrace.toString() + "\n");
        }

        return strBuilder.toString();
    }

    public NxDatabaseException createNxDatabaseException(Exception e) {
        // Only the message and the frames are copied into the new NxDatabaseException; its cause
        // is left unset.
        NxDatabaseException nde = new NxDatabaseException(e.getMessage());
        nde.setStackTrace(e.getStackTrace());
        return nde;
    }

    public void writeException(Exception e) {
        // The file manager uses the context held by NxContextManager.
        NxExceptionFileManager file = new NxExceptionFileManager(NxContextManager.getInstance().getContext());
        synchronized (NxExceptionManager.class) {
            String str = createExceptionMessage(e);

            NxLogcat.d("Exception Meg : " + str);
            file.writeFile(str);
            NxLogcat.i("Writing Exception, " + "Completed!");
        }
    }

    public List<Map<String, Object>> readException() {
        NxExceptionFileManager file = new NxExceptionFileManager(NxContextManager.getInstance().getContext());
        synchronized (NxExceptionManager.class) {
            List<Map<String, Object>> exceptions = file.readFile();

            // A missing, unreadable or empty file returns null and leaves the file in place; the
            // file is deleted only after records were parsed from it.
            if (exceptions == null || exceptions.isEmpty()) {
                return null;
            } else {
                boolean success = file.deleteFile();
                NxLogcat.d("File Delete Success : " + success);
            }

            return exceptions;
        }
    }


    public String createExceptionMessage(Exception e) {
        NxLogInfo logInfo = NxLogInfo.getInstance();
        Map<String, Object> exceptions = new HashMap<String, Object>();
        exceptions.put(NxExceptionManager.EXCEPTION_TIMESYNC_KEY, logInfo.isTimeSync());
        // The occurred time is the base time plus the SDK play time, formatted according to the
        // current sync flag.
        exceptions.put(NxExceptionManager.EXCEPTION_OCCURREDTIME_KEY, NxUtils.convertToTimeString(logInfo.getBaseTime() + logInfo.getSdkPlayTime(), logInfo.isTimeSync()));
        exceptions.put(NxExceptionManager.EXCEPTION_MESSAGE_KEY, e.toString());
        // Seconds since SDK init as a double: 12,345 ms of uptime gives 12.345.
        exceptions.put(NxExceptionManager.EXCEPTION_SDKPLAYTIME_KEY, (double)(SystemClock.uptimeMillis() - logInfo.getInitUpTime())/1000);
        exceptions.put(NxExceptionManager.EXCEPTION_STACKTRACE_KEY, getStackTraceMessage(e));

        // Gson writes the map as one JSON object, which writeFile appends as one record.
        return new Gson().toJson(exceptions);
    }
}
