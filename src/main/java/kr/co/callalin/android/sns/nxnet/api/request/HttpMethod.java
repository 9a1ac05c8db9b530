package kr.co.callalin.android.sns.nxnet.api.request;

/** NX Net API 요청의 HTTP 메소드. name() 이 그대로 HTTP verb 가 된다. */
public enum HttpMethod {
    GET,
    POST
}
