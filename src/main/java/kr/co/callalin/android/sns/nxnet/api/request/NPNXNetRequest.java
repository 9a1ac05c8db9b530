/*
 * Base for every request in this package: a subclass fills in method, headers and form parameters
 * in onPreExec, exec builds an NXHttpURLRequest from them and the request type, and this object,
 * as the delegate, receives the outcome. onComplete sends HTTP 200 to processSuccess and any other
 * status to processFail, while onError maps the exception text to an error code and may re-run
 * exec. Every path that gets a response or error ends in onPostExec, which hands one NPNXNetResult
 * to the listener. The parameter and header maps and the retry counter live on the instance, so
 * repeated exec calls reuse them.
 */
package kr.co.callalin.android.sns.nxnet.api.request;

import android.content.Context;

import com.google.gson.Gson;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;

import java.net.HttpURLConnection;
import java.util.HashMap;

import kr.co.callalin.android.sns.nxnet.NPNexonNet;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetErrorResult;
import kr.co.callalin.android.sns.nxnet.api.result.NPNXNetResult;
import kr.co.callalin.android.sns.nxnet.session.NPNXNetSession;
import kr.co.callalin.mdev.network.NXHttpURLRequest;
import kr.co.callalin.mdev.network.NXHttpURLRequestDelegate;
import kr.co.callalin.mdev.network.NXHttpURLRequestResult;

public abstract class NPNXNetRequest implements NXHttpURLRequestDelegate {
    /**
     * Counts re-executions after network errors; onError stops retrying once it reaches 3 and
     * resets it to 0 when it reports the error.
     */
    public int retryConnectionCount = 0;
    protected NPNXNetRequestType requestType;
    protected Context context;
    protected NXHttpURLRequest urlRequest;
    /**
     * Stays POST unless onPreExec picks another method.
     */
    protected HttpMethod httpMethod = HttpMethod.POST;
    protected HashMap<String, String> arguments;
    protected HashMap<String, String> headers;
    protected NPNXNetRequestListener listener;
    protected NPNXNetSession nxNetSession;

    public NPNXNetRequest(Context context, NPNXNetRequestType requestType, NPNXNetSession nxNetSession) {
        this.requestType = requestType;
        arguments = new HashMap<String, String>();
        headers = new HashMap<String, String>();
        this.context = context;
        this.nxNetSession = nxNetSession;
    }

    public void setListener(NPNXNetRequestListener listener) {
        this.listener = listener;
    }

    abstract public boolean onPreExec();

    protected void addParam(String paramKey, String paramValue){
        arguments.put(paramKey, paramValue);
    }

    protected void addHeader(String key, String value){
        headers.put(key, value);
    }

    /**
     * Without a listener the result is dropped silently.
     */
    protected void onPostExec(NPNXNetResult result) {
        if (listener != null) {
            listener.onComplete(result);
        }
    }

    protected void setHttpMethod(HttpMethod method) {
        httpMethod = method;
    }

    /**
     * Default parse into the base result type; subclasses override it to return their own result
     * class from the same JSON.
     */
    public NPNXNetResult makeResult(String scriptString) {
        Gson gson = new Gson();

        NPNXNetResult data = gson.fromJson(scriptString, NPNXNetResult.class);

        return data;
    }

    public NPNXNetResult makeDefaultResult(int code, String message, String errMsg) {
        NPNXNetResult result = new NPNXNetResult(code, message, errMsg);

        return result;
    }

    public NPNXNetResult makeDefaultResult(int code, String message) {
        NPNXNetResult result = new NPNXNetResult(code, message);

        return result;
    }

    /**
     * Runs exec on a new thread so the caller is not blocked while the request is sent.
     */
    public void execAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                exec();
            }
        }).start();
    }

    public void exec() {
        // If onPreExec returns false nothing is sent and the listener is never called. Running it
        // again on a retry puts the same keys into the maps, which replaces the old values rather
        // than adding duplicates.
        if (onPreExec()) {
            urlRequest = new NXHttpURLRequest(httpMethod.name(), this, requestType.getURL(), requestType.getCode());

            // Parameters are form-encoded for POST; GET requests get no Content-Type header.
            if (httpMethod == HttpMethod.POST) {
                urlRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
            }

            urlRequest.setHeader("charset", "urf-8");

            if ((headers != null) && (headers.size() > 0)) {
                for (String key : headers.keySet()) {
                    String value = headers.get(key);
                    urlRequest.setHeader(key, value);
                }
            }

            if ((arguments != null) && (arguments.size() > 0)) {
                for (String key : arguments.keySet()) {
                    String value = arguments.get(key);
                    urlRequest.addParameter(key, value);
                }
            }
            urlRequest.exec();
        }
    }

    private void processSuccess(NXHttpURLRequestResult result) {
        byte bytes[] = result.bytes;
        // An empty 200 body still completes the call, with a result of code 0 and empty messages.
        if ((bytes != null) && (bytes.length != 0)) {
            NPNXNetResult npResult = null;
            try {
                String resultString = new String(bytes);
                // The body may carry access and refresh tokens, so only its size is logged
                ToyLog.d("result.resultString length=" + resultString.length());
                npResult = makeResult(resultString);

            } catch (Exception e) {
                npResult = makeDefaultResult(NXToyErrorCode.PARSE_ERR2.getCode(), "", e.toString());
                npResult.requestTag = requestType.getCode();
            }
            onPostExec(npResult);

        } else {
            NPNXNetResult defaultResult = makeDefaultResult(0, "", "");
            onPostExec(defaultResult);
        }
    }

    private void processFail(NXHttpURLRequestResult result) {
        byte bytes[] = result.bytes;
        if ((bytes != null) && (bytes.length != 0)) {
            NPNXNetResult npResult = null;
            try {
                String resultString = new String(bytes);
                ToyLog.d("result.resultString=" + resultString);

                Gson gson = new Gson();
                NPNXNetErrorResult errorResult = gson.fromJson(resultString, NPNXNetErrorResult.class);
                // A body holding an error object yields a result whose code comes from the static
                // error-code lookup and whose messages are the server's message; any other body
                // goes through makeResult as on success.
                if(errorResult.error != null){
                    npResult = makeDefaultResult(NPNexonNet.getNXNetErrorCode(errorResult.error.code), errorResult.error.message, errorResult.error.message);
                }else {
                    npResult = makeResult(resultString);
                }
            } catch (Exception e) {
                npResult = makeDefaultResult(NXToyErrorCode.PARSE_ERR2.getCode(), "", e.toString());
                npResult.requestTag = requestType.getCode();
            }
            onPostExec(npResult);

        } else {
            // With no body, the status is kept in the message, e.g. a 503 gives INVALID_NETWORK
            // with "HTTP STATUS 503".
            NPNXNetResult defaultResult = makeDefaultResult(NXToyErrorCode.INVALID_NETWORK.getCode(), "HTTP STATUS " + result.httpStatus, "");
            onPostExec(defaultResult);
        }
    }

    @Override
    public void onComplete(NXHttpURLRequestResult result) {
        if (result.httpStatus == HttpURLConnection.HTTP_OK) {
            processSuccess(result);

        } else {
            processFail(result);
        }
    }

    @Override
    public void onDataReceive(byte[] data, int offset, int bytesRead) {
    }

    @Override
    public void onError(Exception e) {
        int errorCode;
        // Classification works on the message text, not the exception type: a message containing
        // UnknownHostException maps to NETWORK_UNAVAILABLE, and a null message becomes empty and
        // so falls to INVALID_NETWORK.
        String errorMessage = (e.getMessage() != null) ? e.getMessage() : "";
        if (errorMessage.contains("TimeoutException")) {
            errorCode = NXToyErrorCode.NETWORK_TIMEOUT.getCode();
        } else if (errorMessage.contains("UnknownHostException")) {
            errorCode = NXToyErrorCode.NETWORK_UNAVAILABLE.getCode();
        } else if (errorMessage.contains("ConnectException") || errorMessage.contains("SSLException")) {
            errorCode = NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode();
        } else {
            errorCode = NXToyErrorCode.INVALID_NETWORK.getCode();
        }
        NXToyErrorCode errorCodeEnum = NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(errorCode);

        switch (errorCodeEnum) {
            case INVALID_NETWORK:
            case NETWORK_CANCELED:
            case NETWORK_CONNECTION_LOST:
            case NETWORK_TIMEOUT:
            case NETWORK_UNAVAILABLE:
                // While the counter is below 3 the request is rebuilt and sent again through exec
                // and the counter is raised; at 3 the case falls through to default and the error
                // is reported.
                if (retryConnectionCount < 3) {
                    exec();
                    retryConnectionCount++;
                    break;
                }

            // Also reached by fall-through from the network cases; resetting the counter lets the
            // same instance retry again on a later exec.
            default:
                retryConnectionCount = 0;

                NPNXNetResult result = makeDefaultResult(errorCode, e.toString(), "");
                result.requestTag = requestType.getCode();
                onPostExec(result);
                break;
        }
    }
}
