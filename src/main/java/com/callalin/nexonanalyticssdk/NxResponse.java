package com.callalin.nexonanalyticssdk;

class NxResponse {
    private final int statusCode;
    private final String body;

    NxResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
