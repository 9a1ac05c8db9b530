/*
 * A Volley request that hands the raw response bytes to a listener. parseNetworkResponse wraps
 * response.data with the cache headers parsed from the response. Volley then passes that array to
 * deliverResponse, which forwards it unchanged to mListener.
 */
package com.callalin.core.requestpostman.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class NXToyByteArrayRequest extends Request<byte[]> {
    private final Response.Listener<byte[]> mListener;

    public NXToyByteArrayRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        mListener = listener;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
