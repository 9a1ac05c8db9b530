package kr.co.callalin.android.sns.nxnet.session;

/** NX Net 로그인 세션 (NPNXNetSessionManager 가 JSON 으로 저장한다). */
public class NPNXNetSession {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
