/*
 * Collects SDK log entries as masked JSON and posts them to a log server with Volley. addLog
 * filters by level and buffer size on the caller's thread, then builds the entry on a
 * single-thread scheduler and places it in a shared buffer. Entries above DEBUG go to the front
 * and are posted at once. Every 60 seconds the same thread re-walks the buffer and sends unsent
 * entries. An entry leaves the buffer only after a successful response, and a failure marks it
 * unsent so a later pass retries it.
 */
package com.callalin.core.toylog.logger;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.request.NXToyByteArrayRequest;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.toylog.constant.NXToyLogLevel;
import com.callalin.core.toylog.model.NXToyLog;
import com.callalin.core.toylog.model.NXToyLogRequest;
import com.callalin.core.toylog.model.NXToyStackTraceInfo;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NXToyPlexLogger extends NXToyLogger {
    /**
     * Delay in seconds both before the first scheduled pass and between the end of one pass and
     * the start of the next.
     */
    private final int SCHEDULED_LOGGING_SECOND = 60;
    /**
     * Once the buffer holds more than this many entries, new entries below INFO are dropped; INFO
     * and above are always accepted.
     */
    private final int MAXIMUM_LOG_BUFFER_SIZE = 1000;
    /**
     * The only thread that builds entries, walks the buffer and removes sent entries, so these
     * steps run one after another.
     */
    private final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    private final LinkedList<NXToyLogRequest> logBuffer = new LinkedList<>();
    /**
     * Current milliseconds times 10000 plus a random value from 0 to 9998; for example, 1000 ms
     * and a draw of 42 give 10000042. It is sent in every entry of this logger.
     */
    private final String instanceID = String.valueOf(System.currentTimeMillis() * 10000 + new Random(System.currentTimeMillis()).nextInt(9999));
    /**
     * Own queue with no response cache and a plain HTTP stack; it is started in the constructor
     * before any request is added.
     */
    private final RequestQueue requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
    private final int TIME_OUT_MILLISECOND = 10000;
    /**
     * With zero retries and zero backoff, each request gets one 10-second attempt, and the retry
     * comes only from the next scheduled pass.
     */
    private final int RETRY_COUNT = 0;
    private final float backoffMultiplier = 0;
    private final int MAXIMUM_SEND_LOG_COUNT = 200;
    private final String PLEX_SERVER_URL = "https://logs.example";
    /**
     * When false, scheduled passes stop at the first unsent entry below INFO, so such entries wait
     * until the flag is set.
     */
    private boolean sendToServer = false;

    public NXToyPlexLogger() {
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                for (NXToyLogRequest toyLogRequest : logBuffer) {
                    // The check runs before the increment, so a single pass can send up to 201
                    // entries.
                    if (count > MAXIMUM_SEND_LOG_COUNT) {
                        break;
                    }
                    // Entries still in flight, or already sent but not yet removed, are skipped
                    // rather than sent twice.
                    if (toyLogRequest.isSentLog()) {
                        continue;
                    }

                    if (toyLogRequest.getToyLog().getLogLevel().getValue() >= NXToyLogLevel.INFO.getValue()) {
                        count++;
                        sendLogToServer(toyLogRequest);
                    } else if (sendToServer) {
                        count++;
                        sendLogToServer(toyLogRequest);
                    } else {
                        // Level-sorted entries cluster at the front through offerFirst, so the
                        // first low-level entry ends the pass.
                        break;
                    }
                }
            }
        }, SCHEDULED_LOGGING_SECOND, SCHEDULED_LOGGING_SECOND, TimeUnit.SECONDS);
        requestQueue.start();
    }

    @Override
    public void addLog(final NXToyLogLevel logLevel, final String integrationTestCode, final String message, final Map featureMap, final NXToyStackTraceInfo stackTraceInfo) {
        // Entries whose level value is below DEBUG's are ignored entirely.
        if (logLevel.getValue() < NXToyLogLevel.DEBUG.getValue()) {
            return;
        }

        // The size check runs on the caller's thread, before the entry is built.
        if (logLevel.getValue() < NXToyLogLevel.INFO.getValue() && logBuffer.size() > MAXIMUM_LOG_BUFFER_SIZE) {
            return;
        }

        // Building runs on the scheduler thread, so the buffer is changed on the same thread the
        // scheduled pass uses.
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                //create log request
                Map<Object, Object> logJsonMap = new LinkedHashMap((Map)maskPersonalDataInObject(featureMap));
                logJsonMap.put("message", NXStringUtil.isNotNull(message) ? message : "");

                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
                format1.setTimeZone(TimeZone.getTimeZone("UTC"));
                // Timestamps are in UTC with milliseconds, independent of the device time zone.
                logJsonMap.put("createDate", format1.format(Calendar.getInstance().getTime()));
                logJsonMap.put("logLevel", logLevel.toString());

                // Levels without a case get no log_type field.
                switch (logLevel) {
                    case ERROR:
                        logJsonMap.put("log_type", "toy.sdk.aos-error");
                        break;
                    case DEBUG:
                    case INFO:
                        logJsonMap.put("log_type", "toy.sdk.aos-debug");
                        break;
                    case VERBOSE:
                    case DEVELOP:
                        logJsonMap.put("log_type", "toy.sdk.aos-verbose");
                        break;
                    default:
                        break;
                }

                logJsonMap.put("className", stackTraceInfo.getClassName());
                logJsonMap.put("methodName", stackTraceInfo.getMethodName());
                logJsonMap.put("lineNumber", stackTraceInfo.getLineNumber());
                logJsonMap.put("instanceID", instanceID);

                NXToyCommonPreferenceController commonPreferenceController = NXToyCommonPreferenceController.getInstance();
                SharedPreferences preferences = commonPreferenceController.getPreference();
                // Without loaded preferences the uuid fields are empty strings rather than
                // missing.
                logJsonMap.put("uuid", preferences == null ? "" : commonPreferenceController.getUUID());
                logJsonMap.put("uuid2", preferences == null ? "" : commonPreferenceController.getUUID2());

                if (NXStringUtil.isNotNull(integrationTestCode)) {
                    logJsonMap.put("integrationTestCode", integrationTestCode);
                }
                final NXToySession session = NXToySessionManager.getInstance().getSession();
                logJsonMap.put("serviceID", session == null ? "" : session.getServiceId());
                // With no session, serviceID is empty and npsn is "0".
                logJsonMap.put("npsn", session == null ? "0" : String.valueOf(session.getNpsn()));
                final String log = NXJsonUtil.toJsonString(logJsonMap);
                final NXToyLog toyLog = new NXToyLog(logLevel, log);
                final NXToyLogRequest toyLogRequest = new NXToyLogRequest();

                //set httpRequest
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clearing the flag makes the next scheduled pass resend this entry, since
                        // it is still in the buffer.
                        toyLogRequest.setSentLog(false);
                    }
                };

                Response.Listener successListener = new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        // Removal is handed back to the scheduler thread so the buffer is not
                        // changed while a pass is iterating it.
                        scheduledExecutorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                logBuffer.remove(toyLogRequest);
                            }
                        });

                    }
                };

                NXToyByteArrayRequest volleyByteArrayRequest = new NXToyByteArrayRequest(Request.Method.POST, PLEX_SERVER_URL, successListener, errorListener) {
                    @Override
                    public byte[] getBody() {
                        return log.getBytes();
                    }

                    @Override
                    public Priority getPriority() {
                        // INFO and ERROR requests jump ahead of DEBUG ones in the Volley queue.
                        return logLevel.getValue() > NXToyLogLevel.DEBUG.getValue() ? Priority.IMMEDIATE : Priority.NORMAL;
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json";
                    }
                };
                volleyByteArrayRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLISECOND, RETRY_COUNT, backoffMultiplier));
                volleyByteArrayRequest.setShouldCache(false);


                toyLogRequest.setVolleyByteArrayRequest(volleyByteArrayRequest);
                toyLogRequest.setToyLog(toyLog);
                // Above DEBUG the entry is put at the front and sent now; DEBUG entries are
                // appended and go out only on scheduled passes when sendToServer is set.
                if (logLevel.getValue() > NXToyLogLevel.DEBUG.getValue()) {
                    //above debug level: queue first and send right away
                    logBuffer.offerFirst(toyLogRequest);
                    sendLogToServer(toyLogRequest);
                } else {
                    //debug level: left for the scheduled sender
                    logBuffer.add(toyLogRequest);
                }
            }
        });
    }

    public void setSendToServer(boolean sendToServer) {
        this.sendToServer = sendToServer;
    }

    private void sendLogToServer(NXToyLogRequest toyLogRequest) {
        if (toyLogRequest != null && toyLogRequest.getVolleyByteArrayRequest() != null) {
            // The flag is set before queuing, so a pass that runs while the request is in flight
            // skips it.
            toyLogRequest.setSentLog(true);
            requestQueue.add(toyLogRequest.getVolleyByteArrayRequest());
        }

    }

    /**
     * Returns a masked copy built recursively: boxed values and null unchanged, strings with an
     * email masked, NXClassInfo and Bundle turned into maps, lists and maps rebuilt element by
     * element, and anything else reduced to its toString.
     */
    private Object maskPersonalDataInObject(Object object) {
        if (object == null
                || object.getClass().isPrimitive()
                || object instanceof Byte
                || object instanceof Short
                || object instanceof Integer
                || object instanceof Long
                || object instanceof Float
                || object instanceof Double
                || object instanceof Character
                || object instanceof Boolean
                || object instanceof Void) {
            // null and primitive values are returned unchanged
        } else if (object instanceof String) {
            String strObject = (String) object;
            if (NXStringUtil.containsEmail(strObject)) {
                object = NXStringUtil.getMaskedEmail(strObject);
            }
        } else if (object instanceof NXClassInfo) {
            NXClassInfo classInfo = (NXClassInfo)object;
            // The class data is re-entered as a map, so its keys get the same personal-key check.
            object = maskPersonalDataInObject(new LinkedHashMap(classInfo.toMap()));
        } else if (object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            Map<Object, Object> map = new LinkedHashMap<>();
            // Null bundle values become the string "null" before the map is masked.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value == null) {
                    map.put(key, "null");
                } else {
                    map.put(key, value);
                }
            }
            object = maskPersonalDataInObject(map);
        } else if (object instanceof List) {
            List<Object> list = (List<Object>) object;
            List<Object> maskedObjects = new ArrayList<>();
            for (Object item : list) {
                maskedObjects.add(maskPersonalDataInObject(item));
            }
            object = maskedObjects;
        } else if (object instanceof Map) {
            // Keys are compared ignoring case, so "Token" or "PASSWORD" are also hidden;
            // non-string keys are never matched.
            String[] personalDataKeyArray = {"pw", "password", "pass_word", "passwd", "token", "thirdPartyToken", "accessToken", "key_accessToken", "nptoken", "access_Token", "PhoneNumber", "Phone_Number"};
            Map<Object, Object> mapObject = (Map) object;
            Map<Object, Object> maskedMapObject = new LinkedHashMap<>();
            for (Object key : mapObject.keySet()) {
                boolean isPersonalData = false;
                if (key instanceof String) {
                    for (String personalKey : personalDataKeyArray) {
                        // Example: {"password":"x","info":{"Token":"y"}} becomes
                        // {"password":"hidden","info":{"Token":"hidden"}}.
                        if (((String) key).equalsIgnoreCase(personalKey)) {
                            maskedMapObject.put(key, "hidden");
                            isPersonalData = true;
                            break;
                        }
                    }
                }

                if (!isPersonalData) {
                    Object value = maskPersonalDataInObject(mapObject.get(key));
                    // Null values are stored as the string "null", so the key still shows in the
                    // JSON.
                    if (value == null) {
                        maskedMapObject.put(key, "null");
                    } else {
                        maskedMapObject.put(key, value);
                    }
                }
            }

            object = maskedMapObject;
        } else {
            object = object.toString();
        }

        return object;
    }
}
