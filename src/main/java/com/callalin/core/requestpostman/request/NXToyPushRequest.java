/*
 * Builds requests for the push server. The constructor points the URL at the push host and adds a
 * JSON Content-Type and a time-zone header. setMessageBody sends the argument map as plain,
 * unencrypted JSON bytes.
 */
package com.callalin.core.requestpostman.request;

import android.support.v4.util.ArrayMap;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;

import java.util.Map;

/**
 * Push 서버에 요청할 때 사용하는 Request 클래스
 *
 */
public class NXToyPushRequest extends NXToyRequest {
    private static final String CONTENT_TYPE_HEADER_FIELD_NAME = "Content-Type";
    private static final String CONTENT_TYPE_HEADER_FIELD_VALUE = "application/json";
    private static final String TIME_ZONE_UTC_HEADER_FIELD_NAME = "timeZone";

    public NXToyPushRequest() {
        super.setHttpURLWithoutPath(NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Push).getUrl());

        Map headerMap = new ArrayMap<String, String>();
        headerMap.put(CONTENT_TYPE_HEADER_FIELD_NAME, CONTENT_TYPE_HEADER_FIELD_VALUE);
        // The header map is merged into the base map, so later putMessageHeader calls with the
        // same keys replace these values.
        headerMap.put(TIME_ZONE_UTC_HEADER_FIELD_NAME, NXDateUtil.getCurrentTimeZoneOffset());
        super.putMessageHeader(headerMap);
    }

    // BodyArguments Map 을 Json으로 변경.
    protected void setMessageBody(Map<String, Object> bodyArguments) {
        // No encryption is applied and getBytes() uses the platform default charset. The result
        // replaces any earlier body.
        super.setMessageBody(NXJsonUtil.toJsonString(bodyArguments).getBytes());
    }
}
