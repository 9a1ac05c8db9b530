/*
 * Describes one HTTP exchange, built with a builder and run as a Callable submitted to NxNetwork's
 * executor. The builder defaults to GET with 30-second connect and read timeouts; calling post
 * switches the method to POST and supplies the body. call opens the connection and sets a JSON
 * content type, the timeouts and up to two custom headers. It then reads the result through
 * requestGet or requestPost into an NxResponse that holds the status and a single line of text.
 */
package com.callalin.nexonanalyticssdk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.Callable;

class NxRequest implements Callable<NxResponse> {

    private String method;
    private URL url;
    private int connectionTimeout;
    private int readTimeout;
    private String postData;
    private String apiKey;
    private String apiValue;
    private String extraKey;
    private String extraValue;

    @Override
    public NxResponse call() {
        // Stays null when opening, sending or reading throws an IOException, so callers must
        // handle a null result.
        NxResponse response = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-type", "application/json; charset=utf-8");
            conn.setRequestMethod(method);

            conn.setReadTimeout(readTimeout);
            conn.setConnectTimeout(connectionTimeout);

            // Compared by reference: method only ever holds the Type constants assigned by the
            // builder, so == matches them.
            if(method == Type.POST) {
                conn.setDoOutput(true);
                // Chunk length 0 selects the default chunk size, so the body is streamed without a
                // Content-Length header.
                conn.setChunkedStreamingMode(0);
            }

            // A header is added only when its name is non-null; getInfo passes null for the extra
            // header when none is given.
            if(apiKey != null) {
                conn.setRequestProperty(apiKey, apiValue);
            }

            if(extraKey != null) {
                conn.setRequestProperty(extraKey, extraValue);
            }

            conn.connect();

            if(method == Type.POST) {
                response = requestPost(conn);
            }
            else if(method == Type.GET) {
                response = requestGet(conn);
            }

            // Reached only when nothing above threw.
            conn.disconnect();
        } catch (ProtocolException pe) {
            NxLogcat.e("NxRequest.call(), Protocol error : " + pe.getMessage());
        } catch (IOException ie) {
            NxLogcat.e("NxRequest.call(), IOException : " + ie.getMessage());
        }

        return response;
    }

    /**
     * Writes the whole body, then reads the status; for a non-200 status only the first line of
     * the error stream is kept, and for 200 the message is null.
     */
    private NxResponse requestPost(HttpURLConnection conn) throws IOException {
        int status = -1;
        String errorMessage = null;
        InputStream iStream = null;
        BufferedReader bufReader = null;
        OutputStream oStream = conn.getOutputStream();
        BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(oStream));

        bufWriter.write(postData);
        bufWriter.flush();

        status = conn.getResponseCode();
        if(status != 200) {
            iStream = conn.getErrorStream();
            bufReader = new BufferedReader(new InputStreamReader(iStream));
            errorMessage = bufReader.readLine();
        }

        NxUtils.close(iStream);
        NxUtils.close(bufReader);
        NxUtils.close(bufWriter);
        return new NxResponse(status, errorMessage);
    }

    /**
     * Reads only the first line of the body, from the input stream on 200 or the error stream
     * otherwise, and pairs it with the status.
     */
    private NxResponse requestGet(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        InputStream iStream;
        if(status == 200) {
            iStream = conn.getInputStream();
        }
        else {
            iStream = conn.getErrorStream();
        }

        BufferedReader bufReader = new BufferedReader(new InputStreamReader(iStream));
        String response = bufReader.readLine();

        NxUtils.close(iStream);
        NxUtils.close(bufReader);
        return new NxResponse(status, response);
    }

    /**
     * Copies every builder field, so later changes to the builder do not affect a request already
     * built.
     */
    private NxRequest(Builder builder) {
        url = builder.url;
        postData = builder.postData;
        method = builder.method;
        readTimeout = builder.readTimeout;
        connectionTimeout = builder.connectionTimeout;
        apiKey = builder.apiKey;
        apiValue = builder.apiValue;
        extraKey = builder.extraKey;
        extraValue = builder.extraValue;
    }

    public interface Type {
        String GET = "GET";
        String POST = "POST";
    }

    static public class Builder {
        private String method;
        private URL url;
        private int connectionTimeout;
        private int readTimeout;
        private String postData;
        private String apiKey;
        private String apiValue;
        private String extraKey;
        private String extraValue;

        public Builder() {
            method = Type.GET;
            readTimeout = NxNetwork.TIME_OUT;
            connectionTimeout = NxNetwork.TIME_OUT;
        }

        /**
         * The string is parsed here, so a malformed url throws at this step rather than at build
         * or call.
         */
        public Builder url(String url) throws MalformedURLException {
            this.url = new URL(url);
            return this;
        }

        public Builder connectionTimeout(int timeout) {
            connectionTimeout = timeout;
            return this;
        }

        public Builder readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        /**
         * Sets the body and the method together; there is no separate setter to choose POST.
         */
        public Builder post(String json) {
            postData = json;
            method = Type.POST;
            return this;
        }

        /**
         * The key is used as the header name and the value as its content.
         */
        public Builder apiKey(String key, String value) {
            apiKey = key;
            apiValue = value;
            return this;
        }

        public Builder extraHeader(String key, String value) {
            extraKey = key;
            extraValue = value;
            return this;
        }

        public NxRequest build() {
            return new NxRequest(this);
        }
    }
}
