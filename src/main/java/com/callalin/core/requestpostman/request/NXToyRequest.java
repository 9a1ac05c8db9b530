/*
 * Holds everything needed to send one request: method, URL, header map, raw body bytes and the
 * result class to parse into. Subclasses set the base URL first and then append paths, because
 * addPathToHttpURL concatenates onto whatever URL is stored. Headers accumulate through
 * putMessageHeader.
 */
package com.callalin.core.requestpostman.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * NXToy Server와 통신을 위한 Request 정보를 담는 클래스
 *
 */
public class NXToyRequest {

    private NXToyRequestMethod method;
    private String httpURL;
    private Map<String, String> messageHeader = new HashMap<>();
    private byte[] messageBody;
    private Class<? extends NXToyResult> resultClass;


    /**
     * An unconfigured request is a GET with a non-null empty URL and a zero-length body.
     */
    public NXToyRequest() {
        method = NXToyRequestMethod.GET;
        messageBody = "".getBytes();
        httpURL = "";
    }

    public NXToyRequestMethod getMethod() {
        return method;
    }

    public void setMethod(NXToyRequestMethod method) {
        this.method = method;
    }

    public String getHttpURL() {
        return httpURL;
    }

    // 기본 URL을 기록하며, Override된 함수들 역시 이 부분을 Call 해야 한다.
    public void setHttpURLWithoutPath(String urlWithoutPath) {
        this.httpURL = urlWithoutPath;
    }

    // Override된 함수 중 URL을 지정할 필요가 있을 때, 해당 함수를 Call하여 PATH를 추가한다.
    public void addPathToHttpURL(String path) {
        this.httpURL = this.httpURL + path;
    }

    public byte[] getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(byte[] messageBody) {
        this.messageBody = messageBody;
    }

    public Map<String, String> getMessageHeader() {
        // Returns the field itself, so a caller's changes to the map affect this request.
        return messageHeader;
    }

    public void putMessageHeader(Map<String, String> messageHeader) {
        // Null or empty input is ignored; matching keys are overwritten and other keys are kept.
        if (messageHeader != null && messageHeader.size() != 0) {
            for (String key : messageHeader.keySet()) {
                this.messageHeader.put(key, messageHeader.get(key));
            }
        }
    }

    public Class<? extends NXToyResult> getResultClass() {
        return resultClass;
    }

    public void setResultClass(Class<? extends NXToyResult> resultClass) {
        this.resultClass = resultClass;
    }
}
