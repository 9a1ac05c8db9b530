/*
 * Sends HTTP requests through one Volley RequestQueue and turns each response or failure into an
 * NXToyResult of the request's own result class. postSyncRequest blocks on a RequestFuture, while
 * postRequest hands the result to a listener. Both wrap the caller's request in an
 * NXToyByteArrayRequest that reads headers and body from it, and both use a 30000 ms timeout with
 * one retry. Bolt responses are decrypted with a key taken from the request or the session. If the
 * decoded result reports an expired token, a token request is sent, the session and request header
 * are updated, and the original request is sent again. Failures are mapped by
 * convertVolleyErrorToToyResult, and most exits zero the request's body bytes through
 * clearMessageBody.
 */
package com.callalin.core.requestpostman;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.request.NXToyByteArrayRequest;
import com.callalin.core.requestpostman.request.NXToyCommunityRequest;
import com.callalin.core.requestpostman.request.NXToyCreateNPTokenRequest;
import com.callalin.core.requestpostman.request.NXToyPushRequest;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.core.requestpostman.request.NXToyStoreRequest;
import com.callalin.core.requestpostman.result.NXToyCreateTokenResult;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXNetworkUtil;
import com.callalin.core.util.NXStringUtil;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NXToyRequestPostman {
    /**
     * Holder class for the singleton: the JVM builds the instance the first time getInstance
     * touches this class, and class initialization runs once even when several threads call at the
     * same time.
     */
    private static class Singleton {
        private static final NXToyRequestPostman instance = new NXToyRequestPostman();
    }

    public static NXToyRequestPostman getInstance() {
        return Singleton.instance;
    }

    /**
     * Passed to DefaultRetryPolicy as the maximum retry count, so Volley makes the first attempt
     * plus at most one retry.
     */
    public final int MAX_RETRIES_COUNT = 1;
    /**
     * Per-attempt socket timeout for Volley. In the synchronous path it is also the limit on the
     * future wait. With DEFAULT_BACKOFF_MULT the retry's timeout grows by timeout times the
     * multiplier, for example 30000 ms to 60000 ms, so the synchronous wait of 30000 ms can expire
     * while Volley is still retrying.
     */
    public final int TIME_OUT_MILLISECONDS = 30000;

    //store request queue
    private RequestQueue requestQueue;

    /**
     * Builds the queue shared by both post methods. NoCache keeps no response, and HurlStack sends
     * through HttpURLConnection. start() launches the dispatcher threads, and requests added
     * before start() would never be processed.
     */
    public NXToyRequestPostman() {
        // Create a cache and a BasicNetwork instance for the RequestQueue
        Cache cache = new NoCache();
        HurlStack hurlStack = new HurlStack();
        Network network = new BasicNetwork(hurlStack);

        this.requestQueue = new RequestQueue(cache, network);

        //start processing the queue
        requestQueue.start();
    }

    /**
     * Blocks the calling thread until the response, an error or the 30000 ms limit. This queue
     * delivers through Volley's main-looper delivery, so calling this on the main thread would
     * block the thread that must deliver the result until the wait times out. The message body
     * must be non-null, because it is turned into a String for logging.
     */
    public NXToyResult postSyncRequest(final NXToyRequest request) {

        ToyLog.dd("### HTTPRequest : \n"
                + request.getMethod()
                + " "
                + request.getHttpURL()
                + "\n"
                + "header:"
                + NXJsonUtil.toPrettyPrintingJsonString(request.getMessageHeader())
                + "\n"
                + "body:"
                + NXJsonUtil.toPrettyPrintingJsonString(new String(request.getMessageBody())));


        NXToyResult toyResult = null;
        // One RequestFuture acts as both success listener and error listener. get() then either
        // returns the response bytes or throws an ExecutionException that wraps the VolleyError.
        RequestFuture<byte[]> future = RequestFuture.newFuture();

        // The overrides read headers and body from the caller's request when Volley builds the
        // HTTP call, not when the wrapper is created. The body array must therefore stay intact
        // until the send finishes.
        NXToyByteArrayRequest getRequest = new NXToyByteArrayRequest(request.getMethod().getValue(), request.getHttpURL(), future, future) {
            @Override
            public
            Map<String, String> getHeaders() {
                return request.getMessageHeader();
            }
            @Override
            public
            byte[] getBody() {
                return request.getMessageBody();
            }
        };

        getRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLISECONDS,
                MAX_RETRIES_COUNT,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        byte[] response = null;
        // The request runs on the queue's network threads. This thread only waits on the future
        // below.
        requestQueue.add(getRequest);

        try {
            // A TimeoutException here means this thread stopped waiting. The queued Volley request
            // itself is not cancelled by this call.
            response = future.get(TIME_OUT_MILLISECONDS, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            // Volley failures, such as no connection or a 4xx/5xx status, arrive as the cause of
            // the ExecutionException. They go through the same mapping the asynchronous path uses.
            if(e.getCause() instanceof VolleyError)
            {
                toyResult = convertVolleyErrorToToyResult((VolleyError)e.getCause(), request);
                clearMessageBody(request);
                return toyResult;
            }
            else {
                // Any other cause is reported as NETWORK_CONNECTION_LOST with the exception
                // message in the detail text.
                ToyLog.d("Catch exception. message is " + e.getMessage());
                toyResult =
                        NXNetworkUtil.makeErrorResult(NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode(),
                                "Fail to post request.",
                                NXToyRequestPostman.class.getSimpleName() + " fail to post " + request.getClass().getSimpleName() + " message is " + e.getMessage(),
                                request.getResultClass());

                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), toyResult);
                clearMessageBody(request);
                return toyResult;
            }
        } catch (InterruptedException e) {
            // Thrown when this thread is interrupted while waiting. The response is not available,
            // so it is reported like a lost connection.
            ToyLog.d("Catch interrupt signal exception, but not receive response, message : " + e.getMessage());
            toyResult =
                    NXNetworkUtil.makeErrorResult(NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode(),
                            "Catch interrupt signal exception, but not receive response.",
                            request.getClass().getSimpleName() + " catch interrupt signal exception, but not receive response. fail to post " + request.getClass().getSimpleName() + " message is " + e.getMessage(),
                            request.getResultClass());

            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), toyResult);
            clearMessageBody(request);
            return toyResult;
        } catch (TimeoutException e) {
            // Only the local wait expired. It is mapped to NETWORK_TIMEOUT, the same code
            // convertVolleyErrorToToyResult uses for Volley's TimeoutError.
            ToyLog.d("Catch Network time out, Please check your network environment. ");
            toyResult =
                    NXNetworkUtil.makeErrorResult(NXToyErrorCode.NETWORK_TIMEOUT.getCode(),
                            "Network time out.",
                            NXToyRequestPostman.class.getSimpleName() + " catch Network time out exception, Please check your network environment. : " + e,
                            request.getResultClass());

            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), toyResult);
            return toyResult;
        }

        // Only Bolt responses are encrypted. The push, store and community branches below decode
        // the raw bytes directly. Any other request type leaves toyResult null, and that null is
        // returned.
        if(request instanceof NXToyBoltRequest)
        {
            NXToyBoltRequest boltRequest = (NXToyBoltRequest) request;
            String destination = null;

            try
            {
                // A crypto key below 1 (zero or negative) means the request carries none, and the
                // session's npsn is used instead. For example, a key of 0 decrypts with the
                // session npsn, while a key of 42 decrypts with 42.
                long cryptoKey = ((NXToyBoltRequest) request).getCryptoKey();
                long decryptNpsn;

                if(cryptoKey < 1)
                {
                    decryptNpsn = NXToySessionManager.getInstance().getSession().getNpsn();
                }
                else
                {
                    decryptNpsn = cryptoKey;
                }

                destination = decryptResponse(response, boltRequest.getDecryptType(), decryptNpsn);

                if (NXStringUtil.isNotNull(destination)) {
                    ToyLog.dd("### HTTPResponse : " + destination);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToyLog.d("### HTTPResponse. Decrypt fail, and catch exception. message is " + e.getMessage());
                // Any exception from key lookup or decryption becomes PARSE_ERR1 here. The
                // asynchronous path reports the same failure as PARSE_ERR5.
                toyResult =
                        NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR1.getCode(),
                                "Response decrypt fail.",
                                NXToyRequestPostman.class.getSimpleName() + " fail to decrypt, message is " + e.getMessage(),
                                request.getResultClass());

                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), toyResult);
                clearMessageBody(request);
                return toyResult;
            }

            toyResult = convertSuccessResponseToToyResult(destination, request.getResultClass());

            // An expired-token result is not returned to the caller. It triggers one token refresh
            // and a resend of the same request.
            if(toyResult.errorCode == NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED.getCode())
            {
                // The token request goes through this same method recursively. The cast below
                // needs its result class to be NXToyCreateTokenResult whenever it reports SUCCESS.
                final NXToyRequest securityRequest = new NXToyCreateNPTokenRequest();

                NXToyResult createNPTokenResult = postSyncRequest(securityRequest);

                if(createNPTokenResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {

                    String nptoken = ((NXToyCreateTokenResult)createNPTokenResult).result.npToken;

                    ToyLog.d("Refresh token.");

                    // Order matters: the new token is stored in the session and saved first,
                    // because setRequestHeader rebuilds the Bolt headers from that session.
                    NXToySessionManager sessionManager = NXToySessionManager.getInstance();
                    sessionManager.getSession().setNPToken(nptoken);
                    sessionManager.saveSession();

                    //refresh header.
                    boltRequest.setRequestHeader(sessionManager.getSession());

                    // The body is not zeroed before the resend, because the new wrapper reads the
                    // same body array. The resent call clears it when it finishes, and its result
                    // is returned as is.
                    return postSyncRequest(request);
                } else {
                    // A failed token refresh is reported as INVALID_NETWORK, not as the token
                    // request's own error code.
                    ToyLog.e("Refresh token fail.");
                    toyResult =
                            NXNetworkUtil.makeErrorResult(NXToyErrorCode.INVALID_NETWORK.getCode(),
                                    "Token refresh fail.",
                                    "Token refresh fail.",
                                    request.getResultClass());

                    NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), toyResult);
                    clearMessageBody(request);

                    return toyResult;
                }
            }
        }
        else if(request instanceof NXToyPushRequest) {
            // Push responses are plain text, decoded with the platform default charset, then
            // parsed into the result class.
            String destination = new String(response);
            toyResult = convertSuccessResponseToToyResult(destination, request.getResultClass());
        }
        else if(request instanceof NXToyStoreRequest) {
            String destination = new String(response);
            toyResult = convertSuccessResponseToToyResult(destination, request.getResultClass());
        }
        else if(request instanceof NXToyCommunityRequest) {
            String destination = new String(response);
            toyResult = convertSuccessResponseToToyResult(destination, request.getResultClass());
        }

        // Overwrites the body bytes once the response has been turned into a result, so the
        // request payload does not stay in memory.
        clearMessageBody(request);
        return toyResult;
    }

    /**
     * Asynchronous version of postSyncRequest. The result reaches completionCallback through
     * Volley's delivery, and a null callback is allowed and is skipped. An expired-token result is
     * handled inside this method, so the callback receives only the result of the resend or of the
     * failed refresh.
     */
    public void postRequest(final NXToyRequest request, final NXToyRequestListener completionCallback)
    {
        ToyLog.d("Counting HTTPRequest usage.",
                "RequestURLPath",
                        request.getHttpURL());

        ToyLog.dd("### HTTPRequest : \n"
                + request.getMethod()
                + " "
                + request.getHttpURL()
                + "\n"
                + "header:"
                + NXJsonUtil.toPrettyPrintingJsonString(request.getMessageHeader())
                + "\n"
                + "body:"
                + NXJsonUtil.toPrettyPrintingJsonString(new String(request.getMessageBody())));

        // A one-element array lets the anonymous listeners below assign the result, since captured
        // locals must be effectively final.
        final NXToyResult[] toyResult = {null};

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure goes through the shared mapping. The body is zeroed before
                // the callback runs.
                toyResult[0] = convertVolleyErrorToToyResult(error, request);
                clearMessageBody(request);
                if (completionCallback != null) {
                    completionCallback.onComplete(toyResult[0]);
                }
            }
        };

        Response.Listener<byte[]> responseListener = new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {

                String destination = null;

                // Only Bolt responses are decrypted. Every other request type falls through to the
                // plain-string branch, unlike the synchronous path, which handles only three named
                // types.
                if (request instanceof NXToyBoltRequest) {

                    NXToyBoltRequest boltRequest = (NXToyBoltRequest) request;
                    long decryptNpsn;

                    try {
                        long cryptoKey = ((NXToyBoltRequest) request).getCryptoKey();

                        // The key choice is the same as in postSyncRequest: a value below 1 means
                        // the session npsn is used.
                        if (cryptoKey < 1) {
                            decryptNpsn = NXToySessionManager.getInstance().getSession().getNpsn();
                        } else {
                            decryptNpsn = cryptoKey;
                        }

                        destination = decryptResponse(response, boltRequest.getDecryptType(), decryptNpsn);

                        ToyLog.dd("### HTTPResponse : " + destination);
                    } catch (Exception e) {
                        e.printStackTrace();

                        ToyLog.d("### HTTPResponse. Decrypt fail, and catch exception. message is " + e.getMessage());
                        // In the asynchronous path a decryption failure is PARSE_ERR5, which lets
                        // it be told apart from the PARSE_ERR1 the synchronous path reports.
                        toyResult[0] =
                                NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR5.getCode(),
                                        " fail to decrypt.",
                                        NXToyRequestPostman.class.getSimpleName() + " decrypt fail, and catch exception. message is : " + e.getMessage(),
                                        boltRequest.getResultClass());

                        NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), toyResult[0]);

                        clearMessageBody(request);
                        if (completionCallback != null) {
                            completionCallback.onComplete(toyResult[0]);
                        }

                        // The return stops the code below from zeroing the body again and from
                        // calling the callback a second time.
                        return;
                    }
                    toyResult[0] = convertSuccessResponseToToyResult(destination, boltRequest.getResultClass());

                    // On an expired token the refresh runs asynchronously. Its callback either
                    // resends the original request with the same completionCallback or reports the
                    // refresh failure, so the caller sees exactly one result.
                    if (toyResult[0].errorCode == NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED.getCode()) {
                        ToyLog.d("Refresh token due to token expired.");

                        NXToyCreateNPTokenRequest securityRequest = new NXToyCreateNPTokenRequest();

                        postRequest(securityRequest, new NXToyRequestListener() {
                            @Override
                            public void onComplete(NXToyResult result) {
                                if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                                    String nptoken = ((NXToyCreateTokenResult) result).result.npToken;

                                    ToyLog.d("Refresh token success.");

                                    // The session is updated and saved before the header is
                                    // rebuilt from it. Otherwise the resend would carry the old
                                    // token.
                                    NXToySessionManager sessionManager = NXToySessionManager.getInstance();
                                    sessionManager.getSession().setNPToken(nptoken);
                                    sessionManager.saveSession();

                                    //refresh header.
                                    ((NXToyBoltRequest) request).setRequestHeader(sessionManager.getSession());

                                    // The body has not been zeroed yet at this point, and the
                                    // resend needs it. The resent call zeroes it when it
                                    // completes.
                                    postRequest(request, completionCallback);

                                } else {
                                    ToyLog.e("Fail to refresh token.");

                                    toyResult[0] =
                                            NXNetworkUtil.makeErrorResult(NXToyErrorCode.INVALID_NETWORK.getCode(),
                                                    "Token refresh fail.",
                                                    "Token refresh fail.",
                                                    request.getResultClass());

                                    NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), toyResult[0]);

                                    clearMessageBody(request);
                                    if (completionCallback != null) {
                                        completionCallback.onComplete(toyResult[0]);
                                    }
                                }
                            }
                        });

                        // The return keeps the expired-token result from reaching the callback.
                        // The nested callback above delivers the final result instead.
                        return;
                    }

                } else {
                    // Non-Bolt bodies are decoded with the platform default charset and logged
                    // before parsing.
                    destination = new String(response);
                    ToyLog.dd("### HTTPResponse : " + destination);
                    toyResult[0] = convertSuccessResponseToToyResult(destination, request.getResultClass());
                }

                // This is the common exit for successful parses, for Bolt and plain responses
                // alike.
                clearMessageBody(request);
                if (completionCallback != null) {
                    completionCallback.onComplete(toyResult[0]);
                }
            }
        };

        NXToyByteArrayRequest getRequest = new NXToyByteArrayRequest(request.getMethod().getValue(), request.getHttpURL(), responseListener, errorListener) {
            @Override
            public
            Map<String, String> getHeaders() {
                return request.getMessageHeader();
            }
            @Override
            public
            byte[] getBody() {
                return request.getMessageBody();
            }
        };

        // The retry policy matches the synchronous path: a 30000 ms initial timeout and one retry.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_MILLISECONDS,
                MAX_RETRIES_COUNT,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Per-request caching is switched off as well, in addition to the queue's NoCache.
        getRequest.setShouldCache(false);


        requestQueue.add(getRequest);
    }

    /**
     * Turns a response string into an instance of resultClass. A null class gives PARSE_ERR3, and
     * an empty or null string gives a SUCCESS result with no parsed content. Otherwise the JSON is
     * parsed, and any exception gives PARSE_ERR1 with the raw response as its detail text. The
     * result's own errorCode, which the server sets in the body, is what callers check for
     * TOYSERVER_TOKEN_EXPIRED.
     */
    private NXToyResult convertSuccessResponseToToyResult(String destination, Class<? extends NXToyResult> resultClass)
    {

        NXToyResult result = null;

        if(resultClass == null) {

            result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR3.getCode(),
                    NXToyRequestPostman.class.getSimpleName() + " fail to convert result. ResultClass is null, parsing fail",
                    "Response parsing fail",
                    resultClass);
            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);

            return result;
        }

        // An empty body counts as success. makeErrorResult is only used here to build a result of
        // resultClass that carries the SUCCESS code.
        if(destination == null || destination.length() == 0) {
            result= NXNetworkUtil.makeErrorResult(NXToyErrorCode.SUCCESS.getCode(),
                    "Success",
                    "Success",
                    resultClass);
            return result;
        }

        try
        {
            // On success the returned object is used directly. Its errorCode comes from the parsed
            // body, not from this method.
            result = NXJsonUtil.fromObject(destination, resultClass);
        }
        catch (Exception e)
        {
            if (destination != null && destination.length() > 0)
            {
                result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR1.getCode(),
                        NXToyRequestPostman.class.getSimpleName() + " fail to convert result. Can not convert response to result class",
                        destination,
                        resultClass);
                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
            }
            else
            {
                result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR2.getCode(),
                        NXToyRequestPostman.class.getSimpleName() + " fail to convert result. Response parsing fail",
                        "Response parsing fail",
                        resultClass);
                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
            }
        }
        return result;
    }

    /**
     * Maps a VolleyError to an error result. Order matters. An UnknownHostException cause is
     * checked before NoConnectionError, because Volley may wrap a missing-host failure in
     * NoConnectionError, and this order keeps it reported as NETWORK_UNAVAILABLE rather than
     * NETWORK_CONNECTION_LOST. HTTP error responses are mapped by status range and request type.
     */
    private NXToyResult convertVolleyErrorToToyResult(VolleyError error, NXToyRequest request)
    {
        NXToyResult result = null;

        // A null error is reported as UNKNOWN_ERROR.
        if(error == null || request == null)
        {
            ToyLog.d("VolleyError is null or request is null.");
            result =
                    NXNetworkUtil.makeErrorResult(NXToyErrorCode.UNKNOWN_ERROR.getCode(),
                            "VolleyError or request is null.",
                            NXToyRequestPostman.class.getSimpleName() + "'s VolleyError or request is null.",
                            request.getResultClass());

            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
        }
        else if (error.getCause() instanceof UnknownHostException)
        {
            UnknownHostException e = (UnknownHostException) error.getCause();
            ToyLog.d("Catch Network unavailable exception, Please check your network environment. " + e.getMessage());
            result =
                    NXNetworkUtil.makeErrorResult(NXToyErrorCode.NETWORK_UNAVAILABLE.getCode(),
                            "Network unavailable.",
                            NXToyRequestPostman.class.getSimpleName() + " catch unknown host exception, Please check your network environment. : " + e.getMessage(),
                            request.getResultClass());
            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
        } else if(error.getCause() instanceof ConnectException || error instanceof NoConnectionError) {

            ToyLog.d("Catch Connect exception, Please check Toy Server environment. " + error.getMessage());
            result =
                    NXNetworkUtil.makeErrorResult(NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode(),
                            "Network connection exception.",
                            NXToyRequestPostman.class.getSimpleName() + " catch Connection exception, Please check Toy Server environment.: " + error,
                            request.getResultClass());
            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
        } else if(error instanceof TimeoutError) {

            ToyLog.d("Catch Network time out, Please check your network environment. " + error.getMessage());
            result =
                    NXNetworkUtil.makeErrorResult(NXToyErrorCode.NETWORK_TIMEOUT.getCode(),
                            "Network time out.",
                            NXToyRequestPostman.class.getSimpleName() + " catch Network time out exception, Please check your network environment. : " + error,
                            request.getResultClass());

            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
        }else if(error instanceof ServerError) {

            int statusCode;
            JsonObject errorObject;

            if (error.networkResponse != null && error != null) {
                // The error body is decoded with the default charset and must be a JSON object.
                // Gson returns JsonNull for an empty body, so an empty body takes the PARSE_ERR1
                // return below.
                String errorResString = new String(error.networkResponse.data);
                JsonParser jsonParser = new JsonParser();

                JsonElement element = null;

                try {
                    element = jsonParser.parse(errorResString);

                    if (element.isJsonNull() || !element.isJsonObject()) {
                        ToyLog.d("Catch Server error, but Error string is null or not Json String. " + errorResString);

                        result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR1.getCode(),
                                "Error string is null or not Json String.",
                                NXToyRequestPostman.class.getSimpleName() + "catch Server error, but string is null or not Json String. : " + errorResString,
                                request.getResultClass());

                        NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);

                        return result;
                    }

                    // Every path that skips this assignment returns early, so errorObject is
                    // always set when the status code is examined below.
                    errorObject = element.getAsJsonObject();
                    ToyLog.d("Server error, Json Error String : " + errorObject);

                } catch (JsonParseException e) {
                    ToyLog.e("Catch Server error, but string is not Json String. " + errorResString);

                    result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR1.getCode(),
                            "Error string is not Json String.",
                            NXToyRequestPostman.class.getSimpleName() + "catch Server error, but Error string is not Json String. : " + errorResString,
                            request.getResultClass());

                    NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);

                    return result;
                }
            } else {
                // A ServerError without a networkResponse has no status or body to read, and is
                // reported as INVALID_ARGS.
                ToyLog.d("Catch Server error, but not returns more detail info. " + error.getMessage());
                result =
                        NXNetworkUtil.makeErrorResult(NXToyErrorCode.INVALID_ARGS.getCode(),
                                "Server error, but not returns more detail info.",
                                NXToyRequestPostman.class.getSimpleName() + "catch Server error, but not returns more detail info. : " + error.getMessage(),
                                request.getResultClass());

                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);

                return result;
            }

            statusCode = error.networkResponse.statusCode;


            // For 4xx responses each request family uses its own JSON key names. Push uses
            // errorCode, error and errorDescription. Bolt uses errorCode, errorText and
            // errorDetail. Store uses error_code, error and error_description. For example, a Bolt
            // 400 with {"errorCode":123,"errorText":"x"} yields code 123, text "x" and an empty
            // detail.
            if (statusCode >= 400 && statusCode < 500)
            {
                if (request instanceof NXToyPushRequest) {

                    result =
                            NXNetworkUtil.makeErrorResult(getErrorInt(errorObject, "errorCode"),
                                    getErrorString(errorObject, "error"),
                                    getErrorString(errorObject, "errorDescription"),
                                    request.getResultClass());
                } else if (request instanceof NXToyBoltRequest) {
                    result =
                            NXNetworkUtil.makeErrorResult(getErrorInt(errorObject, "errorCode"),
                                    getErrorString(errorObject, "errorText"),
                                    getErrorString(errorObject, "errorDetail"),
                                    request.getResultClass());
                } else if (request instanceof NXToyStoreRequest) {
                    result =
                            NXNetworkUtil.makeErrorResult(getErrorInt(errorObject, "error_code"),
                                    getErrorString(errorObject, "error"),
                                    getErrorString(errorObject, "error_description"),
                                    request.getResultClass());
                } else if (request instanceof NXToyCommunityRequest) {
                    JsonElement jsonElement;
                    int errorCode;
                    String errorText;
                    String errorDescription;
                    // For community requests only a missing key is defaulted: a missing errorCode
                    // becomes COMMUNITY_UNKNOWN_ERROR, and missing texts become "". A present
                    // value goes straight to getAsInt or getAsString, without the catch that
                    // getErrorInt and getErrorString use.
                    jsonElement = errorObject.get("errorCode");
                    errorCode = (jsonElement!=null) ? jsonElement.getAsInt() : NXToyErrorCode.COMMUNITY_UNKNOWN_ERROR.getCode();
                    jsonElement = errorObject.get("error");
                    errorText = (jsonElement!=null) ? jsonElement.getAsString() : "";
                    jsonElement = errorObject.get("errorDescription");
                    errorDescription = (jsonElement!=null) ? jsonElement.getAsString() : "";

                    result =
                            NXNetworkUtil.makeErrorResult(errorCode,
                                    errorText,
                                    errorDescription,
                                    request.getResultClass());

                } else {
                    result =
                            NXNetworkUtil.makeErrorResult(NXToyErrorCode.UNKNOWN_ERROR.getCode(),
                                    "Unknown request type.",
                                    NXToyRequestPostman.class.getSimpleName() + " can not make error result, due to Unknown request type.",
                                    request.getResultClass());
                }
            }
            else if(statusCode >= 500 && statusCode < 600)
            {
                // Only community requests with status 500 or 503 have their body parsed for error
                // details. Every other 5xx case becomes TOYSERVER_INTERNAL_SERVER_ERROR. For
                // example, a community 503 reads errorCode from the body, while a community 502 or
                // a Bolt 500 gets the generic internal-server code.
                if ((statusCode != 500 && statusCode != 503) || !(request instanceof NXToyCommunityRequest)) {
                    result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.TOYSERVER_INTERNAL_SERVER_ERROR.getCode(),
                            "Internal server error.",
                            "Request success but toy internal server error. Please Check Toy Server environment.",
                            request.getResultClass());
                } else {
                    JsonElement jsonElement;
                    int errorCode;
                    String errorText;
                    String errorDescription;
                    jsonElement = errorObject.get("errorCode");
                    errorCode = (jsonElement!=null) ? jsonElement.getAsInt() : NXToyErrorCode.COMMUNITY_UNKNOWN_ERROR.getCode();
                    jsonElement = errorObject.get("error");
                    errorText = (jsonElement!=null) ? jsonElement.getAsString() : "";
                    jsonElement = errorObject.get("errorDescription");
                    errorDescription = (jsonElement!=null) ? jsonElement.getAsString() : "";

                    result = NXNetworkUtil.makeErrorResult(errorCode,
                            errorText,
                            errorDescription,
                            request.getResultClass());
                }
            }
            else if(statusCode >= 200 && statusCode < 300) {
                // A 2xx status inside a ServerError is given the SUCCESS code with redirection
                // text.
                result =
                        NXNetworkUtil.makeErrorResult(NXToyErrorCode.SUCCESS.getCode(),
                                "Need to redirection.",
                                "Request success but need to redirection. Please Check Toy's request postman.",
                                request.getResultClass());
            } else if(statusCode >= 300 && statusCode < 400) {
                // A 3xx status is reported as NEED_ADDITIONAL_ACTION.
                result =
                        NXNetworkUtil.makeErrorResult(NXToyErrorCode.NEED_ADDITIONAL_ACTION.getCode(),
                                "Need to additional action.",
                                "Request success but need to additional action. Please Check Toy's request postman.",
                                request.getResultClass());
            }else {
                // Any status outside 200 to 599 is reported as INVALID_ARGS.
                result =
                        NXNetworkUtil.makeErrorResult(NXToyErrorCode.INVALID_ARGS.getCode(),
                                request.getResultClass() + "Unknown error",
                                "Please Check toy's request postman.",
                                request.getResultClass());
            }

            // One localization call covers every status branch above. Early returns inside this
            // branch call it themselves.
            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);

            ToyLog.e("Convert Error response to error Result, HttpStatusCode : "
                    + statusCode
                    + ", Error result is : \n "
                    + result.toString());
        } else if(error instanceof ParseError) {
            // Volley's ParseError means the response could not be parsed, and it is mapped to
            // PARSE_ERR1.
            result =
                    NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR1.getCode(),
                            "Fail to parsing ErrorResponse.",
                            NXToyRequestPostman.class.getSimpleName() + " fail to parsing ErrorResponse. Volley's response parsingError. : " + error,
                            request.getResultClass());

            ToyLog.e("Fail to parsing ErrorResponse.","result", result);

            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
        } else {
            ToyLog.e("Fail to convert error result. UnknownError.");
            // Any other VolleyError type is reported as UNKNOWN_ERROR, and this branch makes no
            // localization call.
            result =
                    NXNetworkUtil.makeErrorResult(NXToyErrorCode.UNKNOWN_ERROR.getCode(),
                            "Fail to convert errorResponse ",
                            request.getResultClass() + " fail to convert error result. UnknownError.",
                            request.getResultClass());
        }

        return result;
    }

    /**
     * Returns the integer under key, or UNKNOWN_ERROR when the key is missing (get returns null,
     * so a NullPointerException is caught) or the value is not a number. For example,
     * {"errorCode":"abc"} gives UNKNOWN_ERROR.
     */
    private int getErrorInt(JsonObject object, String key) {
        try {
            return object.get(key).getAsInt();
        } catch (RuntimeException e) {
            return NXToyErrorCode.UNKNOWN_ERROR.getCode();
        }
    }

    /**
     * Returns the string under key, or "" when the key is missing or the value cannot be read as a
     * string, for example when it is a JSON object.
     */
    private String getErrorString(JsonObject object, String key) {
        try {
            return object.get(key).getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Decrypts the response bytes with the given crypto type and key, then decodes the result with
     * the platform default charset. Exceptions from NXCrypto propagate to both callers, and each
     * turns them into a parse-error result.
     */
    private String decryptResponse(byte[] encryptedBytes, NXToyCryptoType decryptType, long decryptKey) {

        NXToyCryptoType cryptoType = decryptType;
        long decryptNpsn = decryptKey;

        ToyLog.d("Decrypt response using decrypt npsn key.");

        NXCrypto crypto = new NXCrypto();
        byte[] decrypted = crypto.decrypt(encryptedBytes, cryptoType, decryptNpsn);
        String destination = new String(decrypted);

        return destination;
    }

    /**
     * Zeroes in place the array that getMessageBody returns. It must only run after the request
     * has finished sending, because the wrapper's getBody hands Volley that same array. A null
     * request or a null body is ignored.
     */
    private void clearMessageBody(NXToyRequest request) {
        if(request != null) {
            byte[] body = request.getMessageBody();

            if(body != null) {
                Arrays.fill(body, (byte) 0);
            }
        }
    }
}
