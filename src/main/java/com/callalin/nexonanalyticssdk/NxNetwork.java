/*
 * A single HTTP client shared across the SDK, built as an enum singleton. It runs each NxRequest
 * on a one-thread executor and waits for the result. getInfo performs a GET with an API key header
 * and an optional extra header, and returns the body only for status 200. postNxLog posts a JSON
 * body and reports whether the server answered 200. initialize creates the executor and must be
 * called before either; with one thread, requests from all callers run one after another.
 */
package com.callalin.nexonanalyticssdk;

import java.net.MalformedURLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

enum NxNetwork {

    INSTANCE;

    public static final int TIME_OUT = 30000;

    private ExecutorService executorService;

    public static NxNetwork getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        executorService = Executors.newFixedThreadPool(1);
    }

    public String getInfo(String url, String hmacKey, String hmacValue) {
        return getInfo(url, hmacKey, hmacValue, null, null);
    }

    public String getInfo(String url, String hmacKey, String hmacValue, String extraKey, String extraValue) {
        String responseData = null;

        try {
            NxRequest request = new NxRequest.Builder()
                    .connectionTimeout(TIME_OUT)
                    .readTimeout(TIME_OUT)
                    .url(url)
                    .apiKey(hmacKey, hmacValue)
                    .extraHeader(extraKey, extraValue)
                    .build();
            // task.get blocks the calling thread until the request finishes; the connect and read
            // timeouts bound that wait.
            Future<NxResponse> task = executorService.submit(request);
            NxResponse response = task.get();

            // A request that hit an I/O error returns a null response, so reading its status
            // throws, the catch takes over, and null is returned.
            int status = response.getStatusCode();
            if (status == 200) {
                responseData = response.getBody();
                NxLogcat.d(String.format("GetInfo(), URL:%s Info data received Successfully! >> %s", url, responseData));
            } else {
                String errorMessage = response.getBody();
                responseData = null;
                NxLogcat.e(String.format("GetInfo(), URL:%s Failed to receive Info, StatusCode:%d, Error:%s", url, status, errorMessage));
            }
        } catch (Exception e) {
            NxLogcat.e(String.format("GetInfo(), URL:%s, Failure! %s, timeOut : ", url, e.getMessage(), TIME_OUT));
        }

        return responseData;
    }

    /**
     * Returns true only on status 200; any other status, an exception or a null response yields
     * false.
     */
    public boolean postNxLog(String postData, String url) {
        boolean success = false;

        NxLogcat.i("Log send data : "+postData);
        try {
            NxRequest request = null;
            try {
                // No read timeout is set here, so the builder default of TIME_OUT applies.
                request = new NxRequest.Builder()
                        .url(url)
                        .connectionTimeout(TIME_OUT)
                        .post(postData)
                        .build();
            }
            catch (MalformedURLException mue) {
                NxLogcat.e("NxNetwork.postNxLog(), MalformedURL Exception : " + mue.getMessage());
            }

            Future<NxResponse> task = executorService.submit(request);
            NxResponse response = task.get();

            int status = response.getStatusCode();

            if (status == 200) {
                success = true;
                NxLogcat.d("NxLog was sent Successfully!");
            } else {
                success = false;
                NxLogcat.d("Failed to send Log, StatusCode : " + status + "Error : " + response.getBody());
            }
        }
        catch(NullPointerException npe) {
            success = false;
            NxLogcat.e("NxNetwork.postNxLog(), NullPointException : " + npe.getMessage());
        }
        catch (Exception e) {
            success = false;
            NxLogcat.e("NxNetwork.postNxLog(), Exception : " + e.getMessage());
        }

        return success;
    }
}
