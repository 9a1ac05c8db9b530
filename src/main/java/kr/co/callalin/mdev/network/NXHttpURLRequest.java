package kr.co.callalin.mdev.network;

import com.callalin.core.toylog.ToyLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HttpURLConnection 으로 보내는 요청(자신의 스레드에서). 파라미터는 POST 면 form 본문, GET 이면 query string 으로 간다.
 * 결과는 {@link NXHttpURLRequestDelegate} 로 알린다.
 */
public class NXHttpURLRequest {

    private final String method;
    private final NXHttpURLRequestDelegate delegate;
    private final String url;
    private final int tag;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final StringBuilder parameters = new StringBuilder();

    public NXHttpURLRequest(String method, NXHttpURLRequestDelegate delegate, String url, int tag) {
        this.method = method;
        this.delegate = delegate;
        this.url = url;
        this.tag = tag;
    }

    public void setHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addParameter(String key, String value) {
        try {
            if (parameters.length() > 0) {
                parameters.append('&');
            }
            parameters.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (Exception e) {
            ToyLog.d("addParameter(): " + e);
        }
    }

    /**
     * 요청을 자신의 스레드에서 보내고 응답을 끝까지 읽는다. 결과는 exec 가 돌아간 뒤 그 스레드에서 알린다.
     */
    public void exec() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send();
            }
        }).start();
    }

    private void send() {
        ToyLog.d("NXHttpURLRequest exec(). tag:" + tag + ", " + method + " " + url);
        boolean isPost = "POST".equals(method);
        String requestUrl = (isPost || parameters.length() == 0) ? url : url + (url.contains("?") ? "&" : "?") + parameters;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod(method);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (isPost) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(parameters.toString().getBytes("UTF-8"));
                }
            }

            NXHttpURLRequestResult result = new NXHttpURLRequestResult();
            result.httpStatus = connection.getResponseCode();
            InputStream in = result.httpStatus < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream input = in) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) >= 0) {
                        delegate.onDataReceive(buffer, 0, read);
                        body.write(buffer, 0, read);
                    }
                }
            }
            result.bytes = body.toByteArray();
            delegate.onComplete(result);
        } catch (Exception e) {
            delegate.onError(new Exception(e.toString(), e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
