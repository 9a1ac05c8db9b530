/*
 * Builds form-encoded requests for the store server. The constructor sets the store host, a form
 * Content-Type and a time-zone header. setMessageBody turns the argument map into URL-encoded
 * key=value pairs. For a GET or a null map, the body is left as it was.
 */
package com.callalin.core.requestpostman.request;

import android.support.v4.util.ArrayMap;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXDateUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Store서버에 요청할 때 사용하는 클래스
 *
 */
public class NXToyStoreRequest extends NXToyRequest {

    private static final String CONTENT_TYPE_HEADER_FIELD_NAME = "Content-Type";
    private static final String CONTENT_TYPE_HEADER_FIELD_VALUE = "application/x-www-form-urlencoded";

    private static final String CHARSET_HEADER_FIELD_VALUE = "UTF-8";

    private static final String TIME_ZONE_UTC_HEADER_FIELD_NAME = "timeZone";
    public static final String X_TOY_TICKET_HEADER_FIELD_NAME = "X-Toy-Ticket";


    public NXToyStoreRequest() {
        super.setHttpURLWithoutPath(NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Store).getUrl());

        Map headerMap = new ArrayMap<String, String>();
        headerMap.put(CONTENT_TYPE_HEADER_FIELD_NAME, CONTENT_TYPE_HEADER_FIELD_VALUE);
        headerMap.put(TIME_ZONE_UTC_HEADER_FIELD_NAME, NXDateUtil.getCurrentTimeZoneOffset());


        ToyLog.d("Set message header : " + headerMap.toString());
        super.putMessageHeader(headerMap);
    }

    protected void setMessageBody(Map<String, Object> bodyArguments) {
        // The method must be set before this call, because a GET keeps the empty default body.
        if (getMethod() == NXToyRequestMethod.GET || bodyArguments == null) { return; }

        ToyLog.d("BodyArguments : " + bodyArguments.toString());

        StringBuilder postData = new StringBuilder();
        byte[] bytesArray = null;
        try {
            // Example: {a=1, b=x y} becomes a=1&b=x+y& with a trailing ampersand, and pairs follow
            // the map's iteration order.
            for (Map.Entry<String, Object> param : bodyArguments.entrySet()) {
                postData.append(URLEncoder.encode(param.getKey(), CHARSET_HEADER_FIELD_VALUE));
                postData.append('=');
                // Every value must already be a String, since any other type throws
                // ClassCastException. A null value makes URLEncoder throw NullPointerException.
                postData.append(URLEncoder.encode((String) param.getValue(), CHARSET_HEADER_FIELD_VALUE));
                postData.append('&');
            }

            // URL-encoded text is ASCII, so the default charset of getBytes() yields the same
            // bytes.
            bytesArray = postData.toString().getBytes();
        } catch (UnsupportedEncodingException e) {
        }

        super.setMessageBody(bytesArray);
    }
}
